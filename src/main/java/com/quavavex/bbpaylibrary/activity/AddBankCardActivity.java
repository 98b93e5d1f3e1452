/*
 * Lets the user enter a bank card (holder name, card number, a bank from a fixed list, province,
 * city, branch address and a password field) and submits it through AccountService.addBankCard.
 * init wires the views and builds the bank picker inside a BottomView. It then loads the city.txt
 * asset with initJsonData and flattens it with setDatas into mProvinceDatas and the two name maps.
 * setDatas must run after initJsonData, since it reads mJsonObj and then drops it. The province
 * and city TimeTypeWindow dialogs read those arrays, and the text they leave in tvProvince and
 * tvCity goes straight into the request. When the reply is accepted, the activity posts an
 * UpdateBankCardEvent on RxBus and finishes.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BankCardData;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.utils.CheckIdCardUtil;
import com.quavavex.bbpaylibrary.utils.CustomBounceTopEnter;
import com.quavavex.bbpaylibrary.utils.DensityUtil;
import com.quavavex.bbpaylibrary.utils.MD5Util;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.UpdateBankCardEvent;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.widget.BottomView;
import com.quavavex.bbpaylibrary.widget.TimeTypeWindow;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.SlideExit.SlideTopExit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The type Add bank card activity.
 * 添加银行卡界面
 */
public class AddBankCardActivity extends BaseActivity {
    private BottomView bottomView;
    RelativeLayout rlOpenBank;
    EditText etCardMaster;
    EditText etCardNum;
    EditText etCardOpenAddress;
    Button btnAddOk;
    TextView tvBankName;
    TextView tvProvince;
    TextView tvCity;
    LinearLayout llProvince;
    LinearLayout llCity;
    EditText etTPw;
    private MenuItem menuItem;
    private LinearLayout llBottomMain;
    /**
     * Display names of the six banks, read from string resources in init; the entry shown in
     * tvBankName is what addBankCards sends as the bank name.
     */
    private String[] bankNames;
    /**
     * Row views of the bank picker, parallel to bankNames so that tvs[i] shows bankNames[i];
     * setSelect recolors them by that index.
     */
    private TextView[] tvs;
    /**
     * Index into bankNames and tvs of the chosen bank. It starts at 0, which init also shows in
     * tvBankName.
     */
    private int bankSelectFlag = 0;
    SPUtils mSPUtils = new SPUtils();


    /* 省，市，区 */
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentAreaName = "";
    /**
     * Province names in file order; the province dialog maps a clicked position back through this
     * array.
     */
    private String[] mProvinceDatas;
    /**
     * Parsed city.txt content, held only between initJsonData and setDatas, which sets it back to
     * null.
     */
    private JSONObject mJsonObj;
    /**
     * Maps a province name to its city names; setDatas fills it and showChooseCityDialog reads it
     * with the text shown in tvProvince.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * Maps a city name to its area names. Keys are city names alone, so two cities with the same
     * name in different provinces share one key and the one parsed later replaces the earlier.
     */
    private Map<String, String[]> mAreaDatasMap = new HashMap<>();


    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_add_bank_card;
    }

    @Override
    protected void init() {
        setTitle(R.string.account_add_bank);
        initView();

        // The settings menu item gets its own icon, and tapping it opens WebActivity with fromType
        // VISA_BANK.
        mToolbar.inflateMenu(R.menu.tools_menu);
        menuItem = mToolbar.getMenu().findItem(R.id.setting);
        menuItem.setIcon(R.drawable.account_add_wallet_address);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (menuItem.getItemId() == R.id.setting) {
                    Intent intent = new Intent(AddBankCardActivity.this, WebActivity.class);
                    intent.putExtra("fromType", WebActivity.VISA_BANK);
                    startActivity(intent);
                }
                return true;
            }
        });
        bankNames = new String[]{getString(R.string.account_bank_card_zg),
                getString(R.string.account_bank_card_js),
                getString(R.string.account_bank_card_gs),
                getString(R.string.account_bank_card_pa),
                getString(R.string.account_bank_card_zs),
                getString(R.string.account_bank_card_ny)};
        if ((bankNames != null) && (bankNames.length > 0)) {
            tvBankName.setText(bankNames[0]);
            // tvs must be sized to match bankNames before setBottomItems fills it by index.
            tvs = new TextView[bankNames.length];
        }

        // The bottom sheet must exist, and llBottomMain must be found in it, before setBottomItems
        // adds rows to llBottomMain.
        bottomView = new BottomView(this,
                R.layout.layout_account_virtual_coin_select);
        bottomView.setCancelable(true);
        bottomView.setBackground(getResources().getColor(R.color.transparent));
        llBottomMain = bottomView.findViewById(R.id.ll_bottom_main);
        setBottomItems();
        //省市区三级联动数据
        initJsonData();
        setDatas();
        rlOpenBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.show();
                // Highlighting the stored selection each time the sheet opens keeps the row colors
                // in step with tvBankName.
                setSelect(bankSelectFlag);
            }
        });
        llProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseProvinceDialog();
            }
        });
        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseCityDialog();
            }
        });
        btnAddOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBankCards();
            }
        });
    }

    private void initView() {
        rlOpenBank = findViewById(R.id.rl_open_bank);
        etCardMaster = findViewById(R.id.et_card_master);
        etCardNum = findViewById(R.id.et_card_num);
        etCardOpenAddress = findViewById(R.id.et_card_open_address);
        btnAddOk = findViewById(R.id.btn_add_ok);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvProvince = findViewById(R.id.tv_province);
        tvCity = findViewById(R.id.tv_city);
        llProvince = findViewById(R.id.ll_province);
        llCity = findViewById(R.id.ll_city);
        etTPw = findViewById(R.id.et_t_pw);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Adds one row per bank name to the bottom sheet. Each row's view id is its index in bankNames,
     * and bankSelectListener passes that id to setSelect.
     */
    private void setBottomItems() {
        for (int i = 0; i < bankNames.length; i++) {
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setText(bankNames[i]);
            // The index doubles as the view id, which is how bankSelectListener recovers the
            // chosen bank.
            textView.setId(i);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.color.usdtColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 40));
            textView.setLayoutParams(params);
            textView.setOnClickListener(bankSelectListener);
            tvs[i] = textView;
            llBottomMain.addView(textView);
        }
    }


    private View.OnClickListener bankSelectListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // v.getId() is the row index set in setBottomItems; for example, the third row has id
            // 2 and selects bankNames[2].
            setSelect(v.getId());
            bottomView.dismiss();
        }
    };

    /**
     * Highlights row i, resets every other row, then shows bankNames[i] as the bank name. i must be a
     * valid index into bankNames.
     */
    private void setSelect(int i) {
        bankSelectFlag = i;
        for (int j = 0; j < bankNames.length; j++) {
            if (i == j) {
                tvs[j].setTextColor(getResources().getColor(R.color.white));
                tvs[j].setBackgroundColor(getResources().getColor(R.color.common_listview_line));
            } else {
                tvs[j].setTextColor(getResources().getColor(R.color.textTitleColor));
                tvs[j].setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        tvBankName.setText(bankNames[i]);
    }

    /**
     * 添加银行卡
     */
    private void addBankCards() {
        // Checks run in order, and the first failure shows a toast and returns: holder name
        // present, card number present, card number passing CheckIdCardUtil.checkBankCard, branch
        // address present. Province, city and password are not checked here, so an empty city or
        // password is still sent.
        String userName = etCardMaster.getText().toString().trim();
        String bankName = tvBankName.getText().toString();
        String address = etCardOpenAddress.getText().toString().trim();
        String bankNum = etCardNum.getText().toString().trim();
        // Until a province is picked, tvProvince holds the account_select prompt, which is not sent.
        String province = tvProvince.getText().toString();
        province = province.equals(getString(R.string.account_select)) ? "" : province;

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showLongToast(R.string.account_select_name);
            return;
        } else if (TextUtils.isEmpty(bankNum)) {
            ToastUtils.showLongToast(R.string.account_select_bank);
            return;
        } else if (!CheckIdCardUtil.checkBankCard(bankNum)) {
            ToastUtils.showLongToast(R.string.account_select_bank_correct);
            return;
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showLongToast(R.string.account_select_branch_address);
            return;
        }
        // The progress shown here is hidden again in both onError and onNext.
        showProgress();

        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views and show toasts. The trimmed password text goes through MD5Util.encode
        // before sending. The city is whatever tvCity shows, which is empty after a province
        // change.
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .addBankCard(userName, bankName, province, tvCity.getText().toString(), address, bankNum,
                        MD5Util.encode(etTPw.getText().toString().trim()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<BankCardData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<BankCardData> bankCardDataBaseModule) {
                        hideProgress();
                        // Only a non-null payload from checkMoudle counts as success. Then the
                        // RxBus listeners get an UpdateBankCardEvent with code 1 and the screen
                        // closes; a null result leaves the screen open with nothing more done
                        // here.
                        BankCardData bean = checkMoudle(bankCardDataBaseModule);
                        if (bean != null) {
                            ToastUtils.showLongToast(R.string.account_add_success);
                            RxBus.getInstance().post(1, new UpdateBankCardEvent());
                            finish();
                        }
                    }
                });


    }

    /**
     * 从asert文件夹中读取省份js数据
     */
    private void initJsonData() {
        try {
            // The asset is read as UTF-8 and only its first line is parsed, so the whole JSON
            // object must sit on one line. On an IO or JSON failure the error is only printed and
            // mJsonObj stays null.
            InputStream inputStream = AddBankCardActivity.this.getAssets().open("city.txt");
            try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                mJsonObj = new JSONObject(br.readLine());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDatas() {
        try {
            // Expected shape: a "citylist" array of provinces, each with a "p" name and an
            // optional "c" array of cities. Each city has an "n" name and an optional "a" array
            // whose entries carry an "s" name.
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            mProvinceDatas = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("p");// 省名字
                mProvinceDatas[i] = province;
                JSONArray jsonCs = null;
                try {
                    // 没有城市列表时跳过该省
                    jsonCs = jsonP.getJSONArray("c");
                } catch (Exception e1) {
                    // A province without "c" keeps its name in mProvinceDatas but gets no entry in
                    // mCitisDatasMap.
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.length()];
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("n");// 市名字
                    mCitiesDatas[j] = city;
                    JSONArray jsonAreas = null;
                    try {
                        // 没有区域列表时跳过该市
                        jsonAreas = jsonCity.getJSONArray("a");
                    } catch (Exception e) {
                        // A city without "a" keeps its name in mCitiesDatas but gets no entry in
                        // mAreaDatasMap.
                        continue;
                    }

                    String[] mAreasDatas = new String[jsonAreas.length()];// 当前市的所有区
                    for (int k = 0; k < jsonAreas.length(); k++) {
                        String area = jsonAreas.getJSONObject(k).getString("s");// 区域的名称
                        mAreasDatas[k] = area;
                    }
                    mAreaDatasMap.put(city, mAreasDatas);
                }

                mCitisDatasMap.put(province, mCitiesDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed object is dropped once flattened, so the arrays and maps are the only copy
        // from here on.
        mJsonObj = null;

    }

    /**
     * 显示省份列表
     */
    private void showChooseProvinceDialog() {
        // The window receives the current tvProvince text and llProvince's width along with the
        // province names.
        final TimeTypeWindow timeTypeWindow = new TimeTypeWindow(this, mProvinceDatas,
                tvProvince.getText().toString(), llProvince.getWidth());
        timeTypeWindow
                .setOnItemClickListener(new TimeTypeWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timeTypeWindow.superDismiss();
                        String province = mProvinceDatas[position];
                        tvProvince.setText(province);
                        // Picking a province clears tvCity, since the old city may not belong to
                        // the new province.
                        tvCity.setText("");
                    }
                });
        BaseAnimatorSet mAnimatorInSet = new CustomBounceTopEnter();
        BaseAnimatorSet mAnimatorOutSet = new SlideTopExit();
        timeTypeWindow
                .offset(0, 0)
                .anchorView(llProvince)
                .gravity(Gravity.BOTTOM)
                .showAnim(mAnimatorInSet)
                .dismissAnim(mAnimatorOutSet)
                .dimEnabled(false)
                .show();


    }

    /*
     * 展示城市列表
     * */
    private void showChooseCityDialog() {
        String currentProvince = tvProvince.getText().toString();
        // tvProvince still showing the account_select prompt means no province has been picked
        // yet.
        if (currentProvince.equals(getString(R.string.account_select))) {
            ToastUtils.showLongToast(R.string.account_select_province);
            return;
        } else {
            // The city list is looked up by the displayed province name, which setDatas wrote as a
            // key in mCitisDatasMap.
            final String[] citys = mCitisDatasMap.get(currentProvince);
            final TimeTypeWindow timeTypeWindow = new TimeTypeWindow(this, citys,
                    tvCity.getText().toString(), llCity.getWidth());
            timeTypeWindow
                    .setOnItemClickListener(new TimeTypeWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            timeTypeWindow.superDismiss();
                            String city = citys[position];
                            tvCity.setText(city);

                        }
                    });
            BaseAnimatorSet mAnimatorInSet = new CustomBounceTopEnter();
            BaseAnimatorSet mAnimatorOutSet = new SlideTopExit();
            timeTypeWindow
                    .offset(0, 0)
                    .anchorView(llCity)
                    .gravity(Gravity.BOTTOM)
                    .showAnim(mAnimatorInSet)
                    .dismissAnim(mAnimatorOutSet)
                    .dimEnabled(false)
                    .show();

        }
    }
}
