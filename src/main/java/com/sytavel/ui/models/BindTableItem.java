package com.sytavel.ui.models;

import java.io.Serializable;

public class BindTableItem extends ModelUtil implements Serializable {

    private static final long serialVersionUID = -7342560407530384313L;

    /**
     * Data and its nested Shop, Table and Service classes are all Serializable.
     */
    public BindTableItem$Data data;

}
