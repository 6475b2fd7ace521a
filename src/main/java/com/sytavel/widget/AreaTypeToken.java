/*
 * Gson TypeToken subclass capturing AreaItem[], so parseAreas can pass the array type to
 * JsonParser.
 */
package com.sytavel.widget;

import com.google.gson.reflect.TypeToken;
import com.sytavel.ui.models.AreaItem;

class AreaTypeToken extends TypeToken<AreaItem[]> {

	final AreaParseTask owner;
	
	AreaTypeToken(AreaParseTask owner){
		this.owner = owner;
	}
}
