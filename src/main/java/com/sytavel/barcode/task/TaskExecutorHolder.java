/*
 * Passes the TaskExecutor type and a new DefaultTaskExecutor to InstanceHolder's constructor.
 */
package com.sytavel.barcode.task;

public final class TaskExecutorHolder extends InstanceHolder<TaskExecutor> {

    public TaskExecutorHolder() {
        super(TaskExecutor.class, new DefaultTaskExecutor());
    }

}
