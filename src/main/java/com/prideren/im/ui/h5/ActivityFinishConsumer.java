/*
 * Finishes the wrapped ModuleWebActivity when an RxJava stream emits any Integer, unless that
 * activity is already destroyed; the emitted value is ignored.
 */
package com.prideren.im.ui.h5;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

class ActivityFinishConsumer implements Consumer<Integer> {
    final ModuleWebActivity activity;

    ActivityFinishConsumer(ModuleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NonNull Integer integer) throws Exception {
        if (!activity.isDestroyed()) {
            activity.finish();
        }
    }
}
