/*
 * Fragment that only inflates its detail layout without attaching it to the container, and binds
 * no data or listeners.
 */
package com.sytavel.ui.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytavel.R;

public class MemberDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_detail, container, false);
        return view;
    }
}
