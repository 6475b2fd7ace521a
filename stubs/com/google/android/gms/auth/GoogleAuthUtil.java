// Stand-in for Play services' GoogleAuthUtil (not served in this API generation): an OAuth token
// for a Google account. There are no Play services here, so no token can be had.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        // Always throws, whereas Play services would return a token or throw a GoogleAuthException
        // for an auth problem.
        throw new IOException("Google Play services are not available");
    }
}
