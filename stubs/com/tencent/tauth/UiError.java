// Stand-in for the Tencent QQ SDK's UiError (not served by any registry): why a QQ call failed.
package com.tencent.tauth;

public class UiError {

    /**
     * Only errorDetail here; the QQ SDK's UiError also carries errorCode and errorMessage.
     */
    public final String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
