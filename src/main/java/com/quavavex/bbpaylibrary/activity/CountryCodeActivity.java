/*
 * Loads the list of nation dialing codes from the remote service into mData and shows it in a list
 * that a search box filters. A tapped entry is returned to the caller as an activity result, and
 * the screen then closes. mData keeps the last full server list, while the search watcher hands
 * the adapter either mData itself or a filtered copy. Pull-to-refresh and the clear button both
 * rerun the same request through loadData, and a successful response is shown through the watcher
 * so any active query still applies.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.CountryCodeAdapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.NationData;
import com.quavavex.bbpaylibrary.utils.CountryCodeSearchUtil;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CountryCodeActivity extends BaseActivity {

    SwipeRefreshLayout srlRefresh;
    ListView lvContacts;
    Button btnDelete;
    EditText etSearch;

    /**
     * Full result of the last successful request. It is cleared and refilled in place, so the
     * reference given to the adapter in init stays current.
     */
    private ArrayList<NationData> mData = new ArrayList<>();

    private CountryCodeAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_country_code;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.account_country_code_title));
        srlRefresh = findViewById(R.id.srl_refresh);
        lvContacts = findViewById(R.id.lv_contacts);
        btnDelete = findViewById(R.id.btn_delete);
        etSearch = findViewById(R.id.et_search);
        // The adapter starts on mData itself, which is still empty at this point; later loads
        // refill that list and push it through the search watcher.
        mAdapter = new CountryCodeAdapter(this, mData);
        lvContacts.setAdapter(mAdapter);
        // Enables pull-to-refresh only when the list is scrolled fully to the top, so a downward
        // drag in the middle of the list scrolls the list instead of refreshing it.
        lvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no child views, as when the list is empty, the top check is skipped and
                // refresh stays enabled.
                boolean enabled = true;
                if (lvContacts != null && lvContacts.getChildCount() > 0) {
                    // 检查ListView是否在顶部
                    boolean firstItemVisible = lvContacts.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = lvContacts.getChildAt(0).getTop() == 0;
                    // For example, first visible position 0 with the first row's top at 0 enables
                    // refresh; the same row scrolled to a top of -12 disables it.
                    enabled = firstItemVisible && topOfFirstItemVisible;
                }
                // Any scroll while a refresh runs turns the spinner off; the request keeps going,
                // and its handlers clear the spinner again.
                if (srlRefresh.isRefreshing()) {
                    srlRefresh.setRefreshing(false);
                }
                srlRefresh.setEnabled(enabled);
            }
        });
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads the extras under the keys code and country. The country text
                // joins both names, so a Chinese name A and a national name B give A(B).
                NationData data = mAdapter.getItem(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("code", data.getCode());
                mIntent.putExtra("country", data.getChineseName() + "(" + data.getNationalName() + ")");
                // 设置结果，并进行传送
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 500 ms after the pull, and the spinner stays up until a
                // response handler stops it.
                srlRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 500);
            }
        });
        etSearch.addTextChangedListener(searchTextWatcher);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which shows all of mData and hides this
                // button, before the list is fetched again.
                etSearch.setText("");
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        updateList();
    }

    private void updateList() {
        // The progress dialog is shown only for loads that are not pull-to-refresh, so a pull does
        // not show two indicators at once.
        if (srlRefresh != null && !srlRefresh.isRefreshing()) {
            showProgress();
        }
        // The request runs on the io scheduler. Results come back on the main thread because both
        // handlers touch views; it ends with the activity.
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .nationalCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<List<NationData>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<BaseModule<List<NationData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both handlers stop the spinner and hide progress, so no indicator is
                        // left showing after either outcome.
                        if (srlRefresh != null && srlRefresh.isRefreshing()) {
                            srlRefresh.setRefreshing(false);
                        }
                        hideProgress();
                        // The error message goes straight to a toast, and mData and the shown list
                        // keep their previous contents.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<List<NationData>> baseModule) {
                        if (srlRefresh != null && srlRefresh.isRefreshing()) {
                            srlRefresh.setRefreshing(false);
                        }
                        hideProgress();
                        List<NationData> data = checkMoudle(baseModule);
                        // A null or empty result keeps the previous list as it was. The new list
                        // is shown through the search watcher, so an active query filters it.
                        if (data != null && data.size() > 0) {
                            mData.clear();
                            mData.addAll(data);
                            searchTextWatcher.onTextChanged(etSearch.getText(), 0, 0, 0);
                        }
                    }
                });
    }

    //搜索监听
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A non-empty query gives the adapter the matches that searchGroup builds from mData.
            // A null or empty query gives back mData itself, so clearing the box restores the full
            // list.
            if (charSequence != null && charSequence.length() > 0) {
                //输入不为空的情况
                ArrayList<NationData> list = CountryCodeSearchUtil.searchGroup(charSequence, mData);
                mAdapter.notifyDataSetChanged(list);
            } else {
                mAdapter.notifyDataSetChanged(mData);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear button is visible only while the box holds text.
            if (editable.toString().length() > 0) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }
    };

}
