/*
 * Gives each fragment screen a fixed start: onCreateView inflates the subclass's layout, passes
 * the new view to initView, then calls initListener, so subclasses find their widgets in initView
 * and can rely on them in initListener.
 */
package com.example.ymjyb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Inflates getLayoutID(), then initView(View) and initListener() run before onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutID(), container, false);
        initView(view);
        initListener();
        return view;
    }

    protected abstract int getLayoutID();

    protected abstract void initView(View view);

    protected abstract void initListener();

    protected void Toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
