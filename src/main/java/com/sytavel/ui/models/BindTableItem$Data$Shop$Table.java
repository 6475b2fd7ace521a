package com.sytavel.ui.models;

import java.io.Serializable;

public class BindTableItem$Data$Shop$Table implements Serializable {

    private static final long serialVersionUID = 7165222090574390405L;

    public String tableName;
    public String tableID;
    public BindTableItem$Data$Shop$Table$Service service;

    /**
     * Replaces this table's service counts; passing null clears them.
     */
    public void setService(BindTableItem$Data$Shop$Table$Service service) {
        this.service = service;
    }

    public String toString() {
        return "[tableID=" + tableID + ", tableName=" + tableName + "]";
    }

}
