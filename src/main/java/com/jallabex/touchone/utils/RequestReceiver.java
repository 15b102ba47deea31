/*
 * Callback with one method that receives the result strings; implementations may throw any
 * Exception.
 */
package com.jallabex.touchone.utils;

/**
 * Gets the status array of a finished WebserviceHelper call on the UI thread.
 */
public interface RequestReceiver {

    void requestFinished(String[] result) throws Exception;
}
