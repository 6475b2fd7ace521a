/*
 * Hosts MemberInfoFragment and hands it the "AccountInfo" extra from the launching Intent. It also
 * sets the localized title, closes on any click it receives and forwards activity results to that
 * fragment.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.member.MemberInfoFragment;
import com.sytavel.util.LanguageManager;

/**
 * 个人信息界面，承载MemberInfoFragment
 *
 */
public class PersonalInformation extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_info);
		
		// Only on first creation: after recreation the fragment manager restores the fragment, so
		// adding it again would stack a second copy.
		if (savedInstanceState == null) {
			MemberInfoFragment fragment = new MemberInfoFragment();
			Bundle args = new Bundle();
			args.putSerializable("AccountInfo", getIntent().getSerializableExtra("AccountInfo"));
			fragment.setArguments(args);
			FragmentTransaction transaction =
					getSupportFragmentManager().beginTransaction();
			// The tag "MEMBER_INFO" is the key onActivityResult uses to find this fragment again.
			transaction.add(R.id.fragment_container, fragment, "MEMBER_INFO");
			transaction.commit();
		}
		((TextView)findViewById(R.id.title_text)).setText(LanguageManager.getText("personalInformation"));
		
	}

	@Override
	public void onClick(View v) {
		//返回按钮单击
		finish();		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fm = getSupportFragmentManager();
		// Passes every result on to the fragment when it is attached; with no such fragment the
		// result is dropped.
		Fragment fragment = fm.findFragmentByTag("MEMBER_INFO");
		if (fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);
	}
}
