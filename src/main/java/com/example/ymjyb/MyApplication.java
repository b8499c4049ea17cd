package com.example.ymjyb;

import android.app.Application;

import org.xutils.x;

public class MyApplication extends Application {
    /** The app's product ids at the backend, which keys its config and lists by them. */
    private static final String APP_PACKAGE_ID = "1";
    private static final String APP_PACKAGE_ID_UP2 = "2";

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }

    public static String getAppPackageID() {
        return APP_PACKAGE_ID;
    }

    public static String getAppPackageIDUP2() {
        return APP_PACKAGE_ID_UP2;
    }
}
