package com.example.ymjyb.util;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class RecyclerViewUtil {

    /** The app's one look for its refreshable lists: the words of the load-more footer. */
    public static void setStyle(LRecyclerView recyclerView) {
        recyclerView.setFooterViewHint("正在加载…", "没有更多了");
    }
}
