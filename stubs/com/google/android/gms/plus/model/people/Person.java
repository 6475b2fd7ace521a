// Stand-in for the Google+ SDK's Person (not served in this API generation): the profile fields
// the app reads after a Google+ sign-in.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getDisplayName();

    /** 0 male, 1 female, 2 other. */
    int getGender();

    String getUrl();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
