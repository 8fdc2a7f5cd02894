package com.lanvilio.callscreen.function;

/**
 * A piece of the call screen's behaviour bound to some of its views. C is what a job looks at,
 * E the views it works on and R what a job reports. create() takes the views from getElements()
 * and then calls init().
 */
public abstract class BaseFunction<C, E, R> {
    protected E mElements;

    public void create() {
        mElements = getElements();
        init();
    }

    public abstract void init();

    public abstract C getCondition();

    public abstract E getElements();

    public abstract void doJob(int jobType, Callback<R> callBack);
}
