/*
 * Lets the user pick a loan amount and term with two seek bars, then opens the detail screen for a
 * product id supplied by the server. initView finds the views and sends a signed config request;
 * MyHandler stores the returned product id and, when the reply lists at least two entries, copies
 * the first entry's ceilings into money and term and shows their labels. Each seek bar scales its
 * progress against one of those ceilings, and the send button proceeds only when both picked
 * values are non-zero.
 */
package com.example.ymjyb.main.registered.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ymjyb.BaseFragment;
import com.example.ymjyb.MyApplication;
import com.example.ymjyb.R;
import com.example.ymjyb.main.loan.activity.ItemDetailsActivity;
import com.example.ymjyb.main.registered.bean.BasicConfigBean;
import com.example.ymjyb.net.CallUrls;
import com.example.ymjyb.net.Http;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredFragment2 extends BaseFragment {
    private SeekBar seekBar1, seekBar2;
    private TextView je, ts, zdts, zg;
    /**
     * Ceilings as numeric strings from the config reply; they stay "0" until one arrives, which
     * keeps both selections at 0.
     */
    private String money = "0", term = "0";
    private TextView send;
    /**
     * Empty until the config reply sets it; while empty, send does nothing even after both values
     * are picked.
     */
    private String productID = "";
    private Handler handler = new MyHandler(this);

    private void setLimits(List<BasicConfigBean.DataBean.ListBean> list) {
        money = list.get(0).getMoney_num();
        term = list.get(0).getTerm_num();
        zdts.setText(list.get(0).getTerm());
        zg.setText(list.get(0).getMoney());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_registered2;
    }

    @Override
    protected void initView(View mView) {
        send = mView.findViewById(R.id.send);
        seekBar1 = mView.findViewById(R.id.seekBar1);
        seekBar2 = mView.findViewById(R.id.seekBar2);
        je = mView.findViewById(R.id.je);
        ts = mView.findViewById(R.id.ts);
        zdts = mView.findViewById(R.id.zdts);
        zg = mView.findViewById(R.id.zg);
        requstData();
    }

    /**
     * Latest values computed by the seek bar listeners; send rejects either one while it is 0.
     */
    Long selectedMoney = 0L;
    int selectedTerm = 0;

    @Override
    protected void initListener() {
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The ceiling is divided by 100 before multiplying, in integer arithmetic.
                // Example: money "5000" at progress 40 gives 50 × 40 = 2000; money "1050" at
                // progress 50 gives 10 × 50 = 500.
                selectedMoney = Long.valueOf(money) / 100 * progress;
                je.setText(String.valueOf(selectedMoney));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the amount, the term is scaled in float and then truncated. Example: term
                // "30" at progress 50 gives 0.3 × 50 = 15.0, so 15.
                selectedTerm = (int) ((Float.valueOf(term) / 100) * progress);
                ts.setText(String.valueOf(selectedTerm));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // selectedMoney is a Long, so this compares its unboxed value with 0.
                if (selectedMoney == 0) {
                    Toast("请选择借款金额");
                } else if (selectedTerm == 0) {
                    Toast("请选择借款期限");
                } else {
                    if (!TextUtils.isEmpty(productID)) {
                        Intent it = new Intent(getActivity(), ItemDetailsActivity.class);
                        it.putExtra("id", productID);
                        startActivity(it);
                    }

                }
            }
        });
    }

    private void requstData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("product_id", MyApplication.getAppPackageID());
        String sign = Http.md5_encrypt("product_id" + MyApplication.getAppPackageID() +
                Http.getServce("Apply.getBasicConfig"));
        map.put("sign", sign);
        // Signed like the other requests: the hash of product_id, its value and the
        // Apply.getBasicConfig service string; the reply comes back as what 1.
        Http.post(getActivity(), CallUrls.BASIC_CONFIG2, map, handler, BasicConfigBean.class, 1);
    }

    private static class MyHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisteredFragment2 fragment = (RegisteredFragment2) weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        BasicConfigBean baseData = (BasicConfigBean) msg.obj;
                        // Only a ret of 200 is applied; other replies leave productID and the
                        // ceilings unchanged.
                        if (baseData.getRet() == 200) {
                            fragment.productID = baseData.getData().getId();
                            // The list must hold at least two entries, even though setLimits reads
                            // only the first.
                            if (baseData.getData().getList().size() >= 2) {
                                fragment.setLimits(baseData.getData().getList());
                            }
                        }
                    }
                    break;
            }

        }
    }
}
