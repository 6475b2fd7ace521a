/*
 * Single-method listener: the outer list holds the rows, and each inner list holds the views of
 * one row.
 */
package com.sytavel.widget;

import java.util.List;

import android.view.View;

/**
 * Receives the rows FlowLayout has laid its children out in.
 */
public interface LinesCallback {

	public void onLinesChanged(List<List<View>> lines);
}
