package com.obvizo.v2.modules;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Base of the module managers. A module is an optional part of the app reached through its bridge,
 * a class that implements the module's interface T. The bridge is never named as a type: it is
 * looked up by the class name that the manager gives, so a module is activated only when its
 * bridge class is in the app.
 */
public abstract class AbsBaseModuleManager<T> {

    private static final String TAG = AbsBaseModuleManager.class.getSimpleName();

    private T mBridgeImplementation;
    private boolean mIsBridgeLoaded = false;

    public AbsBaseModuleManager() {
    }

    /**
     * @return the fully qualified name of the module's bridge class
     */
    protected abstract String getBridgeClassName();

    protected abstract String getModuleName();

    /**
     * The bridge is loaded once, on first use, with its public no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    private synchronized void loadBridge() {
        if (!mIsBridgeLoaded) {
            mIsBridgeLoaded = true;
            try {
                mBridgeImplementation = (T) Class.forName(getBridgeClassName()).getConstructor().newInstance();
                GBLog.i(TAG, getModuleName() + " activated");
            } catch (ClassNotFoundException e) {
                GBLog.i(TAG, getModuleName() + " not present");
            } catch (Exception | LinkageError e) {
                GBLog.e(TAG, getModuleName() + " bridge could not be created", e);
            }
        }
    }

    public boolean isModuleActivated() {
        loadBridge();
        return mBridgeImplementation != null;
    }

    /**
     * @return the module's bridge, or null when the module is not activated
     */
    public T getBridgeImplementation() {
        loadBridge();
        return mBridgeImplementation;
    }
}
