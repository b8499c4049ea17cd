/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry here serves: a small
 * working replacement with only the members this app calls.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
