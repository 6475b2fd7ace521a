package com.sytavel.util;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Caches the last delivered result. On start it hands that result back at once and reloads only if
 * content changed or nothing is cached yet. A null result counts as no cache, so every start
 * reloads.
 */
public abstract class AsyncLoader<D> extends AsyncTaskLoader<D> {

	private D cachedResult;

	public AsyncLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(D result) {
		// Once reset, results are dropped and not cached.
		if (isReset()) {
			return;
		}
		this.cachedResult = result;
		super.deliverResult(result);
	}

	@Override
	protected void onStartLoading() {
		if (cachedResult != null) {
			deliverResult(cachedResult);
		}
		if (takeContentChanged() || cachedResult == null) {
			forceLoad();
		}

	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// Loading is stopped before the cache is cleared, so the next start does a fresh load.
		cachedResult = null;
	}

}
