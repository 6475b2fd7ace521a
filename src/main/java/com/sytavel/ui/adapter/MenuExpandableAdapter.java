/*
 * Feeds an ExpandableListView from a list of GlobalMenu sections: groups map to sections by
 * position, and children map to each section's menuItems. setMenus swaps the list and refreshes
 * the view. A null list in the constructor or in setMenus becomes an empty one, so the counts
 * never read null. Row views are reused through convertView, so every bind sets the row's fields
 * again and attaches a new MenuItemClickListener that passes the item to the fragment.
 */
package com.sytavel.ui.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.models.GlobalMenu;
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.widget.OrverAllFragment;

import java.util.ArrayList;

/**
 * Side menu: one group per GlobalMenu section, one child per menu item. An item shows its icon,
 * its title in its own colour and, when isShowMessagePoint is 1, the unread dot. A tap on an item
 * goes to the fragment.
 */
public class MenuExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Package-visible so MenuItemClickListener can reach onMenuItemClick through the adapter.
     */
    final OrverAllFragment fragment;
    private ArrayList<GlobalMenu> menus;

    public MenuExpandableAdapter(FragmentActivity activity, OrverAllFragment fragment, ArrayList<GlobalMenu> menus) {
        this.inflater = LayoutInflater.from(activity);
        this.fragment = fragment;
        this.menus = menus == null ? new ArrayList<GlobalMenu>() : menus;
    }

    public void setMenus(ArrayList<GlobalMenu> menus) {
        this.menus = menus == null ? new ArrayList<GlobalMenu>() : menus;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return menus.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section whose menuItems is null counts as having no children, so getChild is never
        // asked for one of its rows.
        ArrayList<GlobalMenuItem> items = menus.get(groupPosition).menuItems;
        return items == null ? 0 : items.size();
    }

    @Override
    public GlobalMenu getGroup(int groupPosition) {
        return menus.get(groupPosition);
    }

    @Override
    public GlobalMenuItem getChild(int groupPosition, int childPosition) {
        return menus.get(groupPosition).menuItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id no longer names the same row
        // after setMenus.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_global_menu_group, parent, false);
        }
        String name = getGroup(groupPosition).sectionName;
        TextView titleView = (TextView) convertView.findViewById(R.id.menu_group_title);
        titleView.setText(name);
        // A section without a name shows no header text.
        titleView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_global_menu_child, parent, false);
        }
        final GlobalMenuItem item = getChild(groupPosition, childPosition);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.menu_item_icon);
        TextView titleView = (TextView) convertView.findViewById(R.id.menu_item_title);
        View pointView = convertView.findViewById(R.id.menu_item_point);

        titleView.setText(item.title);
        if (!TextUtils.isEmpty(item.titleColor)) {
            try {
                // A colour without a leading # gets one, so "1a2b3c" and "#1a2b3c" are read the
                // same way.
                titleView.setTextColor(Color.parseColor(item.titleColor.startsWith("#") ? item.titleColor : "#" + item.titleColor));
            } catch (IllegalArgumentException e) {
                // An unreadable colour keeps the layout's text colour.
            }
        }
        if (!TextUtils.isEmpty(item.imageUrl)) {
            ImageLoader.getInstance().displayImage(item.imageUrl, iconView);
        } else {
            iconView.setImageDrawable(null);
        }
        pointView.setVisibility(item.isShowMessagePoint == 1 ? View.VISIBLE : View.GONE);
        // Each bind sets a new listener on the whole row, replacing the one left from the item the
        // row showed before.
        convertView.setOnClickListener(new MenuItemClickListener(this, item));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
