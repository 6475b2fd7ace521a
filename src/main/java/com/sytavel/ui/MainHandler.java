/*
 * Handles main activity UI messages sent by the countdown timer and the advert dismiss runnable.
 * Messages 3 and 4 cancel the advert countdown timer, and 4 also shows a location prompt. Message
 * 7 removes the advertise prompt fragment with custom animations. Other values are ignored.
 */
package com.sytavel.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.sytavel.util.UserPrefs;
import com.sytavel.widget.LocationPrompt;

class MainHandler extends Handler {

    final ActivityMain main;

    MainHandler(final ActivityMain main) {
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            // Countdown finished without a location provider; stop the timer.
            case 3: {
                if (main.advertTimer != null) {
                    main.advertTimer.cancel();
                }
                break;
            }
            // A location is known; stop the timer and show the location prompt.
            case 4: {
                // The location prompt is shown only while a timer reference exists; with no timer,
                // message 4 does nothing.
                if (main.advertTimer != null) {
                    main.advertTimer.cancel();
                    // While the prompt preference is set, the prompt is built with false and the
                    // preference is cleared, so every later prompt is built with true.
                    if (UserPrefs.isPrompt()) {
                        new LocationPrompt(false);
                        UserPrefs.setPrompt(false);
                    } else {
                        new LocationPrompt(true);
                    }
                }
                break;
            }
            // Remove the advertise prompt fragment.
            case 7: {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ADVERTISE_PROMPT");
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = main.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(2130968596, 2130968597);
                    fragmentTransaction.remove(fragment);
                    // Committing with state loss allowed keeps the removal from throwing after the
                    // activity saved its state; if no fragment has the tag, nothing happens.
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
            }
            default:break;
        }
    }
}
