/*
 * Shows the evidence attached to one order. It reads the order id and a view mode from the
 * launching intent, fetches the evidence from the account service, then fills an image grid and
 * the name, score, time and description views. The request runs on the IO scheduler and results
 * arrive on the main thread, so the view updates in onNext happen on the UI thread. loadData
 * depends on init having already read the extras and bound the views.
 */
package com.quavavex.bbpaylibrary.activity;

import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.GetEvidenceGvAapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.GetEvidencsBean;
import com.quavavex.bbpaylibrary.utils.DateUtils;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.widget.CustomGridView;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckEvidenceActivity extends BaseActivity {


    CustomGridView mCgvImg;
    TextView mTvDecribe;
    TextView mTvTime;
    TextView mTvCredit;
    TextView mTvName;

    /**
     * Order whose evidence is fetched; it is 0 when the intent carries no "orderId" extra.
     */
    private int mOrderId;
    /**
     * Chooses whose name is shown: 2 shows the user name, and any other value, including the
     * default 1, shows the merchant name.
     */
    private int mcheckType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkevidence;
    }

    @Override
    protected void init() {

        setTitle(getString(R.string.orderprocess_checkimg));
        mOrderId = getIntent().getIntExtra("orderId", 0);
        mcheckType = getIntent().getIntExtra("checkType", 1);
        mCgvImg = findViewById(R.id.cgv_img);
        mTvDecribe = findViewById(R.id.tv_decribe);
        mTvTime = findViewById(R.id.tv_time);
        mTvCredit = findViewById(R.id.tv_credit);
        mTvName = findViewById(R.id.tv_name);
    }

    @Override
    protected void loadData() {
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .getImagEvidence(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<GetEvidencsBean>>() {
                    private GetEvidenceGvAapter mGetEvidenceGvAapter;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<GetEvidencsBean> response) {
                        if (response.getStatusCode() == 0) {
                            GetEvidencsBean mGetEvidencsBean = checkMoudle(response);
                            // The URL field holds several image addresses joined by commas, so
                            // "a,b,c" gives the grid three entries. String.split drops trailing
                            // empty parts, so "a,b," still yields two.
                            String[] evidencessplite = mGetEvidencsBean.getUrl().split(",");
                            ArrayList<String> mEvidencessplite=new ArrayList<>();
                            for (int i = 0; i < evidencessplite.length; i++) {
                                mEvidencessplite.add(evidencessplite[i]);
                            }
                            mGetEvidenceGvAapter = new GetEvidenceGvAapter(mEvidencessplite, CheckEvidenceActivity.this);
                            mCgvImg.setAdapter(mGetEvidenceGvAapter);
                            mTvName.setText(mcheckType==2?mGetEvidencsBean.getUserName():mGetEvidencsBean.getMerchantName());
                            mTvCredit.setText(mGetEvidencsBean.getScore());
                            // The time value is converted with Long.valueOf before being formatted
                            // to minute precision; a value that is not a whole number throws here.
                            mTvTime.setText(DateUtils.formatByStyle(Long.valueOf(mGetEvidencsBean.getTime()), "yyyy-MM-dd HH:mm"));
                            mTvDecribe.setText(mGetEvidencsBean.getContent());
                        } else {
                            // A non-zero status code means the server refused the request, so its
                            // error message is shown and the views stay empty.
                            ToastUtils.showShortToast(response.getErrorMessage());
                        }
                    }
                });
    }


}
