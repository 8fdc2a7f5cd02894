package com.lanvilio.callscreen;

/**
 * Told when a panel (member list, statistics, ...) is laid over the call screen and when it is
 * removed again.
 */
public abstract class OverlayerListener {
    public abstract void onCover();

    public abstract void onRemove();
}
