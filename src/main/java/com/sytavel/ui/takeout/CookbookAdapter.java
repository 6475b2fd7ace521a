/*
 * Feeds a pinned-header sectioned list of takeout dishes: each section is one OrderMenuItem whose
 * header shows its cuisine name, and its rows come from that item's cookbook list. The row layout
 * follows displayMode, which gives one dish per row in list mode and the first grid, two dishes
 * per row in the second grid, and three for any other tag. getItemView goes through
 * getItemViewType to a create method, which inflates a view or reuses a recycled one with its view
 * holder, and then to a bind method that fills in text, icons, images and click listeners. Every
 * bind reads the shared currencySymbol, priceMode, promoMode and priceLabel, so updateItems sets
 * these before it triggers a redraw. Taps go to listener objects built on each bind with the
 * current dish, favorite changes go through toggleFavorite to the collect endpoint, and quantity
 * edits can open a picker offering 1 to 500.
 */
package com.sytavel.ui.takeout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sytavel.ApiUrls;
import com.sytavel.ui.TakeoutFragmentTag;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.NummberPickerItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.PriceFormatter;
import com.sytavel.widget.ShowPickDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * Adapter over a list of OrderMenuItem sections. menuItems is the list that every count, item
 * lookup and bind reads, so replacing it should go through setMenuItems or updateItems so the list
 * is redrawn.
 */
public class CookbookAdapter
extends SectionedBaseAdapter {
    /**
     * Built from the fragment's activity in the constructor, so the fragment must be attached when
     * the adapter is created. Every row and header layout is inflated through it with a null
     * parent.
     */
    private LayoutInflater inflater;
    /**
     * The owning fragment. It supplies the activity for the inflater, the child fragment manager
     * for the quantity dialog, and the argument passed to each ApiRequest.
     */
    OrderMenuList menuFragment;
    /**
     * Sections currently shown: each index is a section number and each element's cookbook list
     * holds that section's dishes. getSectionCount and getCountForSection read it directly, so it
     * must not be null once the list asks for counts.
     */
    private ArrayList<OrderMenuItems.OrderMenuItem> menuItems;
    /**
     * Set to the constructor's list only. setMenuItems and updateItems leave it unchanged, so it
     * keeps pointing at the first list after menuItems has been swapped.
     */
    private ArrayList<OrderMenuItems.OrderMenuItem> allMenuItems;
    /**
     * Picks the row layout through getItemViewType and starts in list mode. It must never be null,
     * because switching on a null enum throws NullPointerException.
     */
    private TakeoutFragmentTag displayMode = TakeoutFragmentTag.FRAGMENT_TAG_ORDER_LIST;
    /**
     * Put in front of every price string. For example, symbol "$" and a shown total of "12.50"
     * give "$12.50".
     */
    private String currencySymbol;
    /**
     * Label shown before a price whenever the privilege-price label is not used. It is empty by
     * default and becomes the localized reference-price text plus ":" when the mode argument is 1.
     */
    private String priceLabel = "";
    /**
     * The dish whose favorite request retrySelectedFavorite sends again. It is package-visible,
     * and while it is null the retry does nothing.
     */
    CookbookItem selectedItem;
    /**
     * With 0, dishes that have a promotion show the privilege-price label. Any other value makes
     * every price use priceLabel instead.
     */
    private int promoMode;
    /**
     * Passed unchanged to the dish's total and original-price getters, which decide what each
     * value selects.
     */
    private int priceMode = 0;
    /**
     * Picker choices "1" through "500", built once in the constructor and handed to every quantity
     * dialog.
     */
    private NummberPickerItem[] quantityOptions;
    /**
     * One image configuration shared by every photo this adapter loads.
     */
    private DisplayImageOptions imageOptions;

    /**
     * s2 is the currency symbol, n2 the price mode passed to the price getters, and mode the promo
     * mode. The fragment must already have an activity, because the inflater is taken from it
     * here.
     */
    public CookbookAdapter(OrderMenuList f, ArrayList<OrderMenuItems.OrderMenuItem> items, String s2, int n2, int mode) {
        this.currencySymbol = s2;
        this.priceMode = n2;
        this.menuFragment = f;
        this.inflater = LayoutInflater.from(f.getActivity());
        // Both fields refer to the same list object, so changes made inside that list show through
        // either name until setMenuItems replaces menuItems.
        this.allMenuItems = this.menuItems = items;
        // Only mode 1 sets the reference-price label. With any other mode priceLabel stays empty,
        // and a price without the privilege label shows as symbol plus amount only.
        if (mode == 1) {
            this.priceLabel = LanguageManager.getTexts(new String[]{"referencePrice", ":"});
        }
        this.promoMode = mode;
        this.quantityOptions = new NummberPickerItem[500];
        // n3 runs from 1 to 500 and fills index n3 - 1, so index 0 holds "1", index 499 holds
        // "500", and no slot is left null.
        int n3 = 1;
        while (n3 <= this.quantityOptions.length) {
            this.quantityOptions[n3 - 1] = new NummberPickerItem(String.valueOf(n3), 0);
            ++n3;
        }
        // Images are stretched to the exact size of their ImageView. The same drawable covers
        // loading, an empty URI and a failed load, and results are cached in memory and on disk
        // with EXIF orientation applied.
        this.imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageOnLoading(2130837871).showImageForEmptyUri(2130837871).showImageOnFail(2130837871).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
    }

    /**
     * Only stores the tag and does not call notifyDataSetChanged, so the caller must refresh the
     * list for the new layout to appear. Each section's rowCount must then match how many dishes
     * that layout puts in a row.
     */
    public void setDisplayMode(TakeoutFragmentTag tag) {
        this.displayMode = tag;
    }

    /**
     * Returns the CookbookItem at the given section and row index, read straight from the dish
     * list. In the two- and three-per-row layouts a row index is not a dish index, so the result
     * matches what a row shows only in the one-per-row layouts.
     */
    @Override
    public Object getItem(int n2, int n3) {
        return this.getCookbookItem(n2, n3);
    }

    /**
     * Casts the list entry to CookbookItem. An out-of-range section or row throws
     * IndexOutOfBoundsException, so in list and first-grid mode, which call this for every row,
     * rowCount must not exceed the dish count.
     */
    public CookbookItem getCookbookItem(int n2, int n3) {
        return (CookbookItem)this.menuItems.get(n2).getCookbookList_().get(n3);
    }

    /**
     * Swaps in the new sections and asks the list to redraw. The old list is neither copied nor
     * cleared.
     */
    public void setMenuItems(ArrayList<OrderMenuItems.OrderMenuItem> arrayList) {
        this.menuItems = arrayList;
        this.notifyDataSetChanged();
    }

    /**
     * Sets the price mode and promo mode first, so the redraw that setMenuItems triggers at the
     * end binds every row with the new values. Assigning menuItems here and again in setMenuItems
     * gives the same result as assigning it once.
     */
    public void updateItems(ArrayList<OrderMenuItems.OrderMenuItem> arrayList, int n2, int mode) {
        this.priceMode = n2;
        this.menuItems = arrayList;
        this.promoMode = mode;
        // priceLabel is written only when mode is 1. Any other mode keeps whatever value it
        // already holds.
        if (mode == 1) {
            this.priceLabel = LanguageManager.getTexts(new String[]{"referencePrice", ":"});
        }
        this.setMenuItems(arrayList);
    }

    /**
     * Uses the row index as the id, so ids repeat across sections and identify a row only within
     * its own section.
     */
    @Override
    public long getItemId(int n2, int n3) {
        return n3;
    }

    /**
     * One section per OrderMenuItem. An empty menuItems list gives no sections and no rows.
     */
    @Override
    public int getSectionCount() {
        return this.menuItems.size();
    }

    /**
     * This must stay one above the highest value getItemViewType returns (0–3). Raising
     * getItemViewType without raising this breaks the match between the two.
     */
    @Override
    public int getItemViewTypeCount() {
        return 4;
    }

    /**
     * Returns the model's rowCount, not the dish-list size. In list and first-grid modes each row
     * is one dish, while the paired and triple layouts pack two or three dishes into a row, so
     * rowCount has to be set to suit the active layout.
     */
    @Override
    public int getCountForSection(int n2) {
        return this.menuItems.get((int)n2).rowCount;
    }

    /**
     * Reads only displayMode and ignores the position, so every row in the list has the same type
     * at any one time: list tag 0, first grid 1, second grid 2, any other tag 3.
     */
    @Override
    public int getItemViewType(int n2, int n3) {
        switch (this.displayMode) {
            default: {
                return 3;
            }
            case FRAGMENT_TAG_ORDER_LIST: {
                return 0;
            }
            case FRAGMENT_TAG_ORDER_GRID_1: {
                return 1;
            }
            // Falls out of the switch to the return below, which gives 2.
            case FRAGMENT_TAG_ORDER_GRID_2: 
        }
        return 2;
    }

    /**
     * Each create method casts the reused view's tag to its own holder class, so a recycled view
     * must come from the same type. A change of displayMode changes the type of every row at once.
     */
    @Override
    public View getItemView(int n2, int n3, View view, ViewGroup viewGroup) {
        switch (this.getItemViewType((int)n2, (int)n3)) {
            case 0: {
                view = this.createListView(n2, n3, view, viewGroup);
                break;
            }
            case 1: {
                view = this.createGridView1(n2, n3, view, viewGroup);
                break;
            }
            case 2: {
                view = this.createGridView2(n2, n3, view, viewGroup);
                break;
            }
            case 3: {
                view = this.createGridView3(n2, n3, view, viewGroup);
                break;
            }
        }
        return view;
    }

    /**
     * Inflates the list-row layout once and caches its child views in a CouponViewHolder stored as
     * the view's tag. Later calls with a recycled view read that tag back and only rebind.
     */
    public View createListView(int n2, int n3, View view, ViewGroup viewGroup) {
        CouponViewHolder couponViewHolder;
        if (view == null) {
            couponViewHolder = new CouponViewHolder(this);
            // Inflated with a null parent, so no parent layout parameters are applied to the row's
            // root at this point.
            view = this.inflater.inflate(2130903237, null);
            couponViewHolder.nameView = (TextView)view.findViewById(2131362705);
            couponViewHolder.priceView = (TextView)view.findViewById(2131362419);
            couponViewHolder.feeView = (TextView)view.findViewById(2131362418);
            couponViewHolder.loadingView = (TextView)view.findViewById(2131362002);
            couponViewHolder.photoView = (ImageView)view.findViewById(2131362003);
            couponViewHolder.badgeIcon = (ImageView)view.findViewById(2131362001);
            couponViewHolder.overlayIcon = (ImageView)view.findViewById(2131362745);
            couponViewHolder.checkIcon = (ImageView)view.findViewById(2131362716);
            view.setTag((Object)couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder)view.getTag();
        }
        // Binding runs on both paths, so a recycled row never keeps the previous dish's text,
        // icons or listeners.
        this.bindListItem(couponViewHolder, n2, n3, view, viewGroup);
        return view;
    }

    /**
     * Fills one list row from the dish at (section, row). In this row, priceView carries the dish
     * name, nameView the original price and loadingView the quantity.
     */
    private void bindListItem(CouponViewHolder couponViewHolder, int n2, int n3, View view, ViewGroup viewGroup) {
        CookbookItem cookbookItem = this.getCookbookItem(n2, n3);
        // For example, symbol "$" and a getToatlPriceShow result of "12.50" give "$12.50", which
        // the next lines prefix with a label.
        String string2 = this.currencySymbol + cookbookItem.getToatlPriceShow(this.priceMode);
        TextView textView = couponViewHolder.feeView;
        // A promoted dish shows the localized privilege-price label only when promoMode is 0.
        // Every other case uses priceLabel, which is empty unless mode 1 set the reference-price
        // text.
        String string3 = cookbookItem.getPrice().hasPromote() && this.promoMode == 0 ? LanguageManager.getText("privilegePrice") : this.priceLabel;
        textView.setText((CharSequence)(String.valueOf(string3) + string2));
        // A promoted dish gets a second line with the original-price label and its original total,
        // such as "$15.00". A dish without a promotion hides that line with GONE, so the line
        // takes no space.
        if (cookbookItem.getPrice().hasPromote()) {
            String string4 = this.currencySymbol + cookbookItem.getToatlOriginPriceShow(this.priceMode);
            couponViewHolder.nameView.setText((CharSequence)(cookbookItem.getPrice().hasPromote() ? String.valueOf(LanguageManager.getText("originalPrice")) + string4 : cookbookItem.getDishesCode()));
            couponViewHolder.nameView.setVisibility(0);
        } else {
            couponViewHolder.nameView.setVisibility(8);
        }
        // Favorite state picks one of two drawables. It is set on every bind so a recycled row
        // never shows the last dish's state.
        if (cookbookItem.isCollect()) {
            couponViewHolder.overlayIcon.setImageResource(2130837870);
        } else {
            couponViewHolder.overlayIcon.setImageResource(2130837869);
        }
        // When hidden, the check icon uses INVISIBLE rather than GONE, so the row keeps the same
        // layout whether or not the icon shows.
        if (cookbookItem.isShowActive()) {
            couponViewHolder.checkIcon.setVisibility(0);
            int n4 = cookbookItem.isActive() ? 2130837732 : 2130837733;
            couponViewHolder.checkIcon.setImageResource(n4);
        } else {
            couponViewHolder.checkIcon.setVisibility(4);
        }
        couponViewHolder.loadingView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
        couponViewHolder.priceView.setText((CharSequence)cookbookItem.getDishesName());
        // New listeners are built on each bind so they hold this row's dish and holder. Old
        // listeners kept on a recycled view would act on the dish it showed before.
        couponViewHolder.photoView.setOnClickListener((View.OnClickListener)new QuickAddClickListener(this, cookbookItem, couponViewHolder));
        couponViewHolder.badgeIcon.setOnClickListener((View.OnClickListener)new CookbookDecreaseListener(this, cookbookItem, couponViewHolder));
        couponViewHolder.loadingView.setOnClickListener((View.OnClickListener)new CookbookSelectListener(this, cookbookItem, couponViewHolder));
        // One detail listener serves the name, the price line and the whole row, so a tap anywhere
        // outside the icons and the quantity ends up in the same handler.
        CookbookDetailClickListener cookbookDetailClickListener = new CookbookDetailClickListener(this, cookbookItem);
        couponViewHolder.priceView.setOnClickListener((View.OnClickListener)cookbookDetailClickListener);
        couponViewHolder.nameView.setOnClickListener((View.OnClickListener)cookbookDetailClickListener);
        view.setOnClickListener((View.OnClickListener)cookbookDetailClickListener);
        couponViewHolder.overlayIcon.setOnClickListener((View.OnClickListener)new CookbookLoginAddListener(this, cookbookItem, couponViewHolder));
    }

    /**
     * Opens a ShowPickDialog offering the 500 quantity choices. The chosen value reaches
     * CookbookCountPickerListener along with the dish and the TextView to update. The fragment
     * must be attached when this runs, because the dialog is shown on its child fragment manager.
     */
    public void showQuantityPicker(CookbookItem cookbookItem, TextView textView) {
        ShowPickDialog showPickDialog = new ShowPickDialog();
        showPickDialog.setPickListener(new CookbookCountPickerListener(this, cookbookItem, textView));
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("pick", this.quantityOptions);
        // Passes the current quantity as a formatted float, so a quantity of 3 becomes
        // PriceFormatter.format(3.0f). A quantity of 0 or less sends an empty string.
        bundle.putString("sortID", cookbookItem.getQuantity() > 0 ? PriceFormatter.format((float)cookbookItem.getQuantity()) : "");
        bundle.putString("title", LanguageManager.getText("kTakeAwayMenuCellQuantityKey"));
        showPickDialog.setArguments(bundle);
        showPickDialog.show(this.menuFragment.getChildFragmentManager(), "ShowShopTypeDialog");
    }

    /**
     * Uses the same holder pattern as the list row, here with a GridViewHolder1 for the
     * one-dish-per-row grid.
     */
    public View createGridView1(int n2, int n3, View view, ViewGroup viewGroup) {
        GridViewHolder1 gridViewHolder1;
        if (view == null) {
            gridViewHolder1 = new GridViewHolder1(this);
            view = this.inflater.inflate(2130903234, null);
            gridViewHolder1.originalPriceView = (TextView)view.findViewById(2131362711);
            gridViewHolder1.nameView = (TextView)view.findViewById(2131362710);
            gridViewHolder1.priceView = (TextView)view.findViewById(2131362712);
            gridViewHolder1.quantityView = (TextView)view.findViewById(2131362715);
            gridViewHolder1.favoriteIcon = (ImageView)view.findViewById(2131362707);
            gridViewHolder1.removeButton = (ImageView)view.findViewById(2131362714);
            gridViewHolder1.photoView = (ImageView)view.findViewById(2131362706);
            gridViewHolder1.contentLayout = (RelativeLayout)view.findViewById(2131362709);
            gridViewHolder1.quantityBadge = view.findViewById(2131362713);
            gridViewHolder1.activeIcon = (ImageView)view.findViewById(2131362716);
            gridViewHolder1.addArea = view.findViewById(2131362708);
            view.setTag((Object)gridViewHolder1);
        } else {
            gridViewHolder1 = (GridViewHolder1)view.getTag();
        }
        this.bindGridItem1(gridViewHolder1, n2, n3, view, viewGroup);
        return view;
    }

    /**
     * Fills a one-dish grid cell. It loads the full picture URL, while the two- and three-per-row
     * layouts load the thumbnail.
     */
    private void bindGridItem1(GridViewHolder1 gridViewHolder1, int n2, int n3, View view, ViewGroup viewGroup) {
        String string;
        CookbookItem cookbookItem = this.getCookbookItem(n2, n3);
        String string2 = this.currencySymbol + cookbookItem.getToatlPriceShow(this.priceMode);
        TextView textView = gridViewHolder1.priceView;
        String string3 = cookbookItem.getPrice().hasPromote() && this.promoMode == 0 ? LanguageManager.getText("privilegePrice") : this.priceLabel;
        textView.setText((CharSequence)(String.valueOf(string3) + string2));
        // A promoted dish shows the original-price line with the original-price label. Other
        // dishes hide the line with GONE.
        if (cookbookItem.getPrice().hasPromote()) {
            String string4 = this.currencySymbol + cookbookItem.getToatlOriginPriceShow(this.priceMode);
            gridViewHolder1.originalPriceView.setText((CharSequence)(cookbookItem.getPrice().hasPromote() ? String.valueOf(LanguageManager.getText("originalPrice")) + string4 : cookbookItem.getDishesCode()));
            gridViewHolder1.originalPriceView.setVisibility(0);
        } else {
            gridViewHolder1.originalPriceView.setVisibility(8);
        }
        if (cookbookItem.isCollect()) {
            gridViewHolder1.favoriteIcon.setImageResource(2130837870);
        } else {
            gridViewHolder1.favoriteIcon.setImageResource(2130837869);
        }
        // With no picture URL the photo is hidden with GONE. displayImage below still runs with
        // that URL, and for an empty URI the options supply a set image.
        if (TextUtils.isEmpty((CharSequence)cookbookItem.getPicture())) {
            gridViewHolder1.photoView.setVisibility(8);
        } else {
            gridViewHolder1.photoView.setVisibility(0);
        }
        if (cookbookItem.isShowActive()) {
            gridViewHolder1.activeIcon.setVisibility(0);
            int n4 = cookbookItem.isActive() ? 2130837732 : 2130837733;
            gridViewHolder1.activeIcon.setImageResource(n4);
        } else {
            gridViewHolder1.activeIcon.setVisibility(4);
        }
        // Loads the picture asynchronously into the holder's ImageView with the shared options. It
        // runs on every bind, so a recycled cell asks for the current dish's picture.
        ImageLoader.getInstance().displayImage(cookbookItem.getPicture(), (ImageView)gridViewHolder1.photoView, this.imageOptions);
        // the style label is built but never shown
        if (cookbookItem.getIsMoreStyle() == 1) {
            string = "(" + cookbookItem.getPrice().getStyle() + ")";
        }
        gridViewHolder1.quantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
        gridViewHolder1.nameView.setText((CharSequence)cookbookItem.getDishesName());
        // The badge shows only when at least one of the dish is ordered. At 0 it is INVISIBLE, so
        // it keeps its space.
        if (cookbookItem.getQuantity() > 0) {
            gridViewHolder1.quantityBadge.setVisibility(0);
            gridViewHolder1.quantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
        } else {
            gridViewHolder1.quantityBadge.setVisibility(4);
        }
        // The remove button and the quantity text share one remove listener.
        RemoveItemClickListener removeItemClickListener = new RemoveItemClickListener(this, cookbookItem);
        gridViewHolder1.removeButton.setOnClickListener((View.OnClickListener)removeItemClickListener);
        gridViewHolder1.quantityView.setOnClickListener((View.OnClickListener)removeItemClickListener);
        // One increase listener covers the price, name, original price, add area and content
        // layout, so tapping most of the cell adds the dish.
        CookbookIncreaseByHolderListener cookbookIncreaseByHolderListener = new CookbookIncreaseByHolderListener(this, cookbookItem, gridViewHolder1);
        gridViewHolder1.priceView.setOnClickListener((View.OnClickListener)cookbookIncreaseByHolderListener);
        gridViewHolder1.nameView.setOnClickListener((View.OnClickListener)cookbookIncreaseByHolderListener);
        gridViewHolder1.originalPriceView.setOnClickListener((View.OnClickListener)cookbookIncreaseByHolderListener);
        gridViewHolder1.addArea.setOnClickListener((View.OnClickListener)cookbookIncreaseByHolderListener);
        gridViewHolder1.contentLayout.setOnClickListener((View.OnClickListener)cookbookIncreaseByHolderListener);
        gridViewHolder1.favoriteIcon.setOnClickListener((View.OnClickListener)new CookbookLoginAddByListener(this, cookbookItem, gridViewHolder1));
        gridViewHolder1.photoView.setOnClickListener((View.OnClickListener)new CookbookImageDetailCListener(this, cookbookItem));
    }

    /**
     * Builds a row of up to three dishes in the left, second and third slots of one
     * GridViewHolder3. Row n3 covers dishes n3*3 through n3*3+2.
     */
    private View createGridView3(int n2, int n3, View view, ViewGroup viewGroup) {
        // The current view type is read once and handed to each slot bind.
        int n4 = this.getItemViewType(n2, n3);
        GridViewHolder3 gridViewHolder3 = null;
        if (view == null) {
            gridViewHolder3 = new GridViewHolder3(this);
            view = this.inflater.inflate(2130903236, null);
            gridViewHolder3.originalPriceView = (TextView)view.findViewById(2131362711);
            gridViewHolder3.nameView = (TextView)view.findViewById(2131362710);
            gridViewHolder3.priceView = (TextView)view.findViewById(2131362712);
            gridViewHolder3.quantityView = (TextView)view.findViewById(2131362715);
            gridViewHolder3.favoriteIcon = (ImageView)view.findViewById(2131362707);
            gridViewHolder3.photoView = (ImageView)view.findViewById(2131362706);
            gridViewHolder3.removeButton = (ImageView)view.findViewById(2131362730);
            gridViewHolder3.contentLayout = (RelativeLayout)view.findViewById(2131362709);
            gridViewHolder3.quantityBadge = (View)view.findViewById(2131362713);
            gridViewHolder3.addArea = (View)view.findViewById(2131362708);
            gridViewHolder3.leftRow = view.findViewById(2131362717);
            gridViewHolder3.activeIcon = (ImageView)view.findViewById(2131362731);
            gridViewHolder3.secondOriginalPriceView = (TextView)view.findViewById(2131362725);
            gridViewHolder3.secondNameView = (TextView)view.findViewById(2131362723);
            gridViewHolder3.secondPriceView = (TextView)view.findViewById(2131362724);
            gridViewHolder3.secondQuantityView = (TextView)view.findViewById(2131362728);
            gridViewHolder3.secondFavoriteIcon = (ImageView)view.findViewById(2131362720);
            gridViewHolder3.secondPhotoView = (ImageView)view.findViewById(2131362719);
            gridViewHolder3.secondRemoveButton = (ImageView)view.findViewById(2131362732);
            gridViewHolder3.secondQuantityBadge = (View)view.findViewById(2131362726);
            gridViewHolder3.secondContentLayout = (RelativeLayout)view.findViewById(2131362722);
            gridViewHolder3.secondAddArea = view.findViewById(2131362721);
            gridViewHolder3.secondRow = view.findViewById(2131362718);
            gridViewHolder3.secondActiveIcon = (ImageView)view.findViewById(2131362733);
            gridViewHolder3.thirdOriginalPriceView = (TextView)view.findViewById(2131362741);
            gridViewHolder3.thirdNameView = (TextView)view.findViewById(2131362739);
            gridViewHolder3.thirdPriceView = (TextView)view.findViewById(2131362740);
            gridViewHolder3.thirdQuantityView = (TextView)view.findViewById(2131362743);
            gridViewHolder3.thirdFavoriteIcon = (ImageView)view.findViewById(2131362736);
            gridViewHolder3.thirdPhotoView = (ImageView)view.findViewById(2131362735);
            gridViewHolder3.thirdRemoveButton = (ImageView)view.findViewById(2131362714);
            gridViewHolder3.thirdQuantityBadge = (View)view.findViewById(2131362742);
            gridViewHolder3.thirdContentLayout = (RelativeLayout)view.findViewById(2131362738);
            gridViewHolder3.thirdAddArea = view.findViewById(2131362737);
            gridViewHolder3.thirdRow = view.findViewById(2131362734);
            gridViewHolder3.thirdActiveIcon = (ImageView)view.findViewById(2131362744);
            view.setTag((Object)gridViewHolder3);
        } else {
            gridViewHolder3 = (GridViewHolder3)view.getTag();
        }
        // All three slots and their photos are hidden before binding, and only slots that receive
        // a dish are made visible again. A short last row or a skipped dish therefore never shows
        // a recycled view's old content.
        gridViewHolder3.leftRow.setVisibility(4);
        gridViewHolder3.secondRow.setVisibility(4);
        gridViewHolder3.thirdRow.setVisibility(4);
        gridViewHolder3.photoView.setVisibility(8);
        gridViewHolder3.secondPhotoView.setVisibility(8);
        gridViewHolder3.thirdPhotoView.setVisibility(8);
        // Dish count for the section. It bounds the loop below and marks where the last row stops.
        int n5 = this.menuItems.get(n2).getCookbookList_().size();
        // each row shows three dishes; the last row takes whatever is left
        int n6 = n3 == this.getCountForSection(n2) - 1 ? n5 : n3 * 3 + 3;
        // n7 starts at the row's first dish. With 7 dishes and rowCount 3, row 0 binds dishes 0–2
        // and row 1 binds 3–5, and row 2, being the last, runs from 6 up to 7 and fills only the
        // left slot.
        int n7 = n3 * 3;
        while (n7 < n6) {
            // Skips indexes past the end of the list for rows that are not last, so surplus rows
            // stay blank. The slots line up only when rowCount equals the dish count divided by
            // three, rounded up (7 dishes give 3 rows).
            if (n7 < n5) {
                CookbookItem cookbookItem = (CookbookItem)this.menuItems.get(n2).getCookbookList_().get(n7);
                this.bindGridItem3(gridViewHolder3, n4, n2, n7, cookbookItem, view);
            }
            ++n7;
        }
        // This runs after the slot binds, so it removes the row-wide click listener that each slot
        // set on the row view. Taps then reach only the slots' inner views.
        view.setOnClickListener(null);
        return view;
    }

    /**
     * Fills one slot of a three-dish row. The slot is chosen by the dish's index in its section
     * (n4) modulo 3, so dish 7 goes to the second slot and dish 9 to the left slot.
     */
    private void bindGridItem3(GridViewHolder3 gridViewHolder3, int n2, int n3, int n4, CookbookItem cookbookItem, View view) {
        String string;
        // A dish with an empty id returns here and its slot stays hidden, because createGridView3
        // already made every slot invisible.
        if (TextUtils.isEmpty((CharSequence)cookbookItem.getDishesId())) {
            return;
        }
        // A non-negative index gives 0, 1 or 2. Case 2 falls out of the switch into the third-slot
        // code after it.
        switch (n4 % 3) {
            default: {
                return;
            }
            case 0: {
                gridViewHolder3.leftRow.setVisibility(0);
                String string2 = this.currencySymbol + cookbookItem.getToatlPriceShow(this.priceMode);
                TextView textView = gridViewHolder3.priceView;
                String string3 = cookbookItem.getPrice().hasPromote() && this.promoMode == 0 ? LanguageManager.getText("privilegePrice") : this.priceLabel;
                textView.setText((CharSequence)(String.valueOf(string3) + string2));
                // In this layout the original-price line is hidden with GONE whether or not the
                // dish is promoted, so only the current price, possibly with a label, shows.
                gridViewHolder3.originalPriceView.setVisibility(8);
                if (cookbookItem.isCollect()) {
                    gridViewHolder3.favoriteIcon.setImageResource(2130837870);
                } else {
                    gridViewHolder3.favoriteIcon.setImageResource(2130837869);
                }
                // Shows the photo only when a thumbnail URL exists. Otherwise it stays GONE, as
                // the reset left it.
                if (!TextUtils.isEmpty((CharSequence)cookbookItem.getPictureThumb())) {
                    gridViewHolder3.photoView.setVisibility(0);
                } else {
                    gridViewHolder3.photoView.setVisibility(8);
                }
                // Unlike the list row, a hidden active icon here uses GONE, so it gives up its
                // space.
                if (cookbookItem.isShowActive()) {
                    gridViewHolder3.activeIcon.setVisibility(0);
                    int n5 = cookbookItem.isActive() ? 2130837732 : 2130837733;
                    gridViewHolder3.activeIcon.setImageResource(n5);
                } else {
                    gridViewHolder3.activeIcon.setVisibility(8);
                }
                ImageLoader.getInstance().displayImage(cookbookItem.getPictureThumb(), (ImageView)gridViewHolder3.photoView, this.imageOptions);
                gridViewHolder3.quantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
                gridViewHolder3.nameView.setText((CharSequence)cookbookItem.getDishesName());
                // The quantity badge appears only for a count above 0, and INVISIBLE keeps the
                // slot's layout steady at 0.
                if (cookbookItem.getQuantity() > 0) {
                    gridViewHolder3.quantityBadge.setVisibility(0);
                    gridViewHolder3.quantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
                } else {
                    gridViewHolder3.quantityBadge.setVisibility(4);
                }
                // The left slot's remove button and quantity text share one listener.
                CookbookOpenIfOrderedListener cookbookOpenIfOrderedListener = new CookbookOpenIfOrderedListener(this, cookbookItem);
                gridViewHolder3.removeButton.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedListener);
                gridViewHolder3.quantityView.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedListener);
                // The name, original price, row view, content layout and add area share one
                // increase listener. The left slot's price view gets none.
                CookbookIncreaseByFullListener cookbookIncreaseByFullListener = new CookbookIncreaseByFullListener(this, cookbookItem, gridViewHolder3);
                gridViewHolder3.nameView.setOnClickListener((View.OnClickListener)cookbookIncreaseByFullListener);
                gridViewHolder3.originalPriceView.setOnClickListener((View.OnClickListener)cookbookIncreaseByFullListener);
                view.setOnClickListener((View.OnClickListener)cookbookIncreaseByFullListener);
                gridViewHolder3.contentLayout.setOnClickListener((View.OnClickListener)cookbookIncreaseByFullListener);
                gridViewHolder3.addArea.setOnClickListener((View.OnClickListener)cookbookIncreaseByFullListener);
                gridViewHolder3.favoriteIcon.setOnClickListener((View.OnClickListener)new CookbookLoginAddFullListener(this, cookbookItem, gridViewHolder3));
                gridViewHolder3.photoView.setOnClickListener((View.OnClickListener)new CookbookImageDetailListener(this, cookbookItem));
                return;
            }
            case 1: {
                // Second slot: bound the same way as the left slot but against the second* views
                // and its own listener classes. Here the price view also gets the increase
                // listener.
                gridViewHolder3.secondRow.setVisibility(0);
                String string4 = this.currencySymbol + cookbookItem.getToatlPriceShow(this.priceMode);
                TextView textView = gridViewHolder3.secondPriceView;
                String string5 = cookbookItem.getPrice().hasPromote() && this.promoMode == 0 ? LanguageManager.getText("privilegePrice") : this.priceLabel;
                textView.setText((CharSequence)(String.valueOf(string5) + string4));
                gridViewHolder3.secondOriginalPriceView.setVisibility(8);
                if (cookbookItem.isCollect()) {
                    gridViewHolder3.secondFavoriteIcon.setImageResource(2130837870);
                } else {
                    gridViewHolder3.secondFavoriteIcon.setImageResource(2130837869);
                }
                if (TextUtils.isEmpty((CharSequence)cookbookItem.getPictureThumb())) {
                    gridViewHolder3.secondPhotoView.setVisibility(8);
                } else {
                    gridViewHolder3.secondPhotoView.setVisibility(0);
                }
                if (TextUtils.isEmpty((CharSequence)cookbookItem.getPictureThumb())) {
                    gridViewHolder3.secondPhotoView.setVisibility(8);
                } else {
                    gridViewHolder3.secondPhotoView.setVisibility(0);
                }
                if (cookbookItem.isShowActive()) {
                    gridViewHolder3.secondActiveIcon.setVisibility(0);
                    int n6 = cookbookItem.isActive() ? 2130837732 : 2130837733;
                    gridViewHolder3.secondActiveIcon.setImageResource(n6);
                } else {
                    gridViewHolder3.secondActiveIcon.setVisibility(8);
                }
                ImageLoader.getInstance().displayImage(cookbookItem.getPictureThumb(), (ImageView)gridViewHolder3.secondPhotoView, this.imageOptions);
                // the style label is built but never shown
                if (cookbookItem.getIsMoreStyle() == 1) {
                    string = "(" + cookbookItem.getPrice().getStyle() + ")";
                }
                // The quantity text is set even when the badge around it ends up hidden.
                gridViewHolder3.secondQuantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
                gridViewHolder3.secondNameView.setText((CharSequence)cookbookItem.getDishesName());
                if (cookbookItem.getQuantity() > 0) {
                    gridViewHolder3.secondQuantityBadge.setVisibility(0);
                    gridViewHolder3.secondQuantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
                } else {
                    gridViewHolder3.secondQuantityBadge.setVisibility(4);
                }
                // The second slot's remove button and quantity text share one listener.
                CookbookOpenIfOrderedAltListener cookbookOpenIfOrderedAltListener = new CookbookOpenIfOrderedAltListener(this, cookbookItem);
                gridViewHolder3.secondRemoveButton.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedAltListener);
                gridViewHolder3.secondQuantityView.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedAltListener);
                CookbookIncreaseTextListener cookbookIncreaseTextListener = new CookbookIncreaseTextListener(this, cookbookItem, gridViewHolder3);
                gridViewHolder3.secondNameView.setOnClickListener((View.OnClickListener)cookbookIncreaseTextListener);
                gridViewHolder3.secondOriginalPriceView.setOnClickListener((View.OnClickListener)cookbookIncreaseTextListener);
                gridViewHolder3.secondPriceView.setOnClickListener((View.OnClickListener)cookbookIncreaseTextListener);
                view.setOnClickListener((View.OnClickListener)cookbookIncreaseTextListener);
                gridViewHolder3.secondAddArea.setOnClickListener((View.OnClickListener)cookbookIncreaseTextListener);
                gridViewHolder3.secondContentLayout.setOnClickListener((View.OnClickListener)cookbookIncreaseTextListener);
                // The favorite icon gets a login-and-add listener, and the photo opens the image
                // detail for this dish.
                gridViewHolder3.secondFavoriteIcon.setOnClickListener((View.OnClickListener)new CookbookLoginAddAltListener(this, cookbookItem, gridViewHolder3));
                gridViewHolder3.secondPhotoView.setOnClickListener((View.OnClickListener)new CookbookImageDetailAltListener(this, cookbookItem));
                return;
            }
            case 2: 
        }
        // Third slot, reached when the dish index modulo 3 is 2.
        gridViewHolder3.thirdRow.setVisibility(0);
        // The dish code is written into the original-price view, and the next lines hide that view
        // with GONE, so the code is not on screen.
        gridViewHolder3.thirdOriginalPriceView.setText((CharSequence)cookbookItem.getDishesCode());
        String string6 = this.currencySymbol + cookbookItem.getToatlPriceShow(this.priceMode);
        TextView textView = gridViewHolder3.thirdPriceView;
        String string7 = cookbookItem.getPrice().hasPromote() && this.promoMode == 0 ? LanguageManager.getText("privilegePrice") : this.priceLabel;
        textView.setText((CharSequence)(String.valueOf(string7) + string6));
        gridViewHolder3.thirdOriginalPriceView.setVisibility(8);
        if (cookbookItem.isCollect()) {
            gridViewHolder3.thirdFavoriteIcon.setImageResource(2130837870);
        } else {
            gridViewHolder3.thirdFavoriteIcon.setImageResource(2130837869);
        }
        if (TextUtils.isEmpty((CharSequence)cookbookItem.getPictureThumb())) {
            gridViewHolder3.thirdPhotoView.setVisibility(8);
        } else {
            gridViewHolder3.thirdPhotoView.setVisibility(0);
        }
        // As in the other slots, a hidden active icon uses GONE.
        if (cookbookItem.isShowActive()) {
            gridViewHolder3.thirdActiveIcon.setVisibility(0);
            int n7 = cookbookItem.isActive() ? 2130837732 : 2130837733;
            gridViewHolder3.thirdActiveIcon.setImageResource(n7);
        } else {
            gridViewHolder3.thirdActiveIcon.setVisibility(8);
        }
        ImageLoader.getInstance().displayImage(cookbookItem.getPictureThumb(), (ImageView)gridViewHolder3.thirdPhotoView, this.imageOptions);
        // the style label is built but never shown
        if (cookbookItem.getIsMoreStyle() == 1) {
            string = "(" + cookbookItem.getPrice().getStyle() + ")";
        }
        gridViewHolder3.thirdQuantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
        gridViewHolder3.thirdNameView.setText((CharSequence)cookbookItem.getDishesName());
        if (cookbookItem.getQuantity() > 0) {
            gridViewHolder3.thirdQuantityBadge.setVisibility(0);
            gridViewHolder3.thirdQuantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
        } else {
            gridViewHolder3.thirdQuantityBadge.setVisibility(4);
        }
        // The third slot's remove button and quantity text share one listener.
        CookbookOpenIfOrderedCListener cookbookOpenIfOrderedCListener = new CookbookOpenIfOrderedCListener(this, cookbookItem);
        gridViewHolder3.thirdRemoveButton.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedCListener);
        gridViewHolder3.thirdQuantityView.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedCListener);
        // Name, original price, price, row view, add area and content layout share one increase
        // listener. The row-view part is cleared again in createGridView3.
        CookbookIncreaseCountListener cookbookIncreaseCountListener = new CookbookIncreaseCountListener(this, cookbookItem, gridViewHolder3);
        gridViewHolder3.thirdNameView.setOnClickListener((View.OnClickListener)cookbookIncreaseCountListener);
        gridViewHolder3.thirdOriginalPriceView.setOnClickListener((View.OnClickListener)cookbookIncreaseCountListener);
        gridViewHolder3.thirdPriceView.setOnClickListener((View.OnClickListener)cookbookIncreaseCountListener);
        view.setOnClickListener((View.OnClickListener)cookbookIncreaseCountListener);
        gridViewHolder3.thirdAddArea.setOnClickListener((View.OnClickListener)cookbookIncreaseCountListener);
        gridViewHolder3.thirdContentLayout.setOnClickListener((View.OnClickListener)cookbookIncreaseCountListener);
        gridViewHolder3.thirdFavoriteIcon.setOnClickListener((View.OnClickListener)new CookbookLoginAddCountListener(this, cookbookItem, gridViewHolder3));
        gridViewHolder3.thirdPhotoView.setOnClickListener((View.OnClickListener)new CookbookImageDetailBListener(this, cookbookItem));
    }

    /**
     * Two-dish rows: the left slot uses the holder's base views and the right slot its right*
     * views. Row n3 covers dishes n3*2 and n3*2+1.
     */
    public View createGridView2(int n2, int n3, View view, ViewGroup viewGroup) {
        DishViewHolder dishViewHolder;
        if (view == null) {
            dishViewHolder = new DishViewHolder(this);
            view = this.inflater.inflate(2130903235, null);
            dishViewHolder.originalPriceView = (TextView)view.findViewById(2131362711);
            dishViewHolder.nameView = (TextView)view.findViewById(2131362710);
            dishViewHolder.priceView = (TextView)view.findViewById(2131362712);
            dishViewHolder.quantityView = (TextView)view.findViewById(2131362715);
            dishViewHolder.favoriteIcon = (ImageView)view.findViewById(2131362707);
            dishViewHolder.removeButton = (ImageView)view.findViewById(2131362714);
            dishViewHolder.photoView = (ImageView)view.findViewById(2131362706);
            dishViewHolder.contentLayout = (RelativeLayout)view.findViewById(2131362709);
            dishViewHolder.addArea = view.findViewById(2131362713);
            dishViewHolder.quantityBadge = view.findViewById(2131362708);
            dishViewHolder.leftRow = view.findViewById(2131362717);
            dishViewHolder.activeIcon = (ImageView)view.findViewById(2131362716);
            dishViewHolder.rightOriginalPriceView = (TextView)view.findViewById(2131362725);
            dishViewHolder.rightNameView = (TextView)view.findViewById(2131362723);
            dishViewHolder.rightPriceView = (TextView)view.findViewById(2131362724);
            dishViewHolder.rightQuantityView = (TextView)view.findViewById(2131362728);
            dishViewHolder.rightFavoriteIcon = (ImageView)view.findViewById(2131362720);
            dishViewHolder.rightPhotoView = (ImageView)view.findViewById(2131362719);
            dishViewHolder.rightRemoveButton = (ImageView)view.findViewById(2131362727);
            dishViewHolder.rightQuantityBadge = view.findViewById(2131362726);
            dishViewHolder.rightContentLayout = (RelativeLayout)view.findViewById(2131362722);
            dishViewHolder.rightAddArea = view.findViewById(2131362721);
            dishViewHolder.rightRow = view.findViewById(2131362718);
            dishViewHolder.rightActiveIcon = (ImageView)view.findViewById(2131362729);
            view.setTag((Object)dishViewHolder);
        } else {
            dishViewHolder = (DishViewHolder)view.getTag();
        }
        // Both slots and their photos are hidden first, so a short last row or a skipped dish
        // leaves its slot blank instead of showing recycled content.
        dishViewHolder.leftRow.setVisibility(4);
        dishViewHolder.rightRow.setVisibility(4);
        dishViewHolder.photoView.setVisibility(8);
        dishViewHolder.rightPhotoView.setVisibility(8);
        int n5 = this.menuItems.get(n2).getCookbookList_().size();
        // each row shows two dishes; the last row takes whatever is left
        int n6 = n3 == this.getCountForSection(n2) - 1 ? n5 : n3 * 2 + 2;
        // With 5 dishes and rowCount 3, row 0 binds dishes 0–1 and row 1 binds 2–3. Row 2, the
        // last, binds only dish 4 into the left slot, and the right slot stays invisible from the
        // reset above.
        int n7 = n3 * 2;
        while (n7 < n6) {
            // Rows past the last dish bind nothing and stay blank. The layout lines up only when
            // rowCount is the dish count divided by two, rounded up.
            if (n7 < n5) {
                CookbookItem cookbookItem = (CookbookItem)this.menuItems.get(n2).getCookbookList_().get(n7);
                this.bindGridItem2(dishViewHolder, n2, n7, cookbookItem, view, viewGroup);
            }
            ++n7;
        }
        return view;
    }

    /**
     * Fills the left slot for even dish indexes and the right slot for odd ones. A dish with an
     * empty id returns at once and its slot stays hidden.
     */
    private void bindGridItem2(DishViewHolder dishViewHolder, int n2, int n3, CookbookItem cookbookItem, View view, ViewGroup viewGroup) {
        String string;
        if (TextUtils.isEmpty((CharSequence)cookbookItem.getDishesId())) {
            return;
        }
        switch (n3 % 2) {
            default: {
                return;
            }
            // Left slot: price and label as in the other layouts, with the original-price line
            // always hidden with GONE.
            case 0: {
                dishViewHolder.leftRow.setVisibility(0);
                String string2 = this.currencySymbol + cookbookItem.getToatlPriceShow(this.priceMode);
                TextView textView = dishViewHolder.priceView;
                String string3 = cookbookItem.getPrice().hasPromote() && this.promoMode == 0 ? LanguageManager.getText("privilegePrice") : this.priceLabel;
                textView.setText((CharSequence)(String.valueOf(string3) + string2));
                dishViewHolder.originalPriceView.setVisibility(8);
                if (cookbookItem.isCollect()) {
                    dishViewHolder.favoriteIcon.setImageResource(2130837870);
                } else {
                    dishViewHolder.favoriteIcon.setImageResource(2130837869);
                }
                // The photo shows only when a thumbnail URL exists.
                if (TextUtils.isEmpty((CharSequence)cookbookItem.getPictureThumb())) {
                    dishViewHolder.photoView.setVisibility(8);
                } else {
                    dishViewHolder.photoView.setVisibility(0);
                }
                if (cookbookItem.isShowActive()) {
                    dishViewHolder.activeIcon.setVisibility(0);
                    int n4 = cookbookItem.isActive() ? 2130837732 : 2130837733;
                    dishViewHolder.activeIcon.setImageResource(n4);
                } else {
                    dishViewHolder.activeIcon.setVisibility(4);
                }
                ImageLoader.getInstance().displayImage(cookbookItem.getPictureThumb(), (ImageView)dishViewHolder.photoView, this.imageOptions);
                // the style label is built but never shown
                if (cookbookItem.getIsMoreStyle() == 1) {
                    string = "(" + cookbookItem.getPrice().getStyle() + ")";
                }
                dishViewHolder.quantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
                dishViewHolder.nameView.setText((CharSequence)cookbookItem.getDishesName());
                // In this slot addArea is the view shown when at least one is ordered (INVISIBLE
                // otherwise), and quantityBadge is the view that gets the increase listener below.
                if (cookbookItem.getQuantity() > 0) {
                    dishViewHolder.addArea.setVisibility(0);
                    dishViewHolder.quantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
                } else {
                    dishViewHolder.addArea.setVisibility(4);
                }
                dishViewHolder.nameView.setText((CharSequence)cookbookItem.getDishesName());
                // The left slot's remove button and quantity text share one listener.
                CookbookOpenIfOrderedDListener cookbookOpenIfOrderedDListener = new CookbookOpenIfOrderedDListener(this, cookbookItem);
                dishViewHolder.removeButton.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedDListener);
                dishViewHolder.quantityView.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedDListener);
                // Name, original price, content layout and quantityBadge share one increase
                // listener. The left slot's price view gets none.
                CookbookIncreaseExtendedListener cookbookIncreaseExtendedListener = new CookbookIncreaseExtendedListener(this, cookbookItem, dishViewHolder);
                dishViewHolder.nameView.setOnClickListener((View.OnClickListener)cookbookIncreaseExtendedListener);
                dishViewHolder.originalPriceView.setOnClickListener((View.OnClickListener)cookbookIncreaseExtendedListener);
                dishViewHolder.contentLayout.setOnClickListener((View.OnClickListener)cookbookIncreaseExtendedListener);
                dishViewHolder.quantityBadge.setOnClickListener((View.OnClickListener)cookbookIncreaseExtendedListener);
                dishViewHolder.favoriteIcon.setOnClickListener((View.OnClickListener)new CookbookLoginAddExtendedListener(this, cookbookItem, dishViewHolder));
                dishViewHolder.photoView.setOnClickListener((View.OnClickListener)new CookbookImageDetailDListener(this, cookbookItem));
                return;
            }
            case 1: 
        }
        // Right slot, reached for odd dish indexes.
        dishViewHolder.rightRow.setVisibility(0);
        String string4 = this.currencySymbol + cookbookItem.getToatlPriceShow(this.priceMode);
        TextView textView = dishViewHolder.rightPriceView;
        String string5 = cookbookItem.getPrice().hasPromote() && this.promoMode == 0 ? LanguageManager.getText("privilegePrice") : this.priceLabel;
        textView.setText((CharSequence)(String.valueOf(string5) + string4));
        dishViewHolder.rightOriginalPriceView.setVisibility(8);
        if (cookbookItem.isCollect()) {
            dishViewHolder.rightFavoriteIcon.setImageResource(2130837870);
        } else {
            dishViewHolder.rightFavoriteIcon.setImageResource(2130837869);
        }
        // The right photo shows only when a thumbnail URL exists.
        if (TextUtils.isEmpty((CharSequence)cookbookItem.getPictureThumb())) {
            dishViewHolder.rightPhotoView.setVisibility(8);
        } else {
            dishViewHolder.rightPhotoView.setVisibility(0);
        }
        if (cookbookItem.isShowActive()) {
            dishViewHolder.rightActiveIcon.setVisibility(0);
            int n5 = cookbookItem.isActive() ? 2130837732 : 2130837733;
            dishViewHolder.rightActiveIcon.setImageResource(n5);
        } else {
            dishViewHolder.rightActiveIcon.setVisibility(8);
        }
        ImageLoader.getInstance().displayImage(cookbookItem.getPictureThumb(), (ImageView)dishViewHolder.rightPhotoView, this.imageOptions);
        // the style label is built but never shown
        if (cookbookItem.getIsMoreStyle() == 1) {
            string = "(" + cookbookItem.getPrice().getStyle() + ")";
        }
        dishViewHolder.rightQuantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
        dishViewHolder.rightNameView.setText((CharSequence)cookbookItem.getDishesName());
        // The right badge shows only for a quantity above 0.
        if (cookbookItem.getQuantity() > 0) {
            dishViewHolder.rightQuantityBadge.setVisibility(0);
            dishViewHolder.rightQuantityView.setText((CharSequence)String.valueOf(cookbookItem.getQuantity()));
        } else {
            dishViewHolder.rightQuantityBadge.setVisibility(4);
        }
        // The right slot's remove button and quantity text share one listener.
        CookbookOpenIfOrderedEListener cookbookOpenIfOrderedEListener = new CookbookOpenIfOrderedEListener(this, cookbookItem);
        dishViewHolder.rightRemoveButton.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedEListener);
        dishViewHolder.rightQuantityView.setOnClickListener((View.OnClickListener)cookbookOpenIfOrderedEListener);
        // The right slot's name, original price, price, add area and content layout all use
        // AddItemClickListener.
        AddItemClickListener addItemClickListener = new AddItemClickListener(this, cookbookItem, dishViewHolder);
        dishViewHolder.rightNameView.setOnClickListener((View.OnClickListener)addItemClickListener);
        dishViewHolder.rightOriginalPriceView.setOnClickListener((View.OnClickListener)addItemClickListener);
        dishViewHolder.rightPriceView.setOnClickListener((View.OnClickListener)addItemClickListener);
        dishViewHolder.rightAddArea.setOnClickListener((View.OnClickListener)addItemClickListener);
        dishViewHolder.rightContentLayout.setOnClickListener((View.OnClickListener)addItemClickListener);
        // The favorite icon gets the login listener, and the photo opens the image detail for this
        // dish.
        dishViewHolder.rightFavoriteIcon.setOnClickListener((View.OnClickListener)new OrderLoginClickListener(this, cookbookItem, dishViewHolder));
        dishViewHolder.rightPhotoView.setOnClickListener((View.OnClickListener)new ImageDetailClickListener(this, cookbookItem));
    }

    /**
     * Inflates the header layout once and otherwise reuses the passed view as a LinearLayout. The
     * title is the section's cuisine name.
     */
    @Override
    public View getSectionHeaderView(int n2, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout = view == null ? (LinearLayout)this.inflater.inflate(2130903182, null) : (LinearLayout)view;
        ((TextView)linearLayout.findViewById(2131362577)).setText((CharSequence)this.menuItems.get((int)n2).getCuisineName());
        // Clears any click listener, so a tap on a header runs no handler.
        linearLayout.setOnClickListener(null);
        return linearLayout;
    }

    /**
     * Sends the favorite toggle for selectedItem again with no ImageView to update, and does
     * nothing while selectedItem is null. toggleFavorite reads isCollect when it is called, so the
     * request's direction follows the dish's state at that moment.
     */
    public void retrySelectedFavorite() {
        if (this.selectedItem != null) {
            this.toggleFavorite(this.selectedItem, null);
        }
    }

    /**
     * Posts the dish id to the collect endpoint. A dish already collected goes under delIds,
     * otherwise under addIds, both with type "dishes", so an uncollected dish with id "42" sends
     * addIds ["42"] and type "dishes". The response is parsed as ModelUtil, and
     * CookbookCollectCallback receives the dish and the icon, which is null on the retry path.
     */
    void toggleFavorite(CookbookItem cookbookItem, ImageView imageView) {
        try {
            ApiRequest apiRequest = new ApiRequest(this.menuFragment);
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray().put(cookbookItem.getDishesId());
            // isCollect is only read here. This method does not flip it, so the local state
            // changes only if the callback changes it.
            if (cookbookItem.isCollect()) {
                jSONObject.put("delIds", (Object)jSONArray);
            } else {
                jSONObject.put("addIds", (Object)jSONArray);
            }
            jSONObject.put("type", (Object)"dishes");
            // send runs before setCallback is registered. Keep this ordering in mind if the
            // request can complete synchronously.
            apiRequest.send(ApiUrls.collectUrl, jSONObject, ModelUtil.class);
            apiRequest.setCallback(new CookbookCollectCallback(this, cookbookItem, imageView));
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }
}
