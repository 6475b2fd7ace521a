/*
 * Posted by ExpandToggleListener after it reveals its section; when it runs, it scrolls that
 * listener's ScrollView to the bottom.
 */
package com.sytavel.ui.member;

class ScrollDownRunnable implements Runnable
{
    final ExpandToggleListener owner;

    ScrollDownRunnable(ExpandToggleListener expandtogglelistener)
    {
        super();
        owner = expandtogglelistener;
    }

    @Override
    public void run()
    {
        // 130 is View.FOCUS_DOWN
        owner.scrollView.fullScroll(130);
    }
}
