/*
 * Models a table-binding response as a tree: Data holds a token, a message and a list of shops,
 * each shop holds a list of tables, and each table holds one Service record of four int fields.
 * Every level is Serializable, so the whole tree can be passed or stored in one piece. Each
 * toString prints only the identifying fields, not the nested lists.
 */
package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.List;

public class BindTableItem extends ModelUtil implements Serializable {

    private static final long serialVersionUID = -7342560407530384313L;

    public BindTableItem.Data data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = -2322911400052377009L;

        public String oauthToken;
        public String dtMessage;
        public List<BindTableItem.Data.Shop> shopLists;

        /**
         * Omits shopLists, so logging a Data shows no shop or table details.
         */
        public String toString() {
            return "[oauthToken=" + oauthToken + ", dtMessage=" + dtMessage + "]";
        }

        public static class Shop implements Serializable {

            private static final long serialVersionUID = 102425248115745933L;

            public String shopID;
            public String shopName;
            public List<BindTableItem.Data.Shop.Table> tables;

            public String toString() {
                return "[shopID=" + shopID + ", shopName=" + shopName + "]";
            }

            public static class Table implements Serializable {

                private static final long serialVersionUID = 7165222090574390405L;

                public String tableName;
                public String tableID;
                public BindTableItem.Data.Shop.Table.Service service;

                /**
                 * This is the only setter in the tree; the Service object is stored by reference,
                 * so later changes to it show through this table.
                 */
                public void setService(BindTableItem.Data.Shop.Table.Service service) {
                    this.service = service;
                }

                public String toString() {
                    return "[tableID=" + tableID + ", tableName=" + tableName + "]";
                }

                /**
                 * Its four int fields default to 0 when unset.
                 */
                public static class Service implements Serializable {

                    private static final long serialVersionUID = -2742987699582116763L;

                    public int dishes;
                    public int water;
                    public int other;
                    public int checkout;

                    public String toString() {
                        return "[dishes=" + dishes + ", water=" + water + ", other=" + other + ", checkout=" + checkout + "]";
                    }

                }
            }
        }
    }
}
