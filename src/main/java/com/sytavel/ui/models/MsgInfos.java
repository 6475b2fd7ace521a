/*
 * Response whose data carries a message id and a list of shops typed as BindTableItem.Data.Shop.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.List;

public class MsgInfos extends ModelUtil {
	private static final long serialVersionUID = 4952903719729300016L;
	public Data data;

	public static class Data implements Serializable {

		private static final long serialVersionUID = 4941663435673836230L;

		public int msgId;
		public List<BindTableItem.Data.Shop> shopLists;

	}
}
