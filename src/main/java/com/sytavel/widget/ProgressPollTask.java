/*
 * Runs on the scheduler that DownloadTask creates, every 25 seconds. Each run writes to
 * lastProgress or currentProgress in turn and then compares the two. An abort cancels the task,
 * posts the busy prompt, stops the scheduler and sets finished.
 */
package com.sytavel.widget;

/**
 * Samples the download progress on alternate runs and aborts the download when it has stalled.
 */
class ProgressPollTask implements Runnable {
    final UpdateFragment fragment;

    ProgressPollTask(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.toggleFlag) {
            this.fragment.lastProgress = this.fragment.progressValue;
            this.fragment.toggleFlag = false;
        } else {
            this.fragment.currentProgress = this.fragment.progressValue;
            this.fragment.toggleFlag = true;
        }
        // For example, progress 40 at one run and still 40 at the next means no progress for 25
        // seconds, so the download is stopped.
        if (this.fragment.lastProgress == this.fragment.currentProgress) {
            this.fragment.downloadTask.cancel(true);
            this.fragment.uiHandler.sendEmptyMessage(0);
            this.fragment.scheduler.shutdown();
            this.fragment.finished = true;
        }
    }
}
