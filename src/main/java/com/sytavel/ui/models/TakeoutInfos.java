package com.sytavel.ui.models;

import java.io.Serializable;

public class TakeoutInfos extends ModelUtil implements Serializable {
	
	/**
	 * Response payload. It is null when absent.
	 */
	public TakeoutInfos$TakeoutInfoData data;
	
	public TakeoutInfos$TakeoutInfoData getData() {
		return data;
	}
	
}
