/*
 * Starts the task with AsyncTask.execute, passing the varargs params straight through.
 */
package com.sytavel.barcode.task;

import android.os.AsyncTask;

public final class DefaultTaskExecutor implements TaskExecutor {

    @SuppressWarnings("unchecked")
    @Override
    public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... params) {
        asyncTask.execute(params);
    }

}
