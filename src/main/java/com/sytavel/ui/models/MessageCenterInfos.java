/*
 * Paged response: data holds one page of MessageCenterItem entries plus current page, page size
 * and total counts.
 */
package com.sytavel.ui.models;

import java.util.List;

// 消息中心
public class MessageCenterInfos extends ModelUtil {

	MessageCenterInfo data;

	public MessageCenterInfo getData() {
		return data;
	}

	public static class MessageCenterInfo {
		public int currentPage;
		public List<MessageCenterItem> data;
		public int pageSize;
		public int totalPage;
		public int totalRow;

	}

}
