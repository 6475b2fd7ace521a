/*
 * List adapter for member points history rows. It keeps an ArrayList of MemberIntegralItem and
 * counts and indexes that list directly. getView reuses recycled rows through a
 * MemberIntegralViewHolder stored as the row tag, then fills in the points, event name, formatted
 * date and action text.
 */
package com.sytavel.ui.member;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavel.ui.models.MemberIntegralItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.TimeFormatter;

import java.text.ParseException;
import java.util.ArrayList;

public class MemberIntegralAdapter extends BaseAdapter {
  ArrayList<MemberIntegralItem> items;
  Context context;
  LayoutInflater inflater;
  FragmentManager fragmentManager;
  int listType = 0;

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  /**
   * A null list is replaced with an empty one so that getCount works at once. setItems does no
   * such replacement, so callers must pass it a non-null list.
   */
  public MemberIntegralAdapter(Context context, FragmentManager fragmentManager, ArrayList<MemberIntegralItem> list, int type) {
    if (list == null)
      list = new ArrayList<MemberIntegralItem>();
    this.fragmentManager = fragmentManager;
    items = list;
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.listType = type;
  }

  public void setItems(ArrayList<MemberIntegralItem> list) {
    items = list;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  public MemberIntegralItem getItemAt(int position) {
    return (MemberIntegralItem)items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the row ID, so IDs do not stay attached to items when the list
    // changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MemberIntegralViewHolder viewHolder;
    // Each row is inflated once and its TextViews are cached in the holder; recycled rows get the
    // holder back from their tag.
    if (convertView == null) {
      viewHolder = new MemberIntegralViewHolder(this);
      convertView = this.inflater.inflate(2130903215, null);
      viewHolder.integralCountView = ((TextView)convertView.findViewById(2131361986));
      viewHolder.actionView = ((TextView)convertView.findViewById(2131362667));
      viewHolder.dateView = ((TextView)convertView.findViewById(2131362665));
      viewHolder.typeNameView = ((TextView)convertView.findViewById(2131362666));
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (MemberIntegralViewHolder)convertView.getTag();
    }
    final MemberIntegralItem item = getItemAt(position);
    viewHolder.integralCountView.setText(LanguageManager.getTexts(new String[]{"integralCount", "："}).concat(item.integral));
    viewHolder.typeNameView.setText(LanguageManager.getTexts(new String[]{"eventName", "："}).concat(item.typeName));
    // logTime is parsed with the date-time-second format and printed again with the date-only
    // format. If parsing fails, the exception is printed and the date view keeps its previous
    // text, which on a recycled row belongs to another item.
    try {
      viewHolder.dateView.setText(LanguageManager.getTexts(new String[]{"productionDate", "："}) + TimeFormatter.dateFormat.format(TimeFormatter.dateTimeSecondFormat.parse(item.logTime)));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    viewHolder.actionView.setText(item.action);
    // Clears any click listener the row might carry.
    convertView.setOnClickListener(null);
    return convertView;
  }
}
