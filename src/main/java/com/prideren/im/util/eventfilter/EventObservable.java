/*
 * Adapts the event manager into an RxJava Observable. Each subscription creates a Listener, hands
 * it to the observer as its disposable, then registers it. From then on, emitted objects become
 * onNext calls until disposal unregisters the listener.
 */
package com.prideren.im.util.eventfilter;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class EventObservable extends Observable<Object> {

    private final EventManager eventManager;

    public EventObservable(EventManager eventManager) {

        this.eventManager = eventManager;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        Listener listener = new Listener(eventManager, observer);
        observer.onSubscribe(listener);
        // Registering replaces any earlier subscriber's listener, because the manager keeps only
        // one.
        eventManager.register(listener);
    }


    static final class Listener extends MainThreadDisposable implements EventListener {
        private final EventManager manager;
        private final Observer<? super Object> observer;

        Listener(EventManager manager, Observer<? super Object> observer) {
            this.manager = manager;
            this.observer = observer;
        }

        @Override
        public void onReciveEvent(Object object) {
            if (!isDisposed()) {
                observer.onNext(object);
            }
        }

        @Override
        protected void onDispose() {

            // Clears the manager only if this listener is still the registered one.
            manager.unregisterListener(this);
            Logger.d("");
        }


    }
}
