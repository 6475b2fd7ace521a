/*
 * List adapter for per-shop points entries: each row shows the shop name, its points and a convert
 * button. Rows are recycled through an IntegralViewHolder in the view tag. Each bind attaches new
 * listeners for the item now shown: the button opens the shop through ShopClickListener and the
 * row opens the points detail through IntegralClickListener. The list can be swapped later with
 * setItems.
 */
package com.sytavel.ui.member;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.ui.models.MemberIntegralItem;
import com.sytavel.util.LanguageManager;

import java.util.ArrayList;

public class IntegralAdapter extends BaseAdapter {
    int type;
    Context context;
    FragmentManager fragmentManager;
    LayoutInflater inflater;
    ArrayList<MemberIntegralItem> items;

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    public IntegralAdapter(Context context, FragmentManager fragmentmanager, ArrayList<MemberIntegralItem> arraylist, int i)
    {
        type = 0;
        // Only the constructor maps a null list to an empty one.
        if(arraylist == null)
            arraylist = new ArrayList<MemberIntegralItem>();
        fragmentManager = fragmentmanager;
        items = arraylist;
        this.context = context;
        inflater = LayoutInflater.from(context);
        type = i;
    }

    /**
     * Replaces the backing list and tells the attached view to redraw. The list is kept as given
     * and getCount reads its size directly, so it must not be null.
     */
    public void setItems(ArrayList<MemberIntegralItem> arraylist)
    {
        items = arraylist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    public MemberIntegralItem getItemAt(int position)
    {
        return (MemberIntegralItem)items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        IntegralViewHolder integralviewholder;
        MemberIntegralItem memberintegralitem;
        // The first use of a row inflates it and looks up its three child views; reused rows read
        // the holder back from the tag.
        if(view == null)
        {
            integralviewholder = new IntegralViewHolder(this);
            view = inflater.inflate(0x7f0300b0, null);
            integralviewholder.nameView = (TextView)view.findViewById(0x7f0a00c2);
            integralviewholder.integralView = (TextView)view.findViewById(0x7f0a036b);
            integralviewholder.convertButton = (Button)view.findViewById(0x7f0a0111);
            view.setTag(integralviewholder);
        } else
        {
            integralviewholder = (IntegralViewHolder)view.getTag();
        }
        memberintegralitem = getItemAt(position);
        integralviewholder.nameView.setText(memberintegralitem.shopName);
        integralviewholder.convertButton.setText(LanguageManager.getText("convert"));
        // The points value is converted with String.valueOf, because setText with a bare int would
        // be read as a resource id.
        integralviewholder.integralView.setText(String.valueOf(memberintegralitem.integral));
        // Both listeners are rebuilt on every bind, so a recycled row never acts on the item it
        // showed before.
        integralviewholder.convertButton.setOnClickListener(new ShopClickListener(this, memberintegralitem));
        view.setOnClickListener(new IntegralClickListener(this, memberintegralitem));
        return view;
    }
}
