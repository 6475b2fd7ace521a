/*
 * Response whose data carries a city id, an advert list, a logo advert, a shop advert,
 * client_alipayId and a push-prompt int.
 */
package com.sytavel.ui.models;

import java.util.ArrayList;

public class MainInfo extends ModelUtil {
	public MainData data;

	public static class MainData {
        public String HK_CityId;
		public ArrayList<AdvertInfo> advertList;

		public String client_alipayId;

		public AdvertInfo logo;

		public AdvertInfo shopAdvertList;

		public int isPushInfo;//是否显示消息提示框

		@Override
		public String toString() {
			return "MainData [advertList=" + advertList + ", logo=" + logo + "]";
		}

	}

	@Override
	public String toString() {
		return "MainInfo [data=" + data + "]";
	}

}
