package com.sytavel.util.listener;

import android.os.Bundle;

/**
 * Bundle回调
 */
public interface BundleCallback {

	/**
	 * 获取bundle对象
	 * 
	 * @param bundle
	 * @param requestCode
	 */
	public void onBundleResult(Bundle bundle, int requestCode);
}
