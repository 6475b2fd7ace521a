/*
 * List adapter that shows e-coupon items, one row per item with a name, a validity label, a time
 * range and an image loaded through the shared ImageLoader. Rows are recycled through an
 * EcouponViewHolder kept in the view tag. Each bind attaches a fresh EcouponClickListener, so a
 * recycled row opens the coupon it currently shows.
 */
package com.sytavel.ui.member;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.LanguageManager;
import com.sytavel.ui.coupon.ShopImageLoadingListener;

import java.util.ArrayList;

public class EcouponAdapter extends BaseAdapter {
    Context context;
    FragmentManager fragmentManager;
    LayoutInflater inflater;
    ArrayList<OrderMenuItems.EcounpItem> items;
    /**
     * Not used for display; passed unchanged to MyECouponDetail as the "type" extra when a row is
     * clicked.
     */
    int type;

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    public EcouponAdapter(Context context, FragmentManager fragmentmanager, ArrayList<OrderMenuItems.EcounpItem> arraylist, int i)
    {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if(arraylist == null)
            arraylist = new ArrayList<OrderMenuItems.EcounpItem>();
        fragmentManager = fragmentmanager;
        items = arraylist;
        this.context = context;
        inflater = LayoutInflater.from(context);
        type = i;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    public OrderMenuItems.EcounpItem getItemAt(int position)
    {
        return (OrderMenuItems.EcounpItem)items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return (long)position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        EcouponViewHolder ecouponviewholder;
        OrderMenuItems.EcounpItem ecounpitem;
        // A new row is inflated and its child views are looked up once; later binds reuse the
        // holder stored in the tag and skip findViewById.
        if(view == null)
        {
            ecouponviewholder = new EcouponViewHolder(this);
            // Inflated with no parent, so layout parameters set on the row's root in XML are not
            // applied.
            view = inflater.inflate(0x7f0300b5, null);
            ecouponviewholder.nameView = (TextView)view.findViewById(0x7f0a0370);
            ecouponviewholder.usePeriodView = (TextView)view.findViewById(0x7f0a0360);
            ecouponviewholder.timeView = (TextView)view.findViewById(0x7f0a0361);
            ecouponviewholder.imageView = (ImageView)view.findViewById(0x7f0a00d0);
            view.setTag(ecouponviewholder);
        } else
        {
            ecouponviewholder = (EcouponViewHolder)view.getTag();
        }
        ecounpitem = getItemAt(position);
        ecouponviewholder.nameView.setText(ecounpitem.ecounpName);
        ecouponviewholder.usePeriodView.setText(LanguageManager.getTexts(new String[] {
            "usePeriod", ":"
        }));
        // Shows onTime and offTime joined by " ~ ", so values X and Y display as "X ~ Y".
        ecouponviewholder.timeView.setText((new StringBuilder()).append(ecounpitem.onTime).append(" ~ ").append(ecounpitem.offTime).toString());
        ImageLoader.getInstance().displayImage(getItemAt(position).pic, ecouponviewholder.imageView, new ShopImageLoadingListener(this));
        // Replaced on every bind because the row view may have been recycled from another
        // position.
        view.setOnClickListener(new EcouponClickListener(this, ecounpitem));
        return view;
    }
}
