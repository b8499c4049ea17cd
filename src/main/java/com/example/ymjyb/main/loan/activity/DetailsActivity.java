/*
 * Shows one loan category. The toolbar takes the "title" extra and becomes the action bar with an
 * up arrow that closes the screen, and a vertical list is filled by DetailAdapter.
 */
package com.example.ymjyb.main.loan.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.ymjyb.BaseActivity;
import com.example.ymjyb.R;
import com.example.ymjyb.main.loan.adapter.DetailAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** A loan category (extras id, title): its title and its list. */
@ContentView(R.layout.activity_details)
public class DetailsActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns non-null only after setSupportActionBar, so this order
        // must stay.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DetailAdapter(this));
    }

    @Override
    protected void initListener() {
        // BaseActivity runs initListener after initView, so the up arrow enabled there already
        // exists when this listener is set.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
