package com.prideren.baselibrary.rx;

import io.reactivex.disposables.Disposable;

/**
 * Something that keeps the subscriptions it starts, so they can be disposed of together.
 */
public interface ISubScription {

    void addSubscription(Disposable s);

    void removeSubscription();
}
