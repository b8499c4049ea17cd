/*
 * Shows a loan home screen: a header of four category tiles above a paged list of hot products,
 * each filled by its own signed POST request. initView builds the header and wires HomeAdapter,
 * wrapped in LRecyclerViewAdapter, to the shared list, and onViewCreated relies on it having
 * already found mk_image before firing both requests. Replies come back through MyHandler, which
 * fills classify for the header and appends pages into list before notifying the adapter. pageNum
 * and pageCount drive refresh and load-more, and tapping a tile or a row opens a details activity
 * with the chosen id and title.
 */
package com.example.ymjyb.main.loan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ymjyb.BaseFragment;
import com.example.ymjyb.MyApplication;
import com.example.ymjyb.R;
import com.example.ymjyb.main.loan.activity.DetailsActivity;
import com.example.ymjyb.main.loan.activity.ItemDetailsActivity;
import com.example.ymjyb.main.loan.adapter.HomeAdapter;
import com.example.ymjyb.main.loan.bean.ClassifyBeans;
import com.example.ymjyb.main.loan.bean.HotListBean;
import com.example.ymjyb.net.CallUrls;
import com.example.ymjyb.net.Http;
import com.example.ymjyb.util.RecyclerViewUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tuyenmonkey.mkloader.MKLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanFragment extends BaseFragment implements View.OnClickListener{


    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView lRecyclerView;
    private ImageView image1,image2,image3,image4;
    private TextView text1,text2,text3,text4;
    private MKLoader mk_image;
    /**
     * Categories from the index request; onClick reads it by position, so it can be empty or hold
     * fewer than four entries until that reply arrives.
     */
    private List<ClassifyBeans.DataBean.ClassifyBean> classify = new ArrayList<>();
    /**
     * Receives both replies; message codes 1 and 2 select the category branch and the hot-list
     * branch.
     */
    private Handler handler = new MyHandler(this);
    private HomeAdapter homeAdapter;
    /**
     * The same list instance is handed to HomeAdapter, so it is cleared and appended in place,
     * never replaced, and the adapter is notified afterwards.
     */
    private List<HotListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Page bookkeeping: pageNum is the page requested next, starting at 1, and pageCount is
     * overwritten from each hot-list reply's total.
     */
    private int pageCount = 1;
    private int pageNum = 1;



    @Override
    protected int getLayoutID() {
        return R.layout.fragment_loan;
    }



    /**
     * Fills the four header tiles by fixed index, so bean needs at least four entries; with three,
     * images 1 to 3 load and get(3) then throws IndexOutOfBoundsException before any text is set.
     */
    private void setIamgeAndText(List<ClassifyBeans.DataBean.ClassifyBean> bean) {

        Glide.with(getActivity()).load(bean.get(0).getLogo()).into(image1);
        Glide.with(getActivity()).load(bean.get(1).getLogo()).into(image2);
        Glide.with(getActivity()).load(bean.get(2).getLogo()).into(image3);
        Glide.with(getActivity()).load(bean.get(3).getLogo()).into(image4);

        text1.setText(bean.get(0).getName());
        text2.setText(bean.get(1).getName());
        text3.setText(bean.get(2).getName());
        text4.setText(bean.get(3).getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.with(getActivity().getApplicationContext()).pauseRequests();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner stays visible until a reply with a non-null body reaches MyHandler; either
        // branch hides it.
        mk_image.setVisibility(View.VISIBLE);
        requstData();
        requstData2();
    }

    @Override
    protected void initView(View view) {
        lRecyclerView = view.findViewById(R.id.recyclerView);
        mk_image = view.findViewById(R.id.mk_image);


        // Inflated without a parent because it is handed to the LRecyclerViewAdapter as a header
        // rather than added to a view group here.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.include_main_head, null);
        head.findViewById(R.id.loan1).setOnClickListener(this);
        head.findViewById(R.id.loan2).setOnClickListener(this);
        head.findViewById(R.id.loan3).setOnClickListener(this);
        head.findViewById(R.id.loan4).setOnClickListener(this);
        image1 = head.findViewById(R.id.loan1_image);
        image2 = head.findViewById(R.id.loan2_image);
        image3 = head.findViewById(R.id.loan3_image);
        image4 = head.findViewById(R.id.loan4_image);
        text1 = head.findViewById(R.id.loan1_text);
        text2 = head.findViewById(R.id.loan2_text);
        text3 = head.findViewById(R.id.loan3_text);
        text4 = head.findViewById(R.id.loan4_text);
        homeAdapter = new HomeAdapter(getActivity(), list);
        // The wrapper carries the header plus the click, refresh and load-more hooks that
        // initListener sets.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(homeAdapter);
        lRecyclerViewAdapter.addHeaderView(head);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lRecyclerView);
    }

    @Override
    protected void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(getActivity(),ItemDetailsActivity.class);
                it.putExtra("id",list.get(position).getId());
                it.putExtra("title",list.get(position).getName());
                startActivity(it);
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes MyHandler clear list and re-enable load-more when the
                // reply arrives, instead of appending.
                pageNum = 1;
                requstData2();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with pageCount 3, two load-more pulls request pages 2 and 3, and the
                // next pull marks no more because 3 < 3 fails.
                if (pageNum < pageCount){
                    pageNum += 1;
                    requstData2();
                }else {
                    lRecyclerView.setNoMore(true);
                }
            }
        });
    }

    private void requstData(){
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageIDUP2());
        // sign is Http.md5_encrypt over the parameter name followed by its value, then
        // Http.getServce of the service name; the trailing 1 matches case 1 in MyHandler.
        map.put("sign", Http.md5_encrypt("product_id" + MyApplication.getAppPackageIDUP2() + Http.getServce("Index.getIndexData")));
        Http.post(getActivity(), CallUrls.INDEXDATA, map, handler, ClassifyBeans.class, 1);
    }


    private void requstData2(){
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageIDUP2());
        // Same signing scheme with page and product_id concatenated in that order, so for pageNum
        // 2 the hashed text begins page2product_id; the trailing 2 selects case 2 in MyHandler.
        map.put("sign", Http.md5_encrypt("page" + String.valueOf(pageNum) + "product_id" + MyApplication.getAppPackageIDUP2() + Http.getServce("Prod.gethotList")));
        map.put("page", String.valueOf(pageNum));
        Http.post(getActivity(), CallUrls.HOTLIST, map, handler, HotListBean.class, 2);
    }

    /**
     * The tile id decides which category index supplies the extras; if classify has no entry there
     * yet, DetailsActivity is still started, only without id and title.
     */
    @Override
    public void onClick(View v) {
        Intent it = new Intent(getActivity(), DetailsActivity.class);
        switch (v.getId()){
            case R.id.loan1:
                if (classify.size() > 0 && classify.get(0) != null){
                    it.putExtra("id",classify.get(0).getId());
                    it.putExtra("title",classify.get(0).getName());
                }
                break;
            case R.id.loan2:
                if (classify.size() > 1 && classify.get(1) != null){
                    it.putExtra("id",classify.get(1).getId());
                    it.putExtra("title",classify.get(1).getName());
                }
                break;
            case R.id.loan3:
                if (classify.size() > 2 && classify.get(2) != null){
                    it.putExtra("id",classify.get(2).getId());
                    it.putExtra("title",classify.get(2).getName());
                }
                break;
            case R.id.loan4:
                if (classify.size() > 3 && classify.get(3) != null){
                    it.putExtra("id",classify.get(3).getId());
                    it.putExtra("title",classify.get(3).getName());
                }
                break;
        }
        startActivity(it);
    }


    /**
     * Static with a weak reference so queued replies don't keep a destroyed fragment alive; once
     * the fragment is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanFragment fragment = (LoanFragment) weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Category reply: replaces classify in place and redraws the header, which reads
                // four fixed indices through setIamgeAndText.
                case 1:
                    if (msg != null && msg.obj != null){
                        ClassifyBeans baseData = (ClassifyBeans)msg.obj;
                        fragment.classify.clear();
                        fragment.classify.addAll(baseData.getData().getClassify());
                        fragment.setIamgeAndText(fragment.classify);
                        fragment.mk_image.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (msg != null && msg.obj != null){
                        fragment.mk_image.setVisibility(View.GONE);
                        HotListBean baseData = (HotListBean)msg.obj;
                        // pageCount takes the reply's total, which load-more then compares with
                        // pageNum as a page count.
                        fragment.pageCount = baseData.getData().getTotal();
                        // Page 1 means the first load or a refresh, so old rows are dropped and
                        // the no-more flag is cleared before the new page is appended.
                        if (fragment.pageNum == 1){
                            fragment.list.clear();
                            fragment.lRecyclerView.setNoMore(false);
                        }
                        fragment.list.addAll(baseData.getData().getList());
                        // refreshComplete ends the pull or load-more indicator, and
                        // notifyDataSetChanged then redraws HomeAdapter from the same list.
                        fragment.lRecyclerView.refreshComplete(1);
                        fragment.homeAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
