/*
 * Gson TypeToken that captures ArrayList<GlobalMenu>, so the generic type survives erasure when
 * getGlobalMenus parses JSON.
 */
package com.sytavel;

import com.google.gson.reflect.TypeToken;
import com.sytavel.ui.models.GlobalMenu;

import java.util.ArrayList;

class GlobalMenuListType extends TypeToken<ArrayList<GlobalMenu>> {
	final UIApplication app;

	GlobalMenuListType(UIApplication app) {
		super();
		this.app = app;
	}
}
