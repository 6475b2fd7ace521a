package com.oblavio.util;

/**
 * The type of AsyncLoaderWithDialog's pending task, which is only ever cleared.
 */
public interface LoadingIndicator {
}
