/*
 * Backs the gift list of CouponShopList by binding each CouponShopItem to a recycled row and
 * attaching per-row listeners for exchange, count changes and the number picker. The item list is
 * swapped by setShopData, which also records the sort type and paging that
 * ExchangeGiftClickListener later passes on, or by setShopItems; both redraw through
 * notifyDataSetChanged. Each item's number field is the count that the minus, plus and picker
 * listeners edit directly.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.models.CouponShopInfos.CouponShopItem;
import com.sytavel.ui.models.NummberPickerItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.ShowPickDialog;

import java.util.ArrayList;

public class CouponShopAdapter extends BaseAdapter {  
	private ArrayList<CouponShopItem> items;
	/**
	 * Read by ExchangeGiftClickListener and sent on as an intent extra.
	 */
	int dataType;
    private LayoutInflater inflater;
    
    @Override
    public Object getItem(int position) {
    	return getItemAt(position);
    }
    
    private DisplayImageOptions imageOptions;
    
    private NummberPickerItem[] pickerItems; 
    
    CouponShopList shopList;
    public CouponShopAdapter(CouponShopList list, ArrayList<CouponShopItem> shopItems,int dataType) {
    	shopList = list;
        // A null list from the caller is replaced by an empty one, so getCount starts at 0.
        items = shopItems == null ? new ArrayList<CouponShopItem>() : shopItems;
        inflater = LayoutInflater.from(shopList.getActivity()); 
        
        imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loading_square)
        .showImageForEmptyUri(R.drawable.loading_square)
        .showImageOnFail(R.drawable.loading_square)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .build();
        this.dataType=dataType;
        // The picker offers counts 1 to 500: slot i-1 holds the text of i, so pickerItems[0] is
        // "1" and pickerItems[499] is "500".
        pickerItems = new NummberPickerItem[500];
		
		for (int i = 1; i <= 500; i++) {
			
			pickerItems[i - 1] = new NummberPickerItem(String.valueOf(i), 0);
		}
    }
    
    public void setShopData(ArrayList<CouponShopItem> shopDatas, int sortType, int currentPage, int pageSize) {
		items = shopDatas;
		this.sortType = sortType;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		notifyDataSetChanged();
	}
    
    public void setShopItems(ArrayList<CouponShopItem> shopItems) {
		this.items = shopItems;
		notifyDataSetChanged();
	}
    
    int sortType; 

	int currentPage;

	int pageSize;
    @Override
    public int getCount() {
        return items.size();
    }
    
    public CouponShopItem getItemAt(int position) {
    	return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	CouponShopViewHolder holder;
    	// A row is inflated and its views cached in a new CouponShopViewHolder only when no
    	// recycled view is given; otherwise the holder is read back from the view's tag.
    	if (convertView == null) {
    		
    		holder = new CouponShopViewHolder(this);
    		convertView = inflater.inflate(R.layout.integralshop_item, null);
    		holder.nameText = (TextView) convertView.findViewById(R.id.item_text);
    		holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
    		holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
    		holder.pictureView = (ImageView) convertView.findViewById(R.id.item_image);
    		holder.pictureView = (ImageView) convertView.findViewById(R.id.item_image);
    		holder.decreaseButton = (ImageView) convertView.findViewById(R.id.iv_minus);
    		holder.increaseButton = (ImageView) convertView.findViewById(R.id.iv_plus);
    		holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
    		convertView.setTag(holder);
    	} else {
    		
			holder = (CouponShopViewHolder) convertView.getTag();
		}
    	
    	CouponShopItem item = getItemAt(position);
    	holder.nameText.setText(item.ecounpName);
    	holder.statusText.setText(item.lastCountInfo);
    	holder.countText.setText(String.valueOf(item.number));
    	// The price text is built from LanguageManager texts placed around costIntegral.
    	holder.priceText.setText(LanguageManager.getTexts(new String[]{"integral","：",}).concat(item.costIntegral) + LanguageManager.getText("integralPer"));
    	ImageLoader.getInstance().displayImage(getItemAt(position).pic, holder.pictureView, new ShopImageLoadingListener(this));
    	// Listeners are created anew on every bind, so a recycled row acts on the item at its
    	// current position.
    	convertView.setOnClickListener(new ExchangeGiftClickListener(this, item, position));
    	holder.decreaseButton.setOnClickListener(new DecreaseClickListener(this, item, holder));
    	holder.increaseButton.setOnClickListener(new IncreaseClickListener(this, item, holder));
    	holder.countText.setOnClickListener(new NumberPickClickListener(this, item, holder));

    	return convertView;
    }
	    /**
	     * Opens the count picker as a child dialog of CouponShopList. The chosen value comes back
	     * through NumberPickCallback, which writes it to the item and to the given TextView.
	     */
	    public void showNumberPicker(CouponShopItem i,TextView num) {
	    	ShowPickDialog<NummberPickerItem> nummber = new ShowPickDialog<NummberPickerItem>();
			
			nummber.setPickListener(new NumberPickCallback(this, i, num));
			
			Bundle bundle = new Bundle();
			bundle.putParcelableArray("pick", pickerItems);
			// sortID is the item's current count as text, or empty when the count is 0 or less.
			bundle.putString("sortID", i.number > 0 ? String.valueOf(i.number) : "");
			bundle.putString("title", LanguageManager.getText("kTakeAwayMenuCellQuantityKey"));
			nummber.setArguments(bundle);
			nummber.show(shopList.getChildFragmentManager(), "ShowShopTypeDialog");
		}
}
