/*
 * Abstracts how an AsyncTask is started with its typed parameters.
 */
package com.sytavel.barcode.task;

import android.os.AsyncTask;

public interface TaskExecutor {
    @SuppressWarnings(value = "unchecked")
    public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... params);
}
