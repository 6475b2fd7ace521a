/*
 * Response wrapper whose data field holds a UserLastcomment, read through getData.
 */
package com.sytavel.ui.models;

public class LastCommmentModel extends ModelUtil {

    UserLastcomment data;

    public UserLastcomment getData() {
        return data;
    }
}
