/*
 * Feeds an expandable list whose groups are shops and whose children are each shop's tables.
 * CallServiceActivity hands in the data with setShops and the handler with setHandler, and
 * switches checkable mode. getChildView binds each table row and attaches a TableClickListener
 * that reads checkable, checkedIds, handler and activity straight from this adapter. Checks live
 * in checkedIds, keyed by table id, so they outlast view recycling, and they are wiped when
 * checkable mode ends.
 */
package com.sytavel.ui.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.CallServiceActivity;
import com.sytavel.ui.models.BindTableItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bound tables grouped by shop. In checkable mode each table row has a check box; a tap toggles it
 * and posts message 52 (obj: checked, arg1: group, arg2: child) to the handler. Otherwise a tap
 * opens the table's service screen.
 */
public class ShopTableAdapter extends BaseExpandableListAdapter {

    final CallServiceActivity activity;
    private LayoutInflater inflater;
    private List<BindTableItem.Data.Shop> shops = new ArrayList<BindTableItem.Data.Shop>();
    Handler handler;
    boolean checkable = false;
    /**
     * Ids of the checked tables, so a redrawn row keeps its check.
     */
    final Set<String> checkedIds = new HashSet<String>();

    public ShopTableAdapter(CallServiceActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setShops(List<BindTableItem.Data.Shop> shops) {
        // Keeps the caller's list itself rather than a copy. A null argument becomes an empty
        // list, so the counts below never see null.
        this.shops = shops == null ? new ArrayList<BindTableItem.Data.Shop>() : shops;
    }

    public void clear() {
        // Drops the shops but leaves checkedIds as they are.
        shops = new ArrayList<BindTableItem.Data.Shop>();
    }

    /**
     * Leaving checkable mode drops the checks.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable) {
            checkedIds.clear();
        }
    }

    @Override
    public int getGroupCount() {
        return shops.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<BindTableItem.Data.Shop.Table> tables = shops.get(groupPosition).tables;
        // A shop with no tables list counts as having no children, so getChild is only asked for
        // tables that exist.
        return tables == null ? 0 : tables.size();
    }

    @Override
    public BindTableItem.Data.Shop getGroup(int groupPosition) {
        return shops.get(groupPosition);
    }

    @Override
    public BindTableItem.Data.Shop.Table getChild(int groupPosition, int childPosition) {
        return shops.get(groupPosition).tables.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which hasStableIds returning false allows.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandable_list_item_shop, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.shop_name)).setText(getGroup(groupPosition).shopName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandable_list_sub_item_table, parent, false);
        }
        BindTableItem.Data.Shop.Table table = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.table_name)).setText(table.tableName);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.table_check);
        // GONE rather than INVISIBLE, so outside checkable mode the box takes no room in the row.
        checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // Set on every bind, because a recycled row still shows the check of the table it held
        // before.
        checkBox.setChecked(checkedIds.contains(table.tableID));
        // Holds this bind's positions and box, so a tap acts on the table the row now shows.
        convertView.setOnClickListener(new TableClickListener(this, groupPosition, childPosition, checkBox));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
