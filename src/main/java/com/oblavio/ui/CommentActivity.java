/*
 * Shows a shop's comments in a CommentListFragment set up from the launch intent, and opens
 * ShortComment when a returning result is OK. The intent's FragmentType picks section or article
 * mode, and the shop id, shop name and index are copied into the fragment's arguments. lastComment
 * starts from the intent's lastcomment extra, can be replaced through setLastComment, and is
 * forwarded when a short comment is opened after login.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.data.Comment;
import com.oblavio.ui.commment.CommentListFragment;
import com.oblavio.ui.commment.CommentType;

import roboguice.inject.InjectView;

 /**
 * 功能：评论详情界面。
 * <p>
 * @category UI
 */
public class CommentActivity extends BaseActivity {

	@InjectView(R.id.id_actionbar)	private ActionBar actionBar;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	CommentType fragmentType;
	private CommentListFragment sectionFragment;
	private CommentListFragment articleFragment;
	Intent intent;
	CommentActivity activity;
    Comment lastComment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentType = (CommentType) getIntent().getSerializableExtra(
				"FragmentType");
		intent = getIntent();
	    activity = this;
	    setContentView(R.layout.activity_commment_list);
	    lastComment = (Comment) intent.getSerializableExtra("lastcomment");
		fragmentManager = getSupportFragmentManager();
		initFragment();
	}
	
	/**
	 * A null comment is ignored, so the last known comment is kept.
	 */
	public void setLastComment(Comment comment) {
     
      if (!(null == comment)) {
    	 lastComment  = comment;
      }
	}

	/**
	 * 
	 * 功能：设置评论数目
	 */
	public void setCommentCount(int count) {
		// A zero or negative count leaves the subtitle as it was.
		if (count > 0) {
			actionBar.setSubtitle(
					getString(R.string.str_lable_short_comment05, count), true,
					R.color.color_all_text04);
		}
	}

	private void initFragment() {

		// Both modes set the same action bar and arguments and differ only in the FragmentType
		// passed to the fragment. Any other type adds no fragment, and a null type makes the
		// switch throw NullPointerException. index defaults to 0 when the intent has none.
		switch (fragmentType) {
		case CommentSection:
			actionBar.setHomeAction(new CommentBackAction(this));
			actionBar.addAction(new CommentAction(this,
					getString(R.string.str_lable_short_comment01)));
			actionBar.setProgressBarVisibility(View.INVISIBLE);
			sectionFragment = new CommentListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("shopId", intent.getStringExtra("shopId"));
			bundle.putString("shopName", intent.getStringExtra("shopName"));
			bundle.putInt("index",
					intent.getIntExtra("index", 0));
			bundle.putSerializable("FragmentType", CommentType.CommentSection);
			sectionFragment.setArguments(bundle);
			transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.id_layout_fragment_container1, sectionFragment);
			transaction.commit();
			break;
		case CommentArticle:
			actionBar.setHomeAction(new CommentBackAction(this));
			actionBar.addAction(new CommentAction(this,
					getString(R.string.str_lable_short_comment01)));
			actionBar.setProgressBarVisibility(View.INVISIBLE);
			articleFragment = new CommentListFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("shopId", intent.getStringExtra("shopId"));
			bundle1.putString("shopName", intent.getStringExtra("shopName"));
			bundle1.putInt("index",
					intent.getIntExtra("index", 0));
			bundle1.putSerializable("FragmentType", CommentType.CommentArticle);
			articleFragment.setArguments(bundle1);
			transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.id_layout_fragment_container1, articleFragment);
			transaction.commit();
			break;
		default:
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. Code 17 opens ShortComment in
		// article-commentary mode without lastComment. Code 18 opens it in short-commentary mode
		// with lastComment, but only when the returned data reports isLogin, so it relies on a
		// non-null returned intent. Shop id and name come from the intent that launched this
		// activity.
		if (resultCode == RESULT_OK) {
			if (requestCode == 17) {
				    Intent localIntent = new Intent(activity, ShortComment.class);
				    localIntent.putExtra("shopId",
							intent.getStringExtra("shopId"));
				    localIntent.putExtra("FragmentType", CommentFragmentType.ARTICLE_COMMENTARY_FRAGMENT);
					localIntent.putExtra("shopName", intent
							.getStringExtra("shopName"));
					activity.startActivity(localIntent);
			}
			
			if (requestCode == 18) {
				Boolean isLogin = data.getBooleanExtra("isLogin", false);
				if (isLogin) {
				    Intent localIntent = new Intent(activity, ShortComment.class);
				    localIntent.putExtra("shopId",
							intent.getStringExtra("shopId"));
				    localIntent.putExtra("FragmentType", CommentFragmentType.Short_Commentary_Fragment);
					localIntent.putExtra("shopName", intent.getStringExtra("shopName"));
					localIntent.putExtra("lastcomment", lastComment);
					activity.startActivity(localIntent);
				}
			}
		}
	}
}
