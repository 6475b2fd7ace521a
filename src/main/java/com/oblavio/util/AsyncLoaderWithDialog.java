/*
 * Wraps loader callbacks so that a loading dialog is shown while a loader is created and running.
 * onCreateLoader shows the dialog, cancelable or not, then calls the subclass's createLoader.
 * onLoadFinished dismisses the dialog and passes the data to onDataLoaded unless delivery was
 * switched off for that round. The two setters only take effect if they are called before the
 * loader is initialised or restarted.
 */
package com.oblavio.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import com.sytavel.R;

public abstract class AsyncLoaderWithDialog<T> implements LoaderCallbacks<T> {

	LoaderManager loaderManager;
	Context context;

	LoadingIndicator pendingTask;
	Dialog loadingDialog;
	boolean showLoadingDialog = true;
	boolean dialogNotCancelable = true;
	boolean deliverResults = true;

	/**
	 * The fragment must already be attached, or the context will be null.
	 */
	public AsyncLoaderWithDialog(Fragment caller) {
		this.context = caller.getActivity();
		this.loaderManager = caller.getLoaderManager();
	}

	public AsyncLoaderWithDialog(FragmentActivity caller) {
		// A null activity leaves both context and loaderManager null.
		if (caller != null) {
			this.context = caller;
			this.loaderManager = caller.getSupportLoaderManager();
		}
	}

	@Override
	public final void onLoadFinished(Loader<T> loader, T data) {
		dismissLoadingDialog();
		pendingTask = null;

		// When deliverResults is false, only this one result is dropped, because the flag is reset
		// to true straight afterwards.
		if (deliverResults) {
			// If deliverResults is true, then onDataLoaded is invoked
			onDataLoaded(loader, data);
		}
		deliverResults = true;
	}

	public void onResetLoader(Loader<T> loader) {
	}

	@Override
	public final void onLoaderReset(Loader<T> loader) {
		onResetLoader(loader);
	}

	@Override
	public final Loader<T> onCreateLoader(int id, Bundle args) {
		// Every new loader starts with delivery enabled, whatever was left over from an earlier
		// round.
		deliverResults = true;
		if (showLoadingDialog) {
			if (dialogNotCancelable) {
				createLoadingDialog(context, false).show();
			} else {
				createLoadingDialog(context, true).show();// 可取消
			}
		}
		return createLoader(id, args);
	}

	protected abstract void onDataLoaded(Loader<T> loader, T data);

	protected abstract Loader<T> createLoader(int id, Bundle args);

	/**
	 * Each call replaces the loadingDialog field, so dismissLoadingDialog reaches only the most
	 * recently created dialog. The cancel listener is given this object.
	 */
	public Dialog createLoadingDialog(final Context context, boolean cancel) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_loadinit_data, null);
		loadingDialog = new Dialog(context, R.style.ThemeCustomDialog);
		loadingDialog.setCancelable(cancel);
		loadingDialog.setContentView(view);
		loadingDialog.setOnCancelListener(new DialogCancelListener(this));

		return loadingDialog;
	}

	public void dismissLoadingDialog() {
		if ((this.loadingDialog != null) && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
	}

	public void setShowLoadingDialog(boolean showLoadingDialog) {
		this.showLoadingDialog = showLoadingDialog;
	}

	public void setDialogNotCancelable(boolean dialogNotCancelable) {
		this.dialogNotCancelable = dialogNotCancelable;
	}
}
