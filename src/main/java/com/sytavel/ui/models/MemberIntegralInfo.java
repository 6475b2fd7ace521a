/*
 * Paged integral log response: data holds one page of MemberIntegralItem rows with current page,
 * page size and total page and row counts.
 */
package com.sytavel.ui.models;

import java.util.ArrayList;

public class MemberIntegralInfo extends ModelUtil {

	public MemberIntegralData data;

	public MemberIntegralData getData() {
		return data;
	}

	public static class MemberIntegralData {
		public int currentPage;
		public ArrayList<MemberIntegralItem> data;
		public int pageSize;
		public int totalPage;
		public int totalRow;

	}

}
