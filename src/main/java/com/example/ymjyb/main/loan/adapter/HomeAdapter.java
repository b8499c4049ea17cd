/*
 * Binds hot-product rows: each row shows the matching list entry's logo with rounded corners
 * through Glide, its name, applicant count, deadline and repayment type. The adapter reads the
 * list it was given on every bind and count, so the owner adds or clears entries in that same list
 * and then notifies the adapter.
 */
package com.example.ymjyb.main.loan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ymjyb.R;
import com.example.ymjyb.main.loan.bean.HotListBean;
import com.example.ymjyb.util.GlideRoundTransform;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHodler> {
private Context context;
private List<HotListBean.DataBean.ListBean> list;

/**
 * The list is kept by reference, so changes the caller makes to it show up after a
 * notifyDataSetChanged.
 */
public HomeAdapter(Context context, List<HotListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        }

@Override
public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHodler(LayoutInflater.from(context).inflate(R.layout.item_home_adapter, parent, false));
        }

@Override
public void onBindViewHolder(MyViewHodler holder, int position) {
        // The divider above a row is hidden only on the first row; the else branch is needed
        // because a recycled holder may still carry GONE from position 0.
        if(position == 0){
        holder.top_line.setVisibility(View.GONE);
        }else {
        holder.top_line.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(list.get(position).getLogo()).transform(new GlideRoundTransform(context)).into(holder.image);
        // Concatenation turns the count into a String with a fixed suffix, e.g. 12 becomes "12"
        // followed by that suffix.
        holder.sqr.setText(list.get(position).getApp_amount()+"人");
        holder.text_title.setText(list.get(position).getName());
        holder.text_jj.setText(list.get(position).getDeadline());
        holder.text_js.setText(list.get(position).getRepay_type());

        }

@Override
public int getItemCount() {
        return list.size();
        }

/**
 * Looks up the row's views once at creation so each bind doesn't repeat findViewById.
 */
class MyViewHodler extends RecyclerView.ViewHolder {
    private ImageView image;
    private TextView text_title;
    private TextView sqr;
    private View top_line;
    private TextView text_jj;
    private TextView text_js;
    public MyViewHodler(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        text_title = itemView.findViewById(R.id.text_title);
        sqr = itemView.findViewById(R.id.sqr);
        top_line = itemView.findViewById(R.id.top_line);
        text_jj = itemView.findViewById(R.id.text_jj);
        text_js = itemView.findViewById(R.id.text_js);
    }
}
}
