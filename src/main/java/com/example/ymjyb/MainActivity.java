/*
 * Hosts two tabs over the R.id.content container. The loan tab shows a new LoanFragment. The apply
 * tab first posts Apply.checkifapply with the stored member id, and MyHandler then picks the apply
 * form, the review page or the failure page from the reply. show() swaps the fragment and
 * recolours both tabs in one step, so the tab colours always follow the last fragment chosen.
 */
package com.example.ymjyb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ymjyb.main.loan.fragment.LoanFragment;
import com.example.ymjyb.main.registered.bean.CheckIfApplyBean;
import com.example.ymjyb.main.registered.fragment.RegisteredFragment2;
import com.example.ymjyb.main.registered.fragment.ReviewFailureFragment;
import com.example.ymjyb.main.registered.fragment.ReviewFragment;
import com.example.ymjyb.net.CallUrls;
import com.example.ymjyb.net.Http;
import com.example.ymjyb.util.config.SystemParams;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** The start: the loan home page, and a tab bar of loan and apply. */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.tab_loan)
    private TextView tabLoan;
    @ViewInject(R.id.tab_apply)
    private TextView tabApply;
    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {
        setfragment();
    }

    @Override
    protected void initListener() {
        tabLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfragment();
            }
        });
        tabApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requstData();
            }
        });
    }

    /** Shows the loan home page. */
    public void setfragment() {
        show(new LoanFragment());
    }

    private void show(Fragment fragment) {
        boolean loan = fragment instanceof LoanFragment;
        // The colours depend only on the fragment's type: a LoanFragment gives the loan tab the
        // first colour, and any other fragment gives it to the apply tab.
        tabLoan.setTextColor(loan ? 0xFF3F51B5 : 0xFF757575);
        tabApply.setTextColor(loan ? 0xFF757575 : 0xFF3F51B5);
        // commitAllowingStateLoss lets a late network reply swap the fragment even after the state
        // was saved, where commit() would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    private void requstData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        // The sign is the md5 of "member_id", the id, then Http.getServce's suffix for this
        // service; with no stored id the hashed text begins "member_id0serviceApply.checkifapply".
        String sign = Http.md5_encrypt("member_id" + SystemParams.getInstance().getString("userID", "0") +
                Http.getServce("Apply.checkifapply"));
        map.put("sign", sign);
        // MyHandler acts only on what 1; a failed request arrives with a null obj and is ignored.
        Http.post(MainActivity.this, CallUrls.CHECK_IF_APPLY, map, handler, CheckIfApplyBean.class, 1);
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity mainActivity = (MainActivity) weakReference.get();
            // If the activity has already been collected, the weak reference returns null and the
            // reply is dropped.
            if (msg.what != 1 || msg.obj == null || mainActivity == null) {
                return;
            }
            CheckIfApplyBean baseData = (CheckIfApplyBean) msg.obj;
            if (baseData.getData() == null) {
                // Not applied yet: the apply form.
                mainActivity.show(new RegisteredFragment2());
                return;
            }
            // A missing, non-string or empty create_time leaves 0, which is far in the past, so
            // the failure page is shown.
            long createTime = 0;
            Object time = baseData.getData().getCreate_time();
            if (time instanceof String && !TextUtils.isEmpty((String) time)) {
                createTime = Long.valueOf((String) time);
            }
            // Within 3 minutes of applying the application is in review; after that it failed.
            if (System.currentTimeMillis() > (createTime + 3 * 60) * 1000) {
                mainActivity.show(new ReviewFailureFragment());
            } else {
                mainActivity.show(new ReviewFragment());
            }
        }
    }
}
