/*
 * Shows the outcome of a submitted loan application and, below it, a paged list of hot products
 * that opens a detail screen on tap. initView wires the toolbar and list, then fires two signed
 * POSTs through Http.post: the application check, answered with message what 1, and the hot-list
 * page, answered with what 2. Both replies arrive on MyHandler, which writes into the activity's
 * fields and views. Refresh resets pageNum to 1 and reloads, while load-more advances pageNum
 * until it reaches pageCount, which is taken from the latest hot-list reply.
 */
package com.example.ymjyb.main.registered.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ymjyb.BaseActivity;
import com.example.ymjyb.MyApplication;
import com.example.ymjyb.R;
import com.example.ymjyb.main.loan.activity.ItemDetailsActivity;
import com.example.ymjyb.main.loan.adapter.HomeAdapter;
import com.example.ymjyb.main.loan.bean.HotListBean;
import com.example.ymjyb.main.registered.bean.CheckIfApplyBean;
import com.example.ymjyb.net.CallUrls;
import com.example.ymjyb.net.Http;
import com.example.ymjyb.util.RecyclerViewUtil;
import com.example.ymjyb.util.config.SystemParams;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_send_result)
public class SendResultActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.recyclerView)
    private LRecyclerView lRecyclerView;
    private HomeAdapter homeAdapter;
    /**
     * Wrapper handed to LRecyclerView; item clicks are registered on it rather than on
     * homeAdapter, and the positions it reports are used directly as indexes into list.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Backing rows given to homeAdapter; MyHandler clears it for page 1, appends each page's rows,
     * then calls notifyDataSetChanged.
     */
    private List<HotListBean.DataBean.ListBean> list = new ArrayList<>();

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.texts)
    private TextView texts;
    @ViewInject(R.id.image)
    private ImageView image;
    /**
     * Created during field initialisation, so it is bound to the Looper of the thread building the
     * activity; it is passed to both Http.post calls and tells their replies apart by the what
     * codes 1 and 2.
     */
    private Handler handler = new MyHandler(this);

    private long createTime = 0;//创建时间戳（秒）
    private boolean isSend = false;
    /**
     * pageNum is the page last requested; pageCount starts at 1, so a load-more before any reply
     * just marks the list as having no more, and it is replaced by getTotal() from each hot-list
     * reply.
     */
    private int pageNum = 1;
    private int pageCount = 1;

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        homeAdapter = new HomeAdapter(SendResultActivity.this, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(homeAdapter);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lRecyclerView);

        // The two requests are independent, and their replies may arrive in either order because
        // case 1 touches only the header views and case 2 only the list.
        requstData();
        requstData2();
    }

    private void requstData2() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("product_id", MyApplication.getAppPackageID());
        // The sign is the Http.md5_encrypt hash of each sent parameter name followed by its value,
        // page before product_id, then the service string for Prod.gethotList; the page value must
        // match the one put into the map below.
        String sign = Http.md5_encrypt("page" + String.valueOf(pageNum) + "product_id" + MyApplication.getAppPackageID() +
                Http.getServce("Prod.gethotList"));
        map.put("sign", sign);
        map.put("page", String.valueOf(pageNum));
        Http.post(SendResultActivity.this, CallUrls.HOTLIST, map, handler, HotListBean.class, 2);
    }

    private void requstData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        // The same userID lookup with default "0" feeds both the map and the sign, so the two
        // agree even when no user id is stored.
        String sign = Http.md5_encrypt("member_id" + SystemParams.getInstance().getString("userID", "0") +
                Http.getServce("Apply.checkifapply"));
        map.put("sign", sign);
        Http.post(SendResultActivity.this, CallUrls.CHECK_IF_APPLY, map, handler, CheckIfApplyBean.class, 1);
    }

    @Override
    protected void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(SendResultActivity.this, ItemDetailsActivity.class);
                it.putExtra("id", list.get(position).getId());
                it.putExtra("title", list.get(position).getName());
                startActivity(it);
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply handler clear list and re-enable load-more
                // before it appends.
                pageNum = 1;
                requstData2();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after a reply whose total is 3, load-more requests pages 2 and 3, and
                // the next attempt sets no-more instead of requesting.
                if (pageNum < pageCount) {
                    pageNum++;
                    requstData2();
                } else {
                    lRecyclerView.setNoMore(true);
                }

            }
        });
    }

    /**
     * Static with a WeakReference so a pending reply does not keep the activity reachable; a reply
     * that arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SendResultActivity activity = (SendResultActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        CheckIfApplyBean baseData = (CheckIfApplyBean) msg.obj;
                        if (baseData.getData() != null) {
                            // create_time is only used when it arrives as a String; any other type
                            // leaves createTime at its previous value, 0 on first load.
                            if (!TextUtils.isEmpty(String.valueOf(baseData.getData().getCreate_time()))) {
                                if (baseData.getData().getCreate_time() instanceof String) {
                                    activity.createTime = Long.valueOf((String) baseData.getData().getCreate_time());
                                }
                            }
                            //比对时间：提交超过3分钟后显示审核失败
                            long oldTime = (activity.createTime + 3 * 60) * 1000;
                            long newTime = System.currentTimeMillis();
                            // createTime is in seconds, so 180 seconds are added before scaling to
                            // milliseconds. Example: createTime 1000 gives a deadline of 1,180,000
                            // ms; with createTime still 0 the deadline is 180,000 ms, long past,
                            // so the failure text is shown.
                            if (newTime > oldTime) {
                                activity.isSend = true;
                                activity.title.setText("审核失败");
                                activity.image.setBackgroundResource(R.mipmap.sendresult2);
                                activity.texts.setText("抱歉，您的借款申请未通过审核!建议您尝试以下借款渠道，可大幅提升借款成功率！");
                            } else {
                                activity.title.setText("提交成功！");
                                activity.image.setBackgroundResource(R.mipmap.sendresult);
                                activity.texts.setText("您的借款申请已提交审核，建议您同时尝试多种借款渠道，可大幅提升借款成功率！");
                            }
                        }
                    }
                    break;
                case 2:
                    if (msg != null && msg.obj != null) {
                        HotListBean baseData = (HotListBean) msg.obj;
                        activity.pageCount = baseData.getData().getTotal();
                        if (activity.pageNum == 1) {
                            activity.list.clear();
                            activity.lRecyclerView.setNoMore(false);
                        }
                        activity.list.addAll(baseData.getData().getList());
                        // Ends the pending refresh or load-more on LRecyclerView before the
                        // adapter is told to redraw.
                        activity.lRecyclerView.refreshComplete(1);
                        activity.homeAdapter.notifyDataSetChanged();
                    }
                    break;

            }

        }
    }
}
