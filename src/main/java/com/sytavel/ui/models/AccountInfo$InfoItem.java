package com.sytavel.ui.models;

import java.io.Serializable;

/**
 * One option, held as a display title and a value, both strings.
 */
public class AccountInfo$InfoItem implements Serializable{
	public String infoTitle;
	public String infoValue;
}
