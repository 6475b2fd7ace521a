package com.sytavel.ui.models;

import java.io.Serializable;

public class AccountInfo extends com.sytavel.ui.models.ModelUtil implements Serializable{
	private static final long serialVersionUID = 4778842641845834284L;
	public AccountInfo$Data data;
	/**
	 * Returns data unchanged; null when it was never set.
	 */
	public AccountInfo$Data getDate(){
		return data;
	}
}
