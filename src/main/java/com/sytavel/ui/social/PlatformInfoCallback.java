/*
 * Callback through which the Weibo and QQ helpers deliver a filled PlatformInfo.
 */
package com.sytavel.ui.social;

import com.sytavel.ui.models.PlatformInfo;

/**
 * Receives the account of a finished social sign-in (Weibo, QQ). A cancelled or failed sign-in
 * calls nothing.
 */
public interface PlatformInfoCallback {

	public void onLoginSuccess(PlatformInfo platformInfo);
}
