/*
 * Shows one loan product by looking up the "id" extra in the sample JSON Json.testJson instead of
 * making a request. Each matching entry fills the six text views with labelled values; an id with
 * no match leaves them empty, and only the title shows. The toolbar then becomes the action bar,
 * and its up arrow finishes the screen.
 */
package com.example.ymjyb.main.loan.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ymjyb.BaseActivity;
import com.example.ymjyb.R;
import com.example.ymjyb.main.information.bean.Json;
import com.example.ymjyb.main.loan.bean.HotListBean;
import com.google.gson.Gson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** A loan product (extras id, title): its details, found by id in the built-in sample list. */
@ContentView(R.layout.activity_item_details)
public class ItemDetailsActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tag)
    private TextView tag;
    @ViewInject(R.id.money_str)
    private TextView money_str;
    @ViewInject(R.id.deadline)
    private TextView deadline;
    @ViewInject(R.id.rate)
    private TextView rate;
    @ViewInject(R.id.lending_time)
    private TextView lending_time;
    @ViewInject(R.id.repay_type)
    private TextView repay_type;

    @Override
    protected void initView() {
        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        // The sample is parsed at the DataBean level (total and list), not as a whole reply, and
        // it is parsed again each time the screen opens.
        for (HotListBean.DataBean.ListBean bean : new Gson().fromJson(Json.testJson, HotListBean.DataBean.class).getList()) {
            // A null id extra matches nothing here. If several entries share the id, the last one
            // sets the views.
            if (bean.getId().equals(id)) {
                // The title extra takes priority; the product name is used only when the extra is
                // null or empty.
                if (TextUtils.isEmpty(title)) {
                    title = bean.getName();
                }
                tag.setText(bean.getTag());
                money_str.setText("额度：" + bean.getMoney_str());
                deadline.setText("期限：" + bean.getDeadline());
                // rate and rate_type are joined with "/": "0.12%" and "日" give "利率：0.12%/日".
                rate.setText("利率：" + bean.getRate() + "/" + bean.getRate_type());
                lending_time.setText("放款时间：" + bean.getLending_time());
                repay_type.setText("还款方式：" + bean.getRepay_type());
            }
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
