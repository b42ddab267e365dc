/*
 * Routes lifecycle events to GBApplicationLifecycleHandler. ON_START calls onEnterForeground and
 * ON_PAUSE calls onEnterBackground; ON_ANY passes and all other events are ignored.
 */
package com.obvizo.v2.core.common.observables;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GBApplicationLifecycleHandler_LifecycleAdapter implements GeneratedAdapter {
    final GBApplicationLifecycleHandler mReceiver;

    GBApplicationLifecycleHandler_LifecycleAdapter(GBApplicationLifecycleHandler receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(@NonNull LifecycleOwner owner,
                            @NonNull Lifecycle.Event event,
                            boolean onAny,
                            @Nullable MethodCallsLogger logger) {
        // With a logger, a method runs only if approveCall returns true for its name and call type
        // 1; without a logger it always runs.
        boolean hasLogger = logger != null;
        // The handler has no ON_ANY methods, so ON_ANY passes do nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onEnterForeground", 1)) {
                mReceiver.onEnterForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onEnterBackground", 1)) {
                mReceiver.onEnterBackground();
            }
        }
    }
}
