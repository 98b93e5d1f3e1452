/*
 * Shows an empty-state header on a ListView while its adapter is null or empty and removes it once
 * rows exist. The inflated header is remembered per list in a static map, so repeated calls add it
 * at most once and remove only that same view.
 */
package com.quavavex.bbpaylibrary.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavavex.bbpaylibrary.R;

import java.util.Map;
import java.util.WeakHashMap;

public class ListViewUtil {
    /**
     * Key is the list; the value is the header currently added to it, with no entry when none is
     * added.
     */
    private static final Map<ListView, View> sNoDataViews = new WeakHashMap<>();

    /**
     * 列表为空时在列表头部显示 nodata_view，有数据时移除。作为头部显示，下拉刷新仍可用。
     */
    public static void setNoDataView(Activity activity, ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        boolean empty = adapter == null || adapter.isEmpty();
        View noData = sNoDataViews.get(listView);
        if (empty && noData == null) {
            noData = LayoutInflater.from(activity).inflate(R.layout.nodata_view, listView, false);
            // isSelectable false means the placeholder row cannot be selected or clicked as an
            // item.
            listView.addHeaderView(noData, null, false);
            sNoDataViews.put(listView, noData);
        } else if (!empty && noData != null) {
            listView.removeHeaderView(noData);
            sNoDataViews.remove(listView);
        }
    }
}
