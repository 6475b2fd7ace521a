/*
 * Adds update URL, status, message and a server time string to the ModelUtil fields.
 */
package com.sytavel.ui.models;

public class ModelUpdate extends ModelUtil {
	public String updateUrl;

	public int updateStatus;

	public String serverTime;

	public String updateMessage;

}
