// Stand-in for za.co.immedia's PinnedHeaderListView (not served). Written from its users
// (com.sytavel.ui.takeout.OrderMenuList, CookbookAdapter): a ListView that, with a
// SectionedBaseAdapter, keeps the header of the section at the top of the list drawn over the
// rows, pushed up by the next section's header as it arrives.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    private View pinnedHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        // Only a SectionedBaseAdapter gets a pinned header in this stub, while the library pins
        // for any PinnedSectionedHeaderAdapter.
        if (!(adapter instanceof SectionedBaseAdapter) || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter sections = (SectionedBaseAdapter) adapter;
        // List header views are not subtracted here, unlike in the library, so rows added with
        // addHeaderView would shift the sections.
        int first = getFirstVisiblePosition();
        int section = sections.getSectionForPosition(first);
        if (section < 0) {
            return;
        }
        pinnedHeader = sections.getSectionHeaderView(section, pinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, width, height);
        int offset = 0;
        if (getChildCount() > 1 && sections.isSectionHeader(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < height) {
                offset = nextTop - height;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
