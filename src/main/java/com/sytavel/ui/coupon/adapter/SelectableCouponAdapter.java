/*
 * Lists coupons like the plain coupon adapter, but adds check boxes to each row and tracks which
 * coupons are chosen. Each row carries two check boxes, and at most one of them is visible, picked
 * by row parity and the selectable flag. Check changes flow from ItemCheckedListener or
 * ItemCheckedListenerAlt into the coupon's isSelected flag. They also reach selectedUseIds through
 * updateSelection, and callers read that list directly from the public field.
 */
package com.sytavel.ui.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.coupon.ShopImageLoadingListener;
import com.sytavel.ui.models.CouponInfos;

import java.util.ArrayList;
import java.util.List;

public class SelectableCouponAdapter extends BaseAdapter {

    /**
     * Package-private so the check listeners can read and write coupons by position. It is null
     * until setCoupons is called, and is then counted as empty.
     */
    List<CouponInfos.CouponInfo> coupons;
    /**
     * Stays null until the first check change with a non-empty useId. After that it holds each
     * selected useId once, in the order the ids were selected.
     */
    public List<String> selectedUseIds;
    /**
     * Defaults to false, so no check box is visible until setSelectable(true) is called.
     */
    private boolean selectable;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater;

    public SelectableCouponAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultpic_shangpin_320_320)
                .showImageForEmptyUri(R.drawable.defaultpic_shangpin_320_320)
                .showImageOnFail(R.drawable.defaultpic_shangpin_320_320)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
    }

    public void setCoupons(List<CouponInfos.CouponInfo> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, so the check boxes appear or hide at once.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.coupons != null ? this.coupons.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return this.coupons != null ? this.coupons.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SelectableViewHolder holder;
        if (convertView == null) {
            holder = new SelectableViewHolder(this);
            convertView = inflater.inflate(R.layout.coupon_item, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.coupon_picture);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.left);
            holder.secondCheckBox = (CheckBox) convertView.findViewById(R.id.right);
            convertView.setTag(holder);
        } else {
            holder = (SelectableViewHolder) convertView.getTag();
        }
        CouponInfos.CouponInfo coupon = this.coupons.get(position);
        // Listeners are replaced before setChecked below. The check state written for this coupon
        // then reaches a listener bound to this position, not one left on the recycled row for its
        // old position.
        holder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, position));
        holder.secondCheckBox.setOnCheckedChangeListener(new ItemCheckedListenerAlt(this, position));
        holder.title.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
        holder.subtitle.setVisibility(position % 2 == 1 ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, keeps the box's layout space. Example: when selectable, position 3
        // shows only the right box; when not selectable, neither box shows.
        holder.checkBox.setVisibility(this.selectable && position % 2 == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.secondCheckBox.setVisibility(this.selectable && position % 2 == 1 ? View.VISIBLE : View.INVISIBLE);
        // Both boxes mirror the same flag. If setChecked changes a box's state, its new listener
        // writes the same value back and syncs selectedUseIds for this coupon.
        holder.checkBox.setChecked(coupon.isSelected);
        holder.secondCheckBox.setChecked(coupon.isSelected);
        ImageLoader.getInstance().displayImage(coupon.picture, holder.picture, imageOptions,
                new ShopImageLoadingListener(this));
        return convertView;
    }

    /**
     * Adds or removes one useId without creating duplicates; a null or empty id is ignored.
     * Example: selecting "A" twice leaves [A], and deselecting "A" then leaves []; deselecting an
     * id that is not in the list changes nothing.
     */
    final void updateSelection(final String useId, final boolean isSelected) {
        if (!TextUtils.isEmpty(useId)) {
            // Created lazily here, so the list exists only after a usable id has come through.
            selectedUseIds = selectedUseIds == null ? new ArrayList<String>() : selectedUseIds;
            if (isSelected && !selectedUseIds.contains(useId)) {
                selectedUseIds.add(useId);
            }
            if (!isSelected && selectedUseIds.contains(useId)) {
                selectedUseIds.remove(useId);
            }
        }
    }
}
