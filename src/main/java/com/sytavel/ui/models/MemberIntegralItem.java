/*
 * One integral log row; all seven values, even integral and logTime, are Strings.
 */
package com.sytavel.ui.models;

public class MemberIntegralItem {

	public String shopID, shopName, action, logType, integral, logTime, typeName;

}
