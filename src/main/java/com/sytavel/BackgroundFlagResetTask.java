/*
 * Delayed check that marks the app as woken from the background if it is still paused.
 */
package com.sytavel;

final class BackgroundFlagResetTask implements Runnable {

	@Override
	public void run() {
		if (UIApplication.activityPaused)
			UIApplication.awakeFromBackground = true;
	}
}
