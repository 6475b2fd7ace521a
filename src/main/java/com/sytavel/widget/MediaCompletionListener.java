/*
 * Stops the notification window's vibration when its sound finishes playing; nothing happens if
 * the window has no vibrator.
 */
package com.sytavel.widget;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final SysNotifyWindows window;

    MediaCompletionListener(SysNotifyWindows windows) {
        this.window = windows;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.window.vibrator != null) {
            this.window.vibrator.cancel();
        }
    }
}
