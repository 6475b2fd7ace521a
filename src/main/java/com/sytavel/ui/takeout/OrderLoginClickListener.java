package com.sytavel.ui.takeout;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.util.UserPrefs;

class OrderLoginClickListener implements View.OnClickListener {
	final CookbookAdapter owner;
	final CookbookItem item;
	final DishViewHolder holder;
	
	OrderLoginClickListener(CookbookAdapter owner, CookbookItem item, DishViewHolder holder) {
		this.owner = owner;
		this.item = item;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		// Logged-in users toggle the favourite. Otherwise the item is kept in selectedItem and the
		// login screen opens with request code 40.
		if (UserPrefs.isLoggedIn()) {
			owner.toggleFavorite(item, holder.rightFavoriteIcon);
		} else {
			owner.selectedItem = item;
			Intent intent = new Intent();
			intent.setClass(owner.menuFragment.getActivity(), LoginActivity.class);
			owner.menuFragment.startActivityForResult(intent, 40);
		}
	}
}
