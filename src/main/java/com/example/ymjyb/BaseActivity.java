package com.example.ymjyb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.xutils.x;

/**
 * Sets the @ContentView layout and the @ViewInject fields through xUtils, then lets the screen
 * build itself in initView() and wire its listeners in initListener().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initListener();
}
