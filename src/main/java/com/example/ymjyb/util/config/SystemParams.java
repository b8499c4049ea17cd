/*
 * Reads the "system_params" preferences through one eagerly built instance. Each read fetches the
 * preferences through x.app(), so x.Ext.init must run first, as MyApplication does in onCreate.
 */
package com.example.ymjyb.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * The app's stored settings (SharedPreferences "system_params").
 */
public class SystemParams {
    private static final SystemParams INSTANCE = new SystemParams();

    public static SystemParams getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return x.app().getSharedPreferences("system_params", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }
}
