package com.sytavel.ui.models;

import java.io.Serializable;
import java.util.List;

public class BindTableItem$Data implements Serializable {

    private static final long serialVersionUID = -2322911400052377009L;

    public String oauthToken;
    public String dtMessage;
    public List<BindTableItem$Data$Shop> shopLists;

    /**
     * shopLists is left out, so the string shows only the token and the message.
     */
    public String toString() {
        return "[oauthToken=" + oauthToken + ", dtMessage=" + dtMessage + "]";
    }
}
