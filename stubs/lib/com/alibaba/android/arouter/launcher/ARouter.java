// Stands in for ARouter (arouter-api), whose route table comes from an annotation processor and a dex scan that this build lacks: it maps each @Route path to the manifest Activity that carries it.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public class ARouter {

    private static final ARouter sInstance = new ARouter();
    private static Application sApp;
    private Map<String, Class<?>> routes;

    public static void init(Application application) {
        sApp = application;
    }

    public static ARouter getInstance() {
        return sInstance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the Activity routed to path from the application, in a new task, as the library does without a context. */
    public void navigation(String path, Bundle extras) {
        if (sApp == null) {
            throw new IllegalStateException("ARouter.init(application) was not called");
        }
        Class<?> target = routes().get(path);
        if (target == null) {
            Log.w("ARouter", "There is no route matched the path [" + path + "]");
            return;
        }
        Intent intent = new Intent(sApp, target);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sApp.startActivity(intent);
    }

    private synchronized Map<String, Class<?>> routes() {
        if (routes == null) {
            routes = new HashMap<>();
            ActivityInfo[] activities = new ActivityInfo[0];
            try {
                activities = sApp.getPackageManager()
                        .getPackageInfo(sApp.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ARouter", "Could not read the activities", e);
            }
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                try {
                    Class<?> type = Class.forName(info.name, false, sApp.getClassLoader());
                    Route route = type.getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.path(), type);
                    }
                } catch (ClassNotFoundException e) {
                    Log.e("ARouter", "No class for " + info.name, e);
                }
            }
        }
        return routes;
    }
}
