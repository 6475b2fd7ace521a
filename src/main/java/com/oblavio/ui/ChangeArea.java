/*
 * Lets the user pick a city, then one of its regions, then one of its towns from three collapsible
 * lists, or jump to a city or region through a keyword search, and then returns or saves the
 * choice. The three ChangeAreaFragment lists report taps to onAreaSelected, which records the
 * choice and calls refreshAreaLists to reset the selected flags and fill the next level's list.
 * applyAreaItem does the same for a search result. The areas tree and the selected fields are
 * shared by all of these, and finishWithResult reads the selected fields when the user confirms.
 */
package com.oblavio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.UIApplication;
import com.oblavio.data.Area;
import com.oblavio.data.AreaQuery;
import com.oblavio.ui.changearea.AreaSelectListener;
import com.oblavio.ui.changearea.ChangeAreaFragment;
import com.oblavio.ui.changearea.ChangeAreaSearchFragment;
import com.oblavio.ui.model.AreaItem;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 功能:切换地区主界面。
 * 
 * @category UI
 */
public class ChangeArea extends BaseActivity implements AreaSelectListener {

	@InjectView(R.id.id_actionbar)private ActionBar			actionBar;
	@InjectView(R.id.id_total_order_editText_keyWords)		EditText                 keyWordsEditText;
	@InjectView(R.id.id_search_btn_done)					Button    				 doneButton;
	@InjectView(R.id.id_search_imageView_keyWords_cancel)	ImageView				 keyWordsCancelImage;
	@InjectView(R.id.id_main_home_changeArea_iv_city)		ImageView                cityArrowImage;
    @InjectView(R.id.id_main_home_changeArea_iv_town)		ImageView                townArrowImage;
    @InjectView(R.id.id_main_home_changeArea_iv_area)		ImageView                areaArrowImage;                        

	@InjectView(R.id.id_main_home_changeArea_tv_city)		TextView                 cityTextView;
	@InjectView(R.id.id_main_home_changeArea_tv_area)		TextView                 areaTextView;
	@InjectView(R.id.id_main_home_changeArea_tv_town)		TextView                 townTextView;

	/**
	 * Holds the search result fragment (container3). The done button swaps it with searchView.
	 */
	@InjectView(R.id.id_layout_fragment_container3)	private View listView;
	@InjectView(R.id.id_layout_fragment_container4)private View  searchView;
	
	@InjectView(R.id.login_status)	View loginStatusView;
	@InjectView(R.id.id_main_home_changeArea_fragment_containner_city)		View                              cityLayout;
	@InjectView(R.id.id_main_home_changeArea_fragment_containner_area)		View                              areaLayout;
	@InjectView(R.id.id_main_home_changeArea_fragment_containner_town)		View                              townLayout;

	/**
	 * Cities in index order; each city's children are its regions and each region's children are
	 * its towns. Every index used below is a position in these lists, so they must be filled
	 * before any selection method runs.
	 */
	ArrayList<Area> areas;
	ArrayList<AreaItem> areaItems;

	AreaLoaderCallbacks areaLoaderCallbacks;
	ChangeAreaFragment cityFragment; 
	ChangeAreaFragment areaFragment; 
	ChangeAreaFragment townFragment; 
	ChangeAreaSearchFragment searchFragment;
	/**
	 * Read from the launch intent. In finishWithResult it decides whether the choice is returned
	 * to the caller or saved to the session.
	 */
	WhenceType whenceType;
	AreaQuery areaQuery;
	ChangeArea activity;
	AreaSession session;
	
	RequestType viewType = RequestType.TYPE_DEFAULT;
	/**
	 * Index into areas of the chosen city. refreshAreaLists uses it to find the region list for a
	 * region choice, so it must be set before a region is chosen.
	 */
	int selectedCityIndex = 0;
	int selectedRegionIndex = 0;
	
	/**
	 * selectedRegion and selectedTown may hold a placeholder Area named for "all area" with no id
	 * set. finishWithResult treats an empty id as no region or town and sends a null name.
	 */
	Area selectedCity = null;
	Area selectedRegion = null;
	Area selectedTown;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_main_change_area);
		whenceType = (WhenceType) getIntent().getSerializableExtra("whenceType");
		activity = this;
		areaLoaderCallbacks = new AreaLoaderCallbacks(this,activity);
		areaLoaderCallbacks.setShowProgress(false);
		UIApplication.getInstance().setActive(true);
		setUpViews();
	}
	
	private void setUpViews () {

		actionBar.setProgressBarVisibility(View.GONE);
		actionBar.setHomeAction(new AreaBackAction(this));
		actionBar.addAction(new AreaOkAction(this,getString(R.string.str_public_ok)));

		// All four fragments go in one transaction so they are attached together. The search
		// fragment goes into listView's container, not into a list container.
		FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
		cityFragment = new ChangeAreaFragment();
		cityFragment.setAreaSelectListener(this);
		localFragmentTransaction.add(R.id.id_main_home_changeArea_fragment_containner_city, cityFragment);
		areaFragment = new ChangeAreaFragment();
		areaFragment.setAreaSelectListener(this);
		localFragmentTransaction.add(R.id.id_main_home_changeArea_fragment_containner_area, areaFragment);
		townFragment = new ChangeAreaFragment();
		townFragment.setAreaSelectListener(this);
		localFragmentTransaction.add(R.id.id_main_home_changeArea_fragment_containner_town, townFragment);
		searchFragment = new ChangeAreaSearchFragment();
		localFragmentTransaction.add(R.id.id_layout_fragment_container3, searchFragment);
		localFragmentTransaction.commit();
		
		// Simulates a tap on the city header, so its click handling runs as if the user had opened
		// the city list.
		findViewById (R.id.id_main_home_changeArea_layout_city).performClick();
		viewType = RequestType.TYPE_DEFAULT;
		// restartLoader drops any earlier loader under id 1 and starts a fresh load whose results
		// go to areaLoaderCallbacks.
		getSupportLoaderManager().restartLoader(1, null, areaLoaderCallbacks);
	}
	
	/**
	 * Both steps are needed. The soft-input mode stops the keyboard from reopening when the window
	 * regains focus, and hideSoftInputFromWindow closes a keyboard already open for the keyword
	 * box.
	 */
	final void hideKeyboard() {  
        getWindow().setSoftInputMode(  
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
        InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(keyWordsEditText.getWindowToken(), 0);
    }
	
	/**
	 * Click handler shared by the headers and the search controls. Tapping a header whose list is
	 * shown collapses that list and points its arrow up. Otherwise that list opens, the other two
	 * close, and updateArrows points only its arrow down.
	 */
	public void OnClickListener(View paramView) {
		switch (paramView.getId()) {
		case R.id.id_main_home_changeArea_layout_city:
			if (cityLayout.isShown()) {
				cityArrowImage.setImageResource(R.drawable.image_arrow_up);
				cityLayout.setVisibility(View.GONE);
			} else {
				cityLayout.setVisibility(View.VISIBLE);
				areaLayout.setVisibility(View.GONE);
				townLayout.setVisibility(View.GONE);
				updateArrows (paramView);
			}
			break;
		case R.id.id_main_home_changeArea_layout_region:
			if (areaLayout.isShown()) {
				areaArrowImage.setImageResource(R.drawable.image_arrow_up);
				areaLayout.setVisibility(View.GONE);
			} else {
				cityLayout.setVisibility(View.GONE);
				areaLayout.setVisibility(View.VISIBLE);
				townLayout.setVisibility(View.GONE);
				updateArrows (paramView);
			}
			break;
		case R.id.id_main_home_changeArea_layout_town:
			if (townLayout.isShown()) {
				townArrowImage.setImageResource(R.drawable.image_arrow_up);
				townLayout.setVisibility(View.GONE);
			} else {
				cityLayout.setVisibility(View.GONE);
				areaLayout.setVisibility(View.GONE);
				townLayout.setVisibility(View.VISIBLE);
				updateArrows (paramView);
			}
			break;
		// Only resets the city and region arrows; no list visibility changes.
		case R.id.id_main_home_changeArea_iv_keyword:
			cityArrowImage.setImageResource(R.drawable.image_arrow_up);
			areaArrowImage.setImageResource(R.drawable.image_arrowhead_down);
			break;
		case R.id.id_search_imageView_keyWords_cancel:
			keyWordsEditText.setText("");
			break;
		// A non-empty keyword shows the result container and runs the search in searchFragment. An
		// empty keyword restores the default view: the results are hidden, searchView is shown,
		// and the cancel icon is made INVISIBLE so it keeps its space.
		case R.id.id_search_btn_done:
			String str = keyWordsEditText.getText().toString();
			if (!TextUtils.isEmpty(str)) {	
				listView.setVisibility(View.VISIBLE);
				searchView.setVisibility(View.GONE);
				keyWordsCancelImage.setVisibility(View.VISIBLE);
				searchFragment.search(str);
			} else {
				keyWordsEditText.clearFocus();
				listView.setVisibility(View.GONE);
				searchView.setVisibility(View.VISIBLE);
				keyWordsCancelImage.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Only the three header ids change anything; any other view leaves the arrows as they are.
	 */
	private void updateArrows (View view) {
		
		switch (view.getId()) {
		case R.id.id_main_home_changeArea_layout_city:
			cityArrowImage.setImageResource(R.drawable.image_arrowhead_down);
			areaArrowImage.setImageResource(R.drawable.image_arrow_up);
			townArrowImage.setImageResource(R.drawable.image_arrow_up);
			break;
		case R.id.id_main_home_changeArea_layout_region:
			cityArrowImage.setImageResource(R.drawable.image_arrow_up);  
			townArrowImage.setImageResource(R.drawable.image_arrow_up);
			areaArrowImage.setImageResource(R.drawable.image_arrowhead_down);
            break;
		case R.id.id_main_home_changeArea_layout_town:
			cityArrowImage.setImageResource(R.drawable.image_arrow_up);          
			areaArrowImage.setImageResource(R.drawable.image_arrow_up);
			townArrowImage.setImageResource(R.drawable.image_arrowhead_down);
			break;
		default:
		}
	}

	/**
	 * Applies a search result built by buildAreaItems; a null item does nothing. The city part
	 * runs first because refreshAreaLists for a city resets the region to the city's first one and
	 * the town to "all", and a region item then overrides that. Example: cityIndex 2, regionIndex
	 * 3, type REGION selects areas[2] and its fourth region, and the town list shows that region's
	 * towns.
	 */
	public void applyAreaItem(AreaItem areaItem) {
		if (null != areaItem) {
			cityTextView.setText(Html.fromHtml(getString(R.string.str_public_city,areas.get(areaItem.getCityIndex()).getName(),areas.get(areaItem.getCityIndex()).getDescription())));
			
			selectedCity = areas.get(areaItem.getCityIndex());
			selectedCityIndex = areaItem.getCityIndex();
			refreshAreaLists (AreaType.AREATYPE_CITY, selectedCityIndex, selectedCity);
			if (areaItem.getType() == AreaType.AREATYPE_REGION) {
			    selectedRegion = (Area) areas.get(areaItem.getCityIndex()).getChildren().get(areaItem.getRegionIndex());
			    selectedRegionIndex = areaItem.getRegionIndex();
			    refreshAreaLists (AreaType.AREATYPE_REGION, selectedRegionIndex, selectedRegion);
			    areaTextView.setText(Html.fromHtml(getString(R.string.str_public_region, selectedRegion.getName(),selectedRegion.getDescription())));
			    cityLayout.setVisibility(View.GONE);
				areaLayout.setVisibility(View.VISIBLE);
			} else {
				// A city item leaves the region as a placeholder with no id, so finishWithResult
				// reports no region name.
				Area allArea = new Area ();
				allArea.setName(getString(R.string.str_public_all_area));
				selectedRegion = allArea;
				cityLayout.setVisibility(View.VISIBLE);
				areaLayout.setVisibility(View.GONE);
				areaTextView.setText(Html.fromHtml(getString(R.string.str_public_region, getString(R.string.str_public_all_area),"")));
			}	
			
			// Clearing the box first means the done click takes the empty-keyword path, which
			// hides the results and shows the lists again.
			keyWordsEditText.setText("");
			doneButton.performClick();
		}
	}

	/**
	 * Called by the three list fragments; paramInt is the tapped item's index in the list that
	 * sent it. A city or region choice stores the choice, rebuilds the lower lists through
	 * refreshAreaLists, and opens the next list down. A town choice only records the town and
	 * changes its label, leaving the lists as they are.
	 */
	@Override
	public void onAreaSelected(AreaType paramAreaType, int paramInt, Area paramArea) {
		switch (paramAreaType) {
		case AREATYPE_CITY:
			cityTextView.setText(Html.fromHtml(getString(R.string.str_public_city, paramArea.getName(),paramArea.getDescription())));
			
			selectedCity = paramArea;
			selectedCityIndex = paramInt;
			refreshAreaLists (AreaType.AREATYPE_CITY, paramInt, paramArea);
			cityLayout.setVisibility(View.GONE);
			areaLayout.setVisibility(View.VISIBLE);
			townLayout.setVisibility(View.GONE);
			break;
		case AREATYPE_REGION:
			
			areaTextView.setText(Html.fromHtml(getString(R.string.str_public_region, paramArea.getName(),paramArea.getDescription())));
			
			selectedRegion = paramArea;
			selectedRegionIndex = paramInt;
			refreshAreaLists (AreaType.AREATYPE_REGION, paramInt, paramArea);
			cityLayout.setVisibility(View.GONE);
			areaLayout.setVisibility(View.GONE);
			townLayout.setVisibility(View.VISIBLE);
			break;
		case AREATYPE_TOWN:
			
			townTextView.setText(Html.fromHtml(getString(R.string.str_public_twon, paramArea.getName(),paramArea.getDescription())));
			selectedTown = paramArea;
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps the selected flags in the areas tree in step with the choice and fills the lower
	 * lists. For a city, position is the city's index: only that city and its first region stay
	 * flagged, and the region and town lists are filled from that city and its first region. For a
	 * region, position is the region's index within selectedCityIndex, and city flags are left
	 * untouched. In both cases the town resets to an "all area" placeholder.
	 */
	private void refreshAreaLists (AreaType type, int position, Area area) {
		
		switch (type) {
		case AREATYPE_CITY:
			int cityCount = areas.size ();
			for (int index=0; index<cityCount; index++) {
				Area city = areas.get(index);
				city.setSelected(position==index);
				int regionCount = city.getChildren().size();
				for (int pos=0; pos<regionCount; pos++) {
					((Area) city.getChildren().get(pos)).setSelected(position==index && pos == 0);
				}
			}
			
			// get(0) needs the chosen city to have at least one region; an empty region list
			// throws IndexOutOfBoundsException.
			selectedRegion = (Area) areas.get(position).getChildren().get(0);
			areaTextView.setText(Html.fromHtml(getString(R.string.str_public_region, selectedRegion.getName(),"")));
			areaFragment.setAreas(areas.get(position).getChildren(),AreaType.AREATYPE_REGION);
			
			Area town = new Area ();
			town.setName(getString(R.string.str_public_all_area));
			selectedTown = town;
			townFragment.setAreas(((Area) areas.get(position).getChildren().get(0)).getChildren(),AreaType.AREATYPE_TOWN);
			townTextView.setText(Html.fromHtml(getString(R.string.str_public_twon, getString(R.string.str_public_all_area),"")));
			break;
		case AREATYPE_REGION:
			int citiesCount = areas.size ();
			
			// Example: with selectedCityIndex 1 and position 2, only areas[1].children[2] stays
			// flagged, across every city.
			for (int index=0; index<citiesCount; index++) {
				Area city = areas.get(index);
				int regionCount = city.getChildren().size();
				for (int pos=0; pos<regionCount; pos++) {
					((Area) city.getChildren().get(pos)).setSelected(selectedCityIndex==index && pos == position);
				}
			}
			
			Area townArea = new Area ();
			townArea.setName(getString(R.string.str_public_all_area));
			selectedTown = townArea;
			townFragment.setAreas(((Area) areas.get(selectedCityIndex).getChildren().get(position)).getChildren(),AreaType.AREATYPE_TOWN);
			townTextView.setText(Html.fromHtml(getString(R.string.str_public_twon, getString(R.string.str_public_all_area),"")));
			break;
		default:
		}
	}
	
	/**
	 * Ends the screen with the current choice. whenceType must be non-null, because switching on a
	 * null enum throws NullPointerException. Every branch finishes with the same exit animation.
	 */
	final void finishWithResult () {
		switch (whenceType) {
		// For the advance search, the choice goes back in the result intent. A region or town with
		// an empty id (the "all" placeholder) is sent with a null name, and a null selection is
		// sent as empty strings for both id and name.
		case WHENCE_TYPE_ADVANCE_SEARCH : 
			Intent intent = new Intent();
			
			intent.putExtra("isReport", true);
			if (null != selectedCity) {
			    intent.putExtra("cityId", selectedCity.getId());
			    intent.putExtra("cityName", selectedCity.getName());
			}
			
			if (null != selectedRegion) {
			    intent.putExtra("regionId", selectedRegion.getId());
			    intent.putExtra("regionName", TextUtils.isEmpty(selectedRegion.getId()) ? null : selectedRegion.getName());
			} else {
				intent.putExtra("regionId", "");
				intent.putExtra("regionName", "");
			}
			
			if (null != selectedTown) {
				intent.putExtra("townId", selectedTown.getId());
				intent.putExtra("townName", TextUtils.isEmpty(selectedTown.getId()) ? null : selectedTown.getName());
			} else {
				intent.putExtra("townId", "");
				intent.putExtra("townName", "");
			}			 
	        
	        setResult(RESULT_OK, intent);		
	        
	    	break;
	    // From the main or more screens, the choice is saved through UserSession, the update-home
	    // broadcast is sent, and a toast is shown. With no city chosen, nothing is saved and
	    // setResult is never called, so the caller gets the default cancelled result.
	    case WHENCE_TYPE_MAIN :
	    case WHENCE_TYPE_MORE :
	    	if (null == selectedCity) {
	    		break;
	    	}
	    	Intent localIntent = new Intent();
			String regionId = null;
			String regionName = null;
			String townId = null;
			String townName = null;
			
			if (null != selectedRegion) {
				regionId = selectedRegion.getId();
				regionName = TextUtils.isEmpty(selectedRegion.getId()) ? null : selectedRegion.getName();
			} 
			if (null != selectedTown) {
				townId = selectedTown.getId();
				townName = TextUtils.isEmpty(selectedTown.getId()) ? null : selectedTown.getName();
			} 
			
			UserSession.saveArea(selectedCity.getId(),selectedCity.getName(),regionId,regionName,townId,townName);
			
			setResult(RESULT_OK, localIntent);		
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("ANDROID.ACTION.YORKWELL_UPDATE_HOME");
	        activity.sendBroadcast(broadcastIntent);
			ToastUtils.showToast( R.string.str_change_area, Toast.LENGTH_SHORT);

	        break;
	    default:     	
		}
		finish ();
		activity.overridePendingTransition(0, R.anim.more_translate_fadin);
	}
    
	/**
	 * Only the first back-key release (repeat count 0) cancels the screen, without saving
	 * anything, and returns false. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			setResult(RESULT_CANCELED, new Intent());
			finish();
			activity.overridePendingTransition(0, R.anim.more_translate_fadin);
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 功能描述: get areas. <br>
	 */
	public ArrayList<AreaItem> buildAreaItems() {
		// Flattens the tree into the list that applyAreaItem applies: the selected city, then its
		// regions, then every other city in index order, each followed by its regions. Towns are
		// not listed, and city items carry region index 0. Example: three cities with 1, 2 and 0
		// regions and selectedCityIndex 1 give city1, region1.0, region1.1, city0, region0.0,
		// city2.
		ArrayList<AreaItem> list = new ArrayList<AreaItem>();
		Area area = areas.get(selectedCityIndex);
		list.add(new AreaItem(area.getName(), selectedCityIndex, 0, AreaType.AREATYPE_CITY));
		
		// 加入当前城市的地区列表
		int regionsCount = area.getChildren().size();
		for (int index = 0; index < regionsCount; index++) {
			list.add(new AreaItem(((Area) area.getChildren().get(index)).getName(), selectedCityIndex,
					index, AreaType.AREATYPE_REGION));
		}

		// 加入其他城市的地区列表
		int citiesCount = areas.size();
		for (int pos = 0; pos < citiesCount; pos++) {
			if (pos != selectedCityIndex) {
				Area currentCity = areas
						.get(pos);

				list.add(new AreaItem(currentCity.getName(), pos, 0,
						AreaType.AREATYPE_CITY));
				
				regionsCount = currentCity.getChildren().size();

				for (int i = 0; i < regionsCount; i++) {
					list.add(new AreaItem(
							((Area) currentCity.getChildren().get(i)).getName(), pos, i,
							AreaType.AREATYPE_REGION));
				}
			}

		}
		
		return list;
	}
}
