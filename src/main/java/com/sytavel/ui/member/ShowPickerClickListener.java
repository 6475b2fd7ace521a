/*
 * Opens a ShowPickDialog for choosing between two area codes of RecommendActivity, with the
 * current choice preselected, and hands the pick to an AreaCodePickListener.
 */
package com.sytavel.ui.member;

import android.os.Bundle;
import android.view.View;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.widget.ShowPickDialog;

class ShowPickerClickListener implements android.view.View.OnClickListener
{
    final RecommendActivity activity;

    ShowPickerClickListener(RecommendActivity recommendactivity)
    {
        super();
        activity = recommendactivity;
    }

    @Override
    public void onClick(View view)
    {
        PickerItem apickeritem[];
        apickeritem = new PickerItem[2];
        // Builds exactly two entries, pairing areaCodes[i] with areaNames[i]; both arrays need at
        // least two elements or this throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < apickeritem.length; i++)
            apickeritem[i] = new PickerItem(activity.areaCodes[i], activity.areaNames[i]);

        ShowPickDialog showpickdialog = new ShowPickDialog();
        showpickdialog.setPickListener(new AreaCodePickListener(this));
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("pick", apickeritem);
        String s;
        // defaultArea true preselects the first code and false the second; the chosen code string
        // is passed to the dialog as "sortID".
        if(activity.defaultArea)
            s = activity.areaCodes[0];
        else
            s = activity.areaCodes[1];
        bundle.putString("sortID", s);
        showpickdialog.setArguments(bundle);
        showpickdialog.show(activity.getSupportFragmentManager(), "ShowShopType");
    }
}
