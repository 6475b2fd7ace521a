/*
 * Closes the owning history dialog when clicked; the dialog attaches it to its finish button.
 */
package com.sytavel.ui.orderdetail;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final HirstoryStatusDialogFragment fragment;

    DismissClickListener(HirstoryStatusDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.dismiss();
    }
}
