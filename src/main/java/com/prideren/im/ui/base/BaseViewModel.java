/*
 * Base view model that stays registered with the default EventBus and gathers Rx subscriptions so
 * they can be ended together. It registers in the constructor and unregisters on an exit-app event
 * or when cleared, whichever comes first. Clearing also disposes every collected subscription.
 */
package com.prideren.im.ui.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;

import com.prideren.baselibrary.event.ExitAppEvent;
import com.prideren.baselibrary.rx.ISubScription;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseViewModel extends AndroidViewModel implements ISubScription {

    public Context context;
    /**
     * Created lazily by the first addSubscription, so it stays null if nothing was ever added;
     * removeSubscription checks for that.
     */
    private CompositeDisposable composite;

    public BaseViewModel(Application application) {
        super(application);
        context = application;
        EventBus.getDefault().register(this);
    }

    protected void init(){}

    @Override
    public void addSubscription(Disposable s) {
        if (composite == null) {
            composite = new CompositeDisposable();
        }
        composite.add(s);
    }

    @Override
    public void removeSubscription() {
        if (composite != null) {
            // clear disposes the held subscriptions but keeps the container usable, so later
            // addSubscription calls still work.
            composite.clear();
        }
    }

    @Override
    protected void onCleared() {
        // The isRegistered check covers the case where exitApp has already unregistered this
        // instance.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        removeSubscription();
        super.onCleared();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void exitApp(ExitAppEvent exitAppEvent) {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

}
