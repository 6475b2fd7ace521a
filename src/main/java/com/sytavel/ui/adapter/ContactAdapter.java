/*
 * Backs a checkable contact list in which each row shows a ContactBean's name, phone number and a
 * selected or unselected icon. Tapping a row flips the contact's checked flag through
 * ContactCheckListener. The adapter keeps the full list and a separately replaceable filtered
 * list. Count, lookup and row binding all read the filtered list, which starts as the same list
 * object as the full one. setFilteredContacts swaps in a new displayed list and redraws, and
 * getFilter hands out a ContactFilter tied to this adapter.
 */
package com.sytavel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.models.ContactBean;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private LayoutInflater inflater;
    ArrayList<ContactBean> allContacts;
    ArrayList<ContactBean> filteredContacts;

    public ContactAdapter(Context context, ArrayList<ContactBean> contacts) {
        // A null list becomes an empty one, so getCount and getView have a list to read.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        this.context = context;
        this.allContacts = contacts;
        filteredContacts = contacts;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces only the displayed list; allContacts stays as the source that getAllContacts
     * returns.
     */
    public void setFilteredContacts(ArrayList<ContactBean> filtered) {
        this.filteredContacts = filtered;
        notifyDataSetChanged();
    }

    public ArrayList<ContactBean> getAllContacts() {
        return allContacts;
    }


    @Override
    public int getCount() {
        return filteredContacts.size();
    }

    @Override
    public Object getItem(int i) {
        return getContact(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Position i indexes the filtered list, not allContacts, so positions change whenever a filter
     * result is applied.
     */
    public ContactBean getContact(int i) {
        return filteredContacts.get(i);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ContactViewHolder viewHolder = null;
        // A recycled row keeps its ContactViewHolder in the view tag, so the findViewById lookups
        // run once per inflated row.
        if (convertView == null) {
            viewHolder = new ContactViewHolder(this);
            convertView = inflater.inflate(R.layout.contact_list_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.contact_number);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.contact_check_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }
        final ContactBean contact = getContact(i);

        if (contact.isChecked()) {
            viewHolder.avatarView.setImageResource(R.drawable.icon_selected);
        } else {
            viewHolder.avatarView.setImageResource(R.drawable.icon_noselected);
        }
        viewHolder.nameView.setText(contact.getDisplayName());
        viewHolder.phoneView.setText(contact.getPhoneNum());

        // A fresh listener is attached on each bind because a recycled row may now show a
        // different contact.
        convertView.setOnClickListener(new ContactCheckListener(this, contact, viewHolder));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new ContactFilter bound to this adapter.
        return new ContactFilter(this);
    }
}
