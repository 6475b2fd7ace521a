/*
 * Feeds a list of coupons to a list view, one inflated coupon_item row per coupon, each with its
 * picture loaded asynchronously. setCoupons swaps the backing list and asks the view to redraw.
 * getView then reuses recycled rows through a CouponViewHolder stored in the row's tag, so the
 * three child lookups run once per row instance rather than on every bind.
 */
package com.sytavel.ui.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.coupon.ShopImageLoadingListener;
import com.sytavel.ui.models.CouponInfos;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * Held by reference. It is null until setCoupons is called, and getCount treats null as an
     * empty list.
     */
    private List<CouponInfos.CouponInfo> coupons;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater;

    public CouponAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
        // Loading, an empty URI and a failed load all show the same default picture; decoded
        // images are cached in memory and on disk.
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
        CouponViewHolder holder;
        // A fresh row is inflated and its children are cached in a new holder; a recycled row
        // hands back the holder saved in its tag.
        if (convertView == null) {
            holder = new CouponViewHolder(this);
            convertView = inflater.inflate(R.layout.coupon_item, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.coupon_picture);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // Rows alternate by parity: position 0 shows the title and hides the subtitle, position 1
        // does the reverse, and position 2 is laid out like 0 again.
        holder.title.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
        holder.subtitle.setVisibility(position % 2 == 1 ? View.VISIBLE : View.GONE);
        CouponInfos.CouponInfo coupon = this.coupons.get(position);
        // Each bind starts a new asynchronous load, with a new ShopImageLoadingListener tied to
        // this adapter.
        ImageLoader.getInstance().displayImage(coupon.picture, holder.picture, imageOptions,
                new ShopImageLoadingListener(this));
        return convertView;
    }
}
