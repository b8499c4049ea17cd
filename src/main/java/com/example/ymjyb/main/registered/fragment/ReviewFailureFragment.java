/*
 * Shows the review-failure layout and, when its send view is tapped, asks the hosting MainActivity
 * to switch fragments through setfragment.
 */
package com.example.ymjyb.main.registered.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.ymjyb.BaseFragment;
import com.example.ymjyb.MainActivity;
import com.example.ymjyb.R;

public class ReviewFailureFragment extends BaseFragment {
    private TextView textView;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_review_failure;
    }

    @Override
    protected void initView(View mView) {
        textView = mView.findViewById(R.id.send);
    }

    @Override
    protected void initListener() {
        textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The cast requires the fragment to be hosted by MainActivity; any other host
                // throws ClassCastException here.
                MainActivity activity= (MainActivity) getActivity();
                activity.setfragment();
            }
        });
    }
}
