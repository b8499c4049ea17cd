package com.example.ymjyb;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.example.ymjyb.net.CallUrls;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port with the data file's data and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {
    protected JsonObject data;
    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        data = BackendStandIn.load(BackendStandIn.DATA_FILE);
        backend = new BackendStandIn(data, 0);
        CallUrls.setBaseUrl(backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Scrolls the list to its last row once its layout is done. */
    protected static void scrollToEnd(LRecyclerView list) throws Exception {
        waitFor(() -> !list.isLayoutRequested());
        list.scrollBy(0, 100000);
    }

    /** Taps the toolbar's back arrow. */
    protected static void clickBack(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the screen");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
