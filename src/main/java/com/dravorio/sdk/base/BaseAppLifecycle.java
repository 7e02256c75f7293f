/*
 * Tracks the most recently created or resumed activity in mActivity for subclasses and clears it
 * when that same activity is destroyed. The other callbacks do nothing.
 */
package com.dravorio.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录当前 activity 的生命周期回调
 */
public abstract class BaseAppLifecycle implements Application.ActivityLifecycleCallbacks {

    protected Activity mActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        onDestroy(activity);
    }

    /**
     * Clears the field only when the destroyed activity is the tracked one. Destroying an older
     * activity therefore keeps the current reference.
     */
    public void onDestroy(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }
}
