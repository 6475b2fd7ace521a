/*
 * Pairs a Class with one ready-made instance. build returns that same instance every time and
 * never creates a new one.
 */
package com.sytavel.barcode.task;

/**
 * Holds the one implementation of an interface that the scanner uses, so a subclass names the
 * interface and its default implementation, and callers take it from build().
 */
public abstract class InstanceHolder<T> {

    private final Class<T> managedInterface;
    private final T defaultInstance;

    protected InstanceHolder(Class<T> managedInterface, T defaultInstance) {
        this.managedInterface = managedInterface;
        this.defaultInstance = defaultInstance;
    }

    /**
     * Returns the held instance, checked against the managed interface.
     */
    public T build() {
        // Class.cast throws ClassCastException when the instance does not implement the interface,
        // and passes null through.
        return managedInterface.cast(defaultInstance);
    }

}
