/*
 * Single-method callback through which a TitleModel is handed to a listener.
 */
package com.sytavel.widget;

import com.sytavel.ui.models.TitleModel;

public interface TitleListener {
    void onTitleChanged(TitleModel titleModel);
}
