/*
 * Supplies a RecyclerView with a fixed count of ten rows, each inflated from the item_home_adapter
 * layout; binding leaves the inflated views as they are.
 */
package com.example.ymjyb.main.loan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ymjyb.R;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHoder> {
    private Context context;
    public DetailAdapter(Context context) {
        this.context = context;
    }
    @Override
    public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return new DetailAdapter.MyViewHoder(LayoutInflater.from(context).inflate(R.layout.item_home_adapter, parent, false));

    }

    @Override
    public void onBindViewHolder(MyViewHoder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    class MyViewHoder extends RecyclerView.ViewHolder{

        public MyViewHoder(View itemView) {
            super(itemView);
        }
    }
}
