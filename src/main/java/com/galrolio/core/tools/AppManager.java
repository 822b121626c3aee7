/*
 * Keeps the Application passed to init and, through activity lifecycle callbacks, a stack of
 * activities that have been created but not yet destroyed. init must run first: until then
 * getsApplication returns null and currentActivity returns null. currentActivity reads the top of
 * the stack, and finishActivity and AppExit call finish on tracked activities; an activity leaves
 * the stack only when onActivityDestroyed fires.
 */
package com.galrolio.core.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 保存 Application 并记录已创建、未销毁的 Activity(最后创建的为当前 Activity)。
 */
public class AppManager {
    private static Application sApplication;
    private static final Stack<Activity> sActivities = new Stack<>();

    public static void init(Application application) {
        sApplication = application;
        // Only creation and destruction change membership, so the other callbacks stay empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }

    public static Application getsApplication() {
        return sApplication;
    }

    /**
     * 当前 Activity，没有时为 null。
     */
    public static Activity currentActivity() {
        return sActivities.isEmpty() ? null : sActivities.lastElement();
    }

    /**
     * 结束当前 Activity；它在 onDestroy 后才移出记录，所以紧接着的 currentActivity() 仍可用来跳转。
     */
    public static void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 退出应用：结束所有 Activity。
     */
    public static void AppExit() {
        // Iterates over a copy because onActivityDestroyed later removes finished activities from
        // the stack, and the loop must not walk the live collection while it changes.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }
}
