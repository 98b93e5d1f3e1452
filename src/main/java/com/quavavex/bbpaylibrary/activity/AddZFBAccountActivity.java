/*
 * Adds or edits an Alipay account, with the mode chosen by the "type" intent extra. For "add" it
 * shows the add title and button text; for any other value it reads the "id" and "value" extras,
 * prefills the field and shows the modify texts. The button calls addAlipayCards or
 * modifyAlipayCards by the same type. Both require the trimmed text to be non-empty and to pass
 * StringUtils.isPhone or StringUtils.checkEmail, then call AccountService. When the reply is
 * accepted, each posts an UpdateBankCardEvent with code 0 on RxBus and finishes.
 */
package com.quavavex.bbpaylibrary.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BankCardData;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.StringUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.UpdateBankCardEvent;
import com.quavavex.bbpaylibrary.utils.common.AccountService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The type Add zfb account activity.
 * 添加支付宝账号界面
 */
public class AddZFBAccountActivity extends BaseActivity {

    Button btnAddOk;
    ImageView mIvCleantext;
    EditText etZfbAccount;
    SPUtils mSPUtils = new SPUtils();
    /**
     * Defaults to "add", but init replaces it with the "type" extra, so the extra decides the
     * mode.
     */
    private String type = "add";
    /**
     * Set only in modify mode, from the "id" extra; modifyAlipayCards sends it to identify the
     * account.
     */
    private String accountId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_add_zfb_account;
    }

    @Override
    protected void init() {
        btnAddOk = findViewById(R.id.btn_add_ok);
        mIvCleantext = findViewById(R.id.iv_cleantext);
        etZfbAccount = findViewById(R.id.et_zfb_account);
        type = getIntent().getStringExtra("type");

        if (type.equals("add")) {
            setTitle(R.string.account_zfb_add_alipay);
            btnAddOk.setText(R.string.account_zfb_add_confirm);
        } else {
            setTitle(R.string.account_zfb_modify_alipay);
            accountId = getIntent().getStringExtra("id");
            String value = getIntent().getStringExtra("value");
            // The clear icon is matched to the prefilled text here because the watcher added later
            // in initListener does not see this setText.
            if (value.length() > 0) {
                mIvCleantext.setVisibility(View.VISIBLE);
            } else {
                mIvCleantext.setVisibility(View.GONE);
            }
            etZfbAccount.setText(value);
            // Places the cursor after the prefilled text.
            etZfbAccount.setSelection(value.length());
            btnAddOk.setText(R.string.account_zfb_modify_confirm);
        }
        initListener();
    }

    private void initListener() {
        btnAddOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type.equals("add")) {
                    addAlipayCards();
                } else {
                    modifyAlipayCards();
                }
            }
        });
        mIvCleantext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etZfbAccount.setText("");
            }
        });
        etZfbAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear icon visible exactly while the field holds at least one
                // character, which also hides it after the icon itself empties the field.
                if (s.toString().length() > 0) {
                    mIvCleantext.setVisibility(View.VISIBLE);
                } else {
                    mIvCleantext.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addAlipayCards() {

        String alipayAccount = etZfbAccount.getText().toString().trim();
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastUtils.showShortToast(R.string.home_login_account_empty);
            return;
        }
        // Both checks run because | does not short-circuit; the account is accepted when either
        // one returns true.
        if (!(StringUtils.isPhone(alipayAccount) | StringUtils.checkEmail(alipayAccount))) {
            ToastUtils.showShortToast(R.string.aplipay_account_error);
            return;
        }
        showProgress();
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .addAlipayCard(mSPUtils.getString("login_phone", ""),
                        alipayAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<BankCardData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request error the progress is hidden and no message is shown, so
                        // the user stays on the screen.
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<BankCardData> bankCardModule) {
                        hideProgress();
                        // Only a non-null payload from checkMoudle counts as success;
                        // modifyAlipayCards posts the same RxBus code 0.
                        BankCardData bean = checkMoudle(bankCardModule);
                        if (bean != null) {
                            ToastUtils.showLongToast(R.string.account_add_success);
                            RxBus.getInstance().post(0, new UpdateBankCardEvent());
                            finish();
                        }

                    }
                });


    }

    private void modifyAlipayCards() {

        String alipayAccount = etZfbAccount.getText().toString().trim();
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastUtils.showShortToast(R.string.home_login_account_empty);
            return;
        }
        if (!(StringUtils.isPhone(alipayAccount) | StringUtils.checkEmail(alipayAccount))) {
            ToastUtils.showShortToast(R.string.aplipay_account_error);
            return;
        }
        showProgress();
        // Unlike the add request, this sends accountId from the intent instead of the login phone;
        // scheduling and reply handling are otherwise the same.
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .modifyAlipayCard(accountId,alipayAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<BankCardData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<BankCardData> bankCardModule) {
                        hideProgress();
                        BankCardData bean = checkMoudle(bankCardModule);
                        if (bean != null) {
                            ToastUtils.showLongToast(R.string.account_zfb_modify_success);
                            RxBus.getInstance().post(0, new UpdateBankCardEvent());
                            finish();
                        }

                    }
                });


    }

    @Override
    protected void loadData() {

    }
}
