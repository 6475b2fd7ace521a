/*
 * onCreate reads the list's dataType, interName and itemKey from the arguments, and the saved
 * region from UserPrefs. onCreateView builds the four tabs, and onActivityCreated loads the area
 * tab and, once, the shop types. The tab click listeners and the count listeners share this
 * fragment's fields (filter ids, tabValues, tabTitles, loadingView). Each load goes through
 * showTab, which packs the current filters into a bundle for the tab's child fragment. loadAreaTab
 * uses tabTitleListener, so it only works after onCreateView.
 */
package com.sytavel.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ShopTypes;
import com.sytavel.ui.restaurants.NearbyFragment;
import com.sytavel.ui.restaurants.ShopListFragment;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.listener.BundleCallback;
import com.sytavel.util.listener.IndexTextCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅列表. Fragment form of ShopsScan: four tabs (region, cuisine, shop type, nearby), each with
 * its shop list. A tap on a tab opens its picker; the list's result count goes into the tab's
 * title, which tabTitleListener shows in the header.
 */
public class RestaurantGroup extends Fragment {

    TabHost tabHost;
    private TabWidget tabWidget;
    private TextView titleView;
    View loadingView;

    IndexTextCallback tabTitleListener;
    /**
     * Current title of each tab, a base name plus any result count.
     */
    String[] tabValues = new String[4];
    String[] tabTitles;

    ShopTypes shopTypeData;

    String regionId;
    String regionName;
    /**
     * Filter ids start at "0" and travel to every tab's list together with regionId.
     */
    String cuisineId = "0";
    String shopTypeId = "0";

    /**
     * Copied from the arguments into every tab's bundle; null when the fragment has no arguments.
     */
    private String dataType;
    private String interName;
    private String itemKey;

    /**
     * Index i in TAGS, CONTAINERS, tabTitles and tabValues always refers to the same tab, and TAGS
     * also serves as the child fragment's tag.
     */
    private static final String[] TAGS = {"area", "cuisine", "shoptype", "nearby"};
    private static final int[] CONTAINERS = {R.id.group_tab_area, R.id.group_tab_cuisine,
            R.id.group_tab_shoptype, R.id.group_tab_nearby};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            dataType = args.getString("dataType");
            interName = args.getString("interName");
            itemKey = args.getString("itemKey");
        }
        regionId = UserPrefs.getRegionId();
        regionName = UserPrefs.getRegionName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_group, container, false);
        titleView = (TextView) view.findViewById(R.id.group_title);
        loadingView = view.findViewById(R.id.loading);
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) view.findViewById(android.R.id.tabs);

        tabTitles = new String[4];
        for (int i = 0; i < 4; i++) {
            // Each base name is looked up by a language key with the tab index appended.
            tabTitles[i] = LanguageManager.getText("dinnerRoomViewControlerRoomTabbar" + i);
            tabValues[i] = tabTitles[i];
        }
        // The area tab starts with the region name instead of its base name.
        tabValues[0] = resolveRegionName();

        // Needed because the TabHost was found by id rather than hosted by a TabActivity; addTab
        // fails without it.
        tabHost.setup();
        for (int i = 0; i < 4; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(TAGS[i]);
            View tabView = inflater.inflate(R.layout.tab_layout, tabWidget, false);
            ((TextView) tabView.findViewById(R.id.tabTitle)).setText(tabTitles[i]);
            spec.setIndicator(tabView);
            spec.setContent(CONTAINERS[i]);
            tabHost.addTab(spec);
        }
        // Set after addTab, so they replace TabWidget's own click handling.
        tabWidget.getChildAt(0).setOnClickListener(new ChangeRegionClickListener(this));
        tabWidget.getChildAt(1).setOnClickListener(new CuisineClickListener(this));
        tabWidget.getChildAt(2).setOnClickListener(new ShoptypeClickListener(this));
        tabWidget.getChildAt(3).setOnClickListener(new ThirdTabClickListener(this));

        tabTitleListener = new GroupTitleListener(this);
        tabTitleListener.onIndexText(0, tabValues[0]);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On this first call no list exists yet, so showTab creates one and the reload flag of 1
        // goes unused.
        loadAreaTab(false, 1);
        // Shop types are kept once loaded, so a recreated view does not fetch them again while the
        // fragment lives.
        if (shopTypeData == null) {
            loadingView.setVisibility(View.VISIBLE);
            requestShopTypes();
        }
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The chosen region's name; the city (or province) when no region or "all areas" is chosen.
     */
    String resolveRegionName() {
        // An empty name and two language texts that mean no specific region all fall back to the
        // city, then the province.
        if (TextUtils.isEmpty(regionName)
                || LanguageManager.getText("dinnerRoomViewControlerDinnerStyleDefault").equals(regionName)
                || LanguageManager.getText("dinnerRoomViewControlerDinnerRoom").equals(regionName)) {
            String city = UserPrefs.getCityName();
            return TextUtils.isEmpty(city) ? UserPrefs.getProvinceName() : city;
        }
        return regionName;
    }

    /**
     * After a region change the tab's title goes back to the region name before the list reloads.
     */
    void loadAreaTab(boolean resetTitle, int reload) {
        if (resetTitle) {
            tabValues[0] = resolveRegionName();
            tabTitleListener.onIndexText(0, tabValues[0]);
        }
        // Only the area tab takes its reload flag from the caller; the other tabs always pass 0.
        showTab(0, reload, new FirstTabCountListener(this));
    }

    void loadCuisineTab(ShopTypes.ShoptypeItem item) {
        showTab(1, 0, new CuisineCountListener(this, item));
    }

    void loadShopTypeTab(ShopTypes.ShoptypeItem item) {
        showTab(2, 0, new ShoptypeCountListener(this, item));
    }

    void loadNearbyTab() {
        showTab(3, 0, new ThirdTabCountListener(this));
    }

    /**
     * Adds the tab's list on first use, or hands the current filters to the existing one.
     */
    private void showTab(int index, int reload, IndexTextCallback countListener) {
        // The child manager and tag find a list added earlier, including one restored after
        // recreation.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAGS[index]);
        Bundle bundle = new Bundle();
        bundle.putString("areaid", regionId);
        bundle.putString("cuisineid", cuisineId);
        bundle.putString("shoptypeid", shopTypeId);
        bundle.putString("dataType", dataType);
        bundle.putString("interName", interName);
        bundle.putString("itemKey", itemKey);
        // Only the nearby list gets its base name as a title.
        if (index == 3) {
            bundle.putString("title", tabTitles[3]);
        }
        // An existing list must implement BundleCallback; it receives the new bundle and the
        // reload flag instead of being replaced.
        if (fragment == null) {
            // The nearby tab uses NearbyFragment and the rest use ShopListFragment, the same split
            // the casts below rely on.
            fragment = index == 3 ? new NearbyFragment() : new ShopListFragment();
            fragment.setArguments(bundle);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(CONTAINERS[index], fragment, TAGS[index]);
            // The commit runs later, but the listener is set on the fragment object right away, so
            // it is in place before the new list can report a count.
            ft.commit();
        } else {
            ((BundleCallback) fragment).onBundleResult(bundle, reload);
        }
        if (index == 3) {
            ((NearbyFragment) fragment).setListener(countListener);
        } else {
            ((ShopListFragment) fragment).setListener(countListener);
        }
    }

    private void requestShopTypes() {
        JSONObject params = new JSONObject();
        try {
            // The shop-type request carries itemKey as APP_REFERER; if put fails, the request
            // still goes out with whatever params holds.
            params.put("APP_REFERER", itemKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest<ShopTypes> request = new GsonRequest<ShopTypes>(ApiUrls.getTypesUrl, params, ShopTypes.class,
                new ShopTypesLoadListener(this));
        UIApplication.getInstance().addToRequestQueue(request);
    }
}
