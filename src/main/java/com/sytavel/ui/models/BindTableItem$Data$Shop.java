package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.List;

public class BindTableItem$Data$Shop implements Serializable {

    private static final long serialVersionUID = 102425248115745933L;

    public String shopID;
    public String shopName;
    public List<BindTableItem$Data$Shop$Table> tables;

    /**
     * Only the ID and name are printed; tables are left out.
     */
    public String toString() {
        return "[shopID=" + shopID + ", shopName=" + shopName + "]";
    }
}
