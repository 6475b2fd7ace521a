/*
 * Keeps at most one background countdown task, all under the timer's lock. onActivity and onResume
 * replace it, while onPause and shutdown cancel it. The task runs through the TaskExecutor that
 * TaskExecutorHolder builds.
 */
package com.sytavel.barcode.decoding;

import android.app.Activity;
import android.os.AsyncTask;

import com.sytavel.barcode.task.TaskExecutor;
import com.sytavel.barcode.task.TaskExecutorHolder;

/**
 * Finishes the scanning activity after five minutes without a scan, so the camera does not stay
 * on. Each onActivity starts the count again; a paused activity does not count.
 */
public final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final TaskExecutor taskExec;
    private InactivityAsyncTask inactivityTask;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        taskExec = new TaskExecutorHolder().build();
    }

    public synchronized void onActivity() {
        // Any running countdown is cancelled first, so two timers never overlap.
        cancel();
        inactivityTask = new InactivityAsyncTask();
        taskExec.execute(inactivityTask);
    }

    public synchronized void onPause() {
        cancel();
    }

    public synchronized void onResume() {
        onActivity();
    }

    private synchronized void cancel() {
        AsyncTask<?, ?, ?> task = inactivityTask;
        if (task != null) {
            // Passing true interrupts the sleeping thread, which ends the sleep with
            // InterruptedException before finish is reached.
            task.cancel(true);
            inactivityTask = null;
        }
    }

    public void shutdown() {
        cancel();
    }

    private final class InactivityAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            try {
                // Runs on a background thread. finish is reached only when the whole delay passes
                // without an interrupt.
                Thread.sleep(INACTIVITY_DELAY_MS);
                activity.finish();
            } catch (InterruptedException e) {
                // cancelled: a scan or a pause came first
            }
            return null;
        }
    }

}
