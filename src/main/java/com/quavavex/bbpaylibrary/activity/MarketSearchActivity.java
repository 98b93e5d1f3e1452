/*
 * Search screen for choosing a market. It takes the coin list from APPUtils.getCoinMap_new in
 * loadData and lists only the entries that match the typed query, leaving the list empty while the
 * box is empty. list is the adapter's backing list and is rebuilt in place on each text change, so
 * tap positions index it directly. A tap sends the chosen StatsListBean over EventBus and closes
 * both this screen and the MarketSelectActivity beneath it, while Cancel closes only this screen.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.MarketSelectListAdapter;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.MarketSearchUtil;
import com.quavavex.bbpaylibrary.utils.SetMarketInfoEvent;
import org.greenrobot.eventbus.EventBus;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketSearchActivity extends BaseActivity {


    ListView lv;
    RelativeLayout rlSearch;
    TextView tvCancel;
    Button btnDelete;
    EditText etSearch;
    ImageView imgSearch;

    /**
     * Results currently shown. The adapter and the click handler share this list, so it is cleared
     * and refilled rather than replaced.
     */
    private List<StatsListBean> list = new ArrayList();
    private MarketSelectListAdapter mAdapter;

    /**
     * Full coin list loaded in loadData; every search filters it, and it is never shown directly.
     */
    private List<StatsListBean> mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_search;
    }

    @Override
    protected void init() {
        lv = findViewById(R.id.lv);
        rlSearch = findViewById(R.id.rl_search);
        tvCancel = findViewById(R.id.tv_cancel);
        btnDelete = findViewById(R.id.btn_delete);
        etSearch = findViewById(R.id.et_search);
        imgSearch = findViewById(R.id.img_search);

        // The base toolbar is hidden and the status bar made translucent over rlSearch, because
        // this screen draws its own search bar at the top.
        mRlToolbarContainer.setVisibility(View.GONE);
        StatusBarUtil.setTranslucentForImageView(this, rlSearch);
        mAdapter = new MarketSelectListAdapter(this, list);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i matches list because the adapter was handed that same list object.
                StatsListBean bean = list.get(i);
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("homemarket", bean);
                intent.putExtras(mBundle);
                // The result is set on MarketSelectActivity, not on this activity, because this
                // screen was opened with startActivity. This relies on
                // MarketSelectActivity.instance having been set in its init. Nothing reads the
                // "homemarket" result: the pick is announced as MarketSelectFragment does.
                MarketSelectActivity.instance.setResult(RESULT_OK, intent);
                // Subscribers receive the picked bean wrapped in a SetMarketInfoEvent.
                EventBus.getDefault().post(new SetMarketInfoEvent(bean));
                etSearch.setFocusable(false);
                finish();
                // This screen finishes first and then the market selection screen, so the user
                // goes back past both to whatever opened MarketSelectActivity.
                MarketSelectActivity.instance.finish();

            }
        });
        etSearch.setSingleLine();
        etSearch.addTextChangedListener(searchTextWatcher);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which empties the results and hides this
                // button.
                etSearch.setText("");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes only this screen and leaves MarketSelectActivity open.
                finish();
            }
        });
        watchSearch();
    }

    @Override
    protected void loadData() {

        mData = APPUtils.getCoinMap_new();
    }

    public void watchSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain IME actions, so it is checked before its key code is
                // read; Enter counts only on its key-down.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                    // Returning false lets the default editor handling run after the keyboard is
                    // hidden. Any other action returns true and is consumed.
                    return false;
                }
                return true;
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
            // A non-empty query replaces the contents of list with the matches from mData. An
            // empty one clears it, so nothing is listed until the user types.
            if (charSequence != null && charSequence.length() > 0) {
                //输入不为空的情况
                list.clear();
                list.addAll(MarketSearchUtil.searchGroup(charSequence, mData));
                mAdapter.notifyDataSetChanged(list);
            } else {
                list.clear();
                mAdapter.notifyDataSetChanged(list);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear button shows only while there is text.
            if (editable.toString().length() > 0) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }
    };

}
