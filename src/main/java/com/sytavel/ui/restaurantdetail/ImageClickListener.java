/*
 * Remembers one thumbnail slot index and its comment, and on a tap hands both to
 * CommentAdapter.showImageScan to open the full-size gallery at that photo.
 */
package com.sytavel.ui.restaurantdetail;

import android.view.View;

import com.sytavel.ui.models.commentItem;

class ImageClickListener implements View.OnClickListener
{
	final int position;
	final commentItem comment;
	final CommentAdapter adapter;
	ImageClickListener(CommentAdapter adapter,int position, commentItem comment){
		this.adapter=adapter;
		this.position=position;
		this.comment=comment;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.showImageScan(position, comment);
	}

}
