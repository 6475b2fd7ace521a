/*
 * Holds a coupon payment response: the inherited ModelUtil fields plus a Data block with the
 * purchase id, float price, subject and three URLs.
 */
package com.sytavel.ui.models;

import java.io.Serializable;

public class CouponPayInfo extends ModelUtil {
    private static final long serialVersionUID = 3024140812978457319L;

    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 8021459579686680641L;
        public String buyid;
        public float price;
        public String subject;
        public String url;
        public String callbackUrl;
        public String appCallbackUrl;
    }
}
