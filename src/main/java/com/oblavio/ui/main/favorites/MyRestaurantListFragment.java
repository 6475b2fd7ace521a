/*
 * Shows the user's favourite restaurants in a pull-to-refresh list and handles deleting them. type
 * is read from the fragment arguments in onCreate. The layout's ListView is swapped for a
 * PullToRefreshListView in onCreateView, and onActivityCreated builds a RestaurantListAdapter over
 * the shared restaurants list inside a DietHelper, then restarts loader 1. OnClickListener starts
 * a DeleteRestaurantTask when the list is not empty. confirmDelete shows a dialog whose buttons
 * both report to one DeleteConfirmListener. copyRestaurants rebuilds items as LocationInfo copies
 * of restaurants, index for index.
 */
package com.oblavio.ui.main.favorites;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblavio.ui.R;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.ui.model.LocationInfo;
import com.oblavio.ui.model.RestaurantItem2;
import com.oblavio.util.DataHelper;
import com.oblavio.util.DietHelper;
import com.oblavio.util.ListLoaderCallback;
import com.oblavio.widget.AlertDialogBuilder;

import java.util.ArrayList;

public class MyRestaurantListFragment extends ListFragment{
	// 分页
	int page = 1;
	int offset = 0;
	int pageSize = 50;
	RestaurantListAdapter adapter;
	DietHelper listAdapter;
	
	ArrayList<RestaurantItem2> restaurants;
	ArrayList<LocationInfo> items;
	PullToRefreshListView refreshList;
	ApiResponse userInfo;
	ListLoaderCallback<RestaurantItem2> loaderCallback = new RestaurantLoaderCallback(this, this);
	Handler handler = new RestaurantHandler(this);
	DataHelper helper;
	int type;
	
	/**
	 * The class name is the Bundle key for type, so callers must store type under this same
	 * string.
	 */
	private static final String argumentKey =
			MyRestaurantListFragment.class.getName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		// With no arguments type is 3. If arguments exist but lack the key, Bundle.getInt returns
		// 0.
		type = args != null ? args.getInt(argumentKey)
				: 3;
		
		page = 1;
		page = 1;
		pageSize = 50;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listfragment_util_view_, container, false);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		
		ViewGroup parent = (ViewGroup) listView.getParent();

		int lvIndex = parent.indexOfChild(listView);
		parent.removeViewAt(lvIndex);

		refreshList = new PullToRefreshListView(getActivity());
		parent.addView(refreshList, lvIndex, listView.getLayoutParams());
		
		refreshList.setShowIndicator(false);
		refreshList.setMode(Mode.PULL_FROM_START);
		
		((ListView)refreshList.getRefreshableView()).setDivider(null);		
		((ListView)refreshList.getRefreshableView()).setCacheColorHint(0);
		refreshList.setOnRefreshListener(new RestaurantRefreshListener(this));
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (adapter == null) {
			restaurants = new ArrayList<RestaurantItem2>();
			// getListView is valid here because onCreateView has already run when
			// onActivityCreated is called.
			adapter = new RestaurantListAdapter(getActivity(), this, restaurants, getListView());
			listAdapter = new DietHelper(getActivity(), adapter, false);
			listAdapter.setListener(new RestaurantAdapterListener(this));
		}
		// Attached on every call, even when the adapters were kept from an earlier view.
		setListAdapter(listAdapter);
	
		// A new load runs each time the activity is created.
		loadData();
	}
	
	protected void loadData() {
		getLoaderManager().restartLoader(1, null, loaderCallback);
	}
	
	public void OnClickListener(View view) {
		// An unloaded (null) or empty list ends the click here, so no delete task starts with
		// nothing to delete.
		if (restaurants == null || restaurants.size() <= 0) {
			return;
		} else {
			// The task is given this fragment and run with the single argument 1.
			new DeleteRestaurantTask(this).execute(1);
		}
	}
	
	void confirmDelete(int id) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(getActivity());
		dialog.setTitle(R.string.str_public_prompt_alter);
		dialog.setMessage(R.string.str_favorite_restaurant_is_delete);
		// One listener instance, holding the id, receives both the cancel and the OK click.
		DeleteConfirmListener listener = new DeleteConfirmListener(this, id);
		dialog.setNegativeButton(R.string.str_public_cancel, listener);
		dialog.setPositiveButton(R.string.str_public_ok, listener);
		dialog.create().show();
	}
	
	/**
	 * restaurants must be non-null before this runs, since its size is read without a check. It is
	 * created in onActivityCreated.
	 */
	public void copyRestaurants() {
	    // The items list is created once and cleared on later calls. Repeated calls therefore
	    // never duplicate entries: with 3 restaurants, items holds exactly 3 after every call.
	    if (items == null) {
	    	 items = new ArrayList<LocationInfo>();
	    }
	    else {
	    	items.clear();
	    }
	    int length = restaurants.size();
	    for (int i = 0; i < length; i++) {
	    	LocationInfo item = new LocationInfo();
	    	// Double.valueOf converts each restaurant's longitude and latitude into the Double
	    	// values LocationInfo stores.
	    	item.setLongitude(Double.valueOf(restaurants.get(i).getLongitude()));
	    	item.setLatitude(Double.valueOf(restaurants.get(i).getLatitude()));
	    	item.setId(restaurants.get(i).getId());
	    	item.setType(restaurants.get(i).getType());
	    	item.setName(restaurants.get(i).getName());
	    	item.setAddress(restaurants.get(i).getAddress());
	    	items.add(item);
	    }
	}
}
