package com.lanvilio.base.core;

/**
 * Holds the business managers of the running app, handed out by id.
 */
abstract class AppRuntime {
    public abstract BusinessManager getManager(int managerID);

    public abstract void onDestroy();
}
