// Stand-in for SectionedBaseAdapter of za.co.immedia's PinnedHeaderListView library (not served).
// Written from its subclass com.sytavel.ui.takeout.CookbookAdapter and OrderMenuList: the list
// shows each section as one header row followed by getCountForSection(section) item rows, so
// section s starts at list position sum(getCountForSection(i) + 1) for i < s.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0, n = getSectionCount(); i < n; i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /** Section of a list position. */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0, n = getSectionCount(); i < n; i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /** Index of a list position inside its section: -1 for the header row, else the item row. */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0, n = getSectionCount(); i < n; i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return index < 0 ? null : getItem(section, index);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return index < 0 ? -1 : getItemId(section, index);
    }

    @Override
    public final int getViewTypeCount() {
        // Headers share one view type, numbered just after the item types (three item types give
        // header type 3). The library's adapter also offers overridable getSectionHeaderViewType
        // and getSectionHeaderViewTypeCount for several header types.
        return getItemViewTypeCount() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return index < 0 ? getItemViewTypeCount() : getItemViewType(section, index);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int index = getPositionInSectionForPosition(position);
        return index < 0 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, index, convertView, parent);
    }
}
