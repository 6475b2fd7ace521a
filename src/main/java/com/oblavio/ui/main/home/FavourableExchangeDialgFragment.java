/*
 * A dialog fragment that adds nothing to the support library DialogFragment.
 */
package com.oblavio.ui.main.home;

import android.support.v4.app.DialogFragment;

public class FavourableExchangeDialgFragment extends DialogFragment {
}
