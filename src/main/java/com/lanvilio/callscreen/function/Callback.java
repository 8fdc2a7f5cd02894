package com.lanvilio.callscreen.function;

/**
 * Receives the result of a BaseFunction job.
 */
public abstract class Callback<T> {
    public abstract void onResult(T data);
}
