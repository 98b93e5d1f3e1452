/*
 * Runs the real-name verification screen. It shows either the saved verified identity or an entry
 * form, chosen by the stored "is_real_name_verify" flag. In the form, the user picks a country and
 * a document type and fills three photo slots in a grid. Each photo is compressed, then uploaded
 * to Aliyun OSS, and its public URL is kept in a list that runs parallel to the grid's local
 * paths. Submitting checks the fields and sends the name, number, type and all three URLs, then
 * records the pending state in preferences and closes the screen.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.CharityPhotoShowAdapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.ImageJudgeBean;
import com.quavavex.bbpaylibrary.other_model.RealNameData;
import com.quavavex.bbpaylibrary.utils.AliyunUtils;
import com.quavavex.bbpaylibrary.utils.CheckIdCardUtil;
import com.quavavex.bbpaylibrary.utils.CommonRxEvent;
import com.quavavex.bbpaylibrary.utils.MD5Util;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.RxEventKey;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.UserCenterEvent;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.SelectPhotoPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RealNameCertifyActivity extends BaseActivity {
    private static final String TAG = "RealNameCertifyActivity";

    /**
     * Preference store read for the verification flag and written after a successful submission.
     */
    SPUtils mSPUtils = new SPUtils();

    EditText etName;
    EditText etIdnumber;
    LinearLayout llVerify;
    TextView tvName;
    TextView tvCardNum;
    RelativeLayout rlAlsoVerify;//已认证

    TextView tvCountry;
    LinearLayout rlCountry;

    RadioButton imgId;
    RadioButton imgPassport;
    /**
     * Document type sent with the request: "1" is an identity card, which must pass
     * CheckIdCardUtil, and "2" is a passport, which skips that check.
     */
    private String typeCur="1";
    private static final int COUNTRY_CODE_FOR_RESULT=1;

    TextView tvCountryName;//国籍
    TextView tvDocumentName;//证件名

    GridView mUploadGv;
    Button btnSubmit;
    private CharityPhotoShowAdapter mAdapter;
    /**
     * Local photo paths, one per grid slot, with "" marking an empty slot; the adapter draws from
     * this list.
     */
    private ArrayList<String> mImgUrls;
    /**
     * Remote OSS URLs at the same indices as mImgUrls; a slot holds "" until its photo is
     * compressed and holds "" again if the upload fails.
     */
    private List<String> mUpLoadImgUrls;
    /**
     * Grid slot last tapped; the picker and camera results are written into this slot.
     */
    private int mIndex;
    //实例化拍照
    private SelectPhotoPop mSelectPhotoPop;

    /**
     * Verification flag copied from preferences by isC2Authenticated; 1 means verified and is the
     * only value that loads the saved record.
     */
    private int status;//实名认证
    public static void startThisActivity(Context context){
         context.startActivity(new Intent(context,RealNameCertifyActivity.class));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_realname;
    }

    /**
     * Binds every view field; it must run before isC2Authenticated and initListener, which
     * dereference these fields.
     */
    private void initView() {
        etName = findViewById(R.id.et_name);
        etIdnumber = findViewById(R.id.et_id_no);
        llVerify = findViewById(R.id.ll_verify);
        tvName = findViewById(R.id.tv_name);
        tvCardNum = findViewById(R.id.tv_card_num);
        rlAlsoVerify = findViewById(R.id.rl_also_verify);
        tvCountry = findViewById(R.id.tv_country);
        rlCountry = findViewById(R.id.rl_country);
        imgId = findViewById(R.id.img_id);
        imgPassport = findViewById(R.id.img_passport);
        tvCountryName = findViewById(R.id.tv_country_name);
        tvDocumentName = findViewById(R.id.tv_document_name);
        btnSubmit = findViewById(R.id.btn_submit);
        mUploadGv = findViewById(R.id.gv_upload_id_pic);
    }

    @Override
    protected void init() {
       setTitle(R.string.account_real_name);

       // Views are bound first, then the flag decides which panel is visible, and only then are
       // the grid and listeners wired.
       initView();

       isC2Authenticated();

       initUploadGv();

       initListener();
    }

    /**
     * @method 初始化上传图片
     */
    private void initUploadGv() {
        mImgUrls = new ArrayList<>();
        mUpLoadImgUrls = new ArrayList<>();
        // Three empty entries fix the grid at exactly three slots, matching the three images the
        // submit request sends.
        mImgUrls.add("");
        mImgUrls.add("");
        mImgUrls.add("");
        // The uploaded URLs are kept by slot too, so they follow the grid's order and deletions.
        mUpLoadImgUrls.addAll(mImgUrls);
        mAdapter = new CharityPhotoShowAdapter(this, mImgUrls);
        mUploadGv.setAdapter(mAdapter);

        mUploadGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIndex = position;
                // An empty slot opens the picker, while a filled one opens the full-size viewer at
                // that position with the whole list, so any empty entries are passed along too.
                if (TextUtils.isEmpty(mImgUrls.get(position))) {
                    showSelectPhotoPop();
                } else {
                    BigPicActivity.start(RealNameCertifyActivity.this, mImgUrls, position);
                }
            }
        });


    }

    private void showSelectPhotoPop() {
        //实例化拍照
        if (mSelectPhotoPop == null) {
            // The popup is created once and reused; setCount(1) limits each pick to one photo,
            // which is why results read only index 0.
            mSelectPhotoPop = new SelectPhotoPop(this, mUploadGv);
            mSelectPhotoPop.setCount(1);
            mSelectPhotoPop.setPhotos(new ArrayList<String>());
        }
        mSelectPhotoPop.show();
    }

    /**
     * @method 是否实名认证
     */
    private void isC2Authenticated() {
        // Defaults to 0 when nothing is stored, so a first-time user sees the form; any value
        // other than 1, including the 2 written after submission, also shows the form.
        status = mSPUtils.getInt("is_real_name_verify", 0);
        if (1 == status) {
            llVerify.setVisibility(View.GONE);
            rlAlsoVerify.setVisibility(View.VISIBLE);
        } else {
            llVerify.setVisibility(View.VISIBLE);
            rlAlsoVerify.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realNameVerify();
            }
        });
        rlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RealNameCertifyActivity.this,CountryCodeActivity.class);
                startActivityForResult(intent,COUNTRY_CODE_FOR_RESULT);
            }
        });

        imgId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two radio buttons are toggled by hand, swapping their drawables, and typeCur
                // follows whichever was tapped last.
                typeCur="1";
                imgId.setButtonDrawable(R.drawable.check_box_press);
                imgPassport.setButtonDrawable(R.drawable.check_box_normal);

            }
        });
        imgPassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeCur="2";
                imgPassport.setButtonDrawable(R.drawable.check_box_press);
                imgId.setButtonDrawable(R.drawable.check_box_normal);
            }
        });
        // Listens for photo-delete events for as long as the activity lifecycle lasts; the event's
        // int is the slot index, and both lists are cleared at that index so submit will demand a
        // new image.
        RxBus.getInstance().toObservable(CommonRxEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).subscribe(new Action1<CommonRxEvent>() {
            @Override
            public void call(CommonRxEvent event) {
                if (event.getType() == RxEventKey.UPLOAD_PHOTO_DELETE) {//关闭图片
                    mImgUrls.set(event.getInt(), "");
                    mUpLoadImgUrls.set(event.getInt(), "");
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Country selection result; the request code check keeps photo results out of this branch,
        // and the switch below still runs for every result.
        if (resultCode==RESULT_OK && data!=null && requestCode==COUNTRY_CODE_FOR_RESULT){
            String country = data.getStringExtra("country");
            tvCountry.setText(country);
            tvCountry.setTextColor(getResources().getColor(R.color.white));
        }
        switch (requestCode) {
            case PhotoPicker.REQUEST_CODE:
                PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
                    @Override
                    public void onPickCancle() {
                    }

                    @Override
                    public void onPickSuccess(ArrayList<String> photos) {
                        // The upload is started before the slot is updated; compressAndUptoAli
                        // captures mIndex at call time, so the photo lands in the slot the user
                        // tapped.
                        ImageJudgeBean imageJudgeBean = new ImageJudgeBean();
                        imageJudgeBean.setPhotos(photos);

                        compressAndUptoAli(imageJudgeBean);

                        mImgUrls.set(mIndex, photos.get(0));
                        mAdapter.notifyDataSetChanged();
                        mSelectPhotoPop.dismiss();
                    }

                    @Override
                    public void onPreviewBack(ArrayList<String> photos) {

                    }

                    @Override
                    public void onPickFail(String errorMsg) {

                    }

                });
                break;
            case SelectPhotoPop.RESULT_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera writes to the popup's photo path, so only the result code is
                    // checked here; the file itself is checked in getPhotoFromCamera.
                    getPhotoFromCamera();
                }
                break;
            default:
                break;

        }
    }
    @Override
    protected void loadData() {
        // status is set by isC2Authenticated in init; if that has not run, the field is still 0
        // and nothing is fetched.
        if (1 == status){
            getRealNameInfo();
        }

    }

    /**
     * @method 获取用户实名认证信息
     */
    private void getRealNameInfo() {
        showProgress();

        RetrofitManager
                .getInstance()
                .create(RetrofitControllerService.class)
                .getRealNameInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<RealNameData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        ToastUtils.showShortToast(e.getMessage());

                    }

                    @Override
                    public void onNext(BaseModule<RealNameData> realNameDataBaseModule) {
                        hideProgress();
                        RealNameData realNameData =checkMoudle(realNameDataBaseModule);
                        if (realNameData!=null) {
                            // The saved identity is shown only when the returned card status is 1;
                            // otherwise the verified panel keeps its layout defaults.
                            if (1 == realNameData.getIdCardStatus()) {
                                tvName.setText(realNameData.getRealName());
                                tvCountryName.setText(realNameData.getNational());
                               // A certificate type of "1" is labelled as an identity card, and
                               // any other value is labelled as a passport.
                               tvDocumentName.setText(realNameData.getCertType().equals("1")? getString(R.string.layout_real_idcard):getString(R.string.account_real_name_country_passport));
                                tvCardNum.setText(realNameData.getIdcard());
                            }
                        }
                    }
                });
    }
    //个人认证
    private void realNameVerify() {
        String name = etName.getText().toString().trim();
        final String idNumber = etIdnumber.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(R.string.account_input_name);
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.showShortToast(R.string.account_real_name_card);
            return;
        }
        // Needs an uploaded URL in each of the three slots because the request sends entries 0, 1
        // and 2.
        if (mUpLoadImgUrls==null || mUpLoadImgUrls.contains("")){
            ToastUtils.showShortToast(R.string.please_upload_image);
            return;
        }
        // Only identity-card numbers are format-checked; passport numbers just need to be
        // non-empty.
        if(typeCur.equals("1")){
            if(!CheckIdCardUtil.isLegalId(idNumber)){
                ToastUtils.showShortToast(R.string.account_effect_card);
                return;
            }
        }
        // The three URLs are passed in slot order, so the first grid image is always the first
        // image parameter.
        showProgress();
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .realNameVerify(idNumber,typeCur,mUpLoadImgUrls.get(0),mUpLoadImgUrls.get(1),mUpLoadImgUrls.get(2),name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<RealNameData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<RealNameData> realNameDataBaseModule) {
                        hideProgress();
                        checkMoudle(realNameDataBaseModule);
                        // Only status code 0 counts as success; for any other code the progress
                        // bar is hidden and the screen stays open.
                        if (realNameDataBaseModule.getStatusCode()== 0){
                            ToastUtils.showShortToast(R.string.account_set_success);
                            // Marks the submission as pending: sets the c1 flag, stores 2 so the
                            // next visit shows the form rather than the verified panel, and tells
                            // the user centre through RxBus key 1.
                            mSPUtils.putBoolean("is_c1_verify",true);
                            //发送用户中心事件
                            RxBus.getInstance().post(1,new UserCenterEvent(getString(R.string.waite_verify)));
                            mSPUtils.putInt("is_real_name_verify",2);
                            if (realNameDataBaseModule.getContent()!=null){
                                mSPUtils.putString("real_name",realNameDataBaseModule.getContent().getRealName());
                            }
                            finish();
                        }
                    }
                });

    }
    private void getPhotoFromCamera() {
        // The path was set by the popup when it launched the camera; a missing file, for example
        // when no picture was saved, leaves the slot unchanged.
        String path = mSelectPhotoPop.getPhotoPath();
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        ArrayList<String> photos = new ArrayList<>();
        photos.add(path);
        ImageJudgeBean imageJudgeBean = new ImageJudgeBean();
        imageJudgeBean.setPhotos(photos);

        compressAndUptoAli(imageJudgeBean);

        // Same sequence as a picker result: the upload starts first, then the local path fills the
        // tapped slot.
        mImgUrls.set(mIndex, path);
        mAdapter.notifyDataSetChanged();
        mSelectPhotoPop.dismiss();
    }
    private void compressAndUptoAli(final ImageJudgeBean imageJudgeBean) {
        // The slot is captured now because mIndex changes if the user taps another slot before the
        // async compression and upload callbacks run.
        final int slot = mIndex;

        compressFile(new File(imageJudgeBean.getPhotos().get(0)), new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // Cuts the local path at its last slash to get its directory; for
                // "/sdcard/DCIM/a.jpg" that gives "/sdcard/DCIM". The object name is the MD5 of
                // "a" plus that directory, followed by the current milliseconds and ".jpg", so two
                // photos from one folder get different names.
                String shortpath = imageJudgeBean.getPhotos().get(0).substring(0, imageJudgeBean.getPhotos().get(0).lastIndexOf("/"));

                String objName = MD5Util.encode("a" + shortpath) + System.currentTimeMillis() + ".jpg";

                String endpoint = AliyunUtils.endpoint;

                if (endpoint.startsWith("https://")) {
                    endpoint = endpoint.substring(8);
                }
                final String url = "https://" + AliyunUtils.bucketName + "." + endpoint + "/" + objName;

                // The public URL is built locally and stored in the photo's grid slot as soon as
                // compression succeeds. A failed upload takes it out again.
                mUpLoadImgUrls.set(slot, url);

                // Compression success only gates this call; the object is read from the photo's
                // picked path, not from the compressed file.
                AliyunUtils.unpLoadFileToAli(objName, imageJudgeBean.getPhotos().get(0), "image/jpeg",
                        new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            }
                        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                                // The success flag is set only when the bean's photo count equals
                                // its getCount value.
                                if (imageJudgeBean.getPhotos().size() == imageJudgeBean.getCount()) {
                                    imageJudgeBean.setSuccess(true);
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException
                                    clientExcepion, ServiceException serviceException) {
                                // 请求异常
                                ToastUtils.showShortToast(getString(R.string.uploadevidence_imguploadfail));
                                // The slot's URL names an object never stored, so it is not sent.
                                if (url.equals(mUpLoadImgUrls.get(slot))) {
                                    mUpLoadImgUrls.set(slot, "");
                                }
                                // 本地异常如网络异常等
                                if (clientExcepion != null) {
                                    imageJudgeBean.setSuccess(true);
                                    clientExcepion.printStackTrace();
                                }
                            }
                        });

            }

            @Override
            public void onError(Throwable e) {
                // Nothing is uploaded: the slot is emptied again so the photo can be picked anew.
                ToastUtils.showShortToast(getString(R.string.uploadevidence_imguploadfail));
                // Only the local path is reset here; mUpLoadImgUrls is written only in onSuccess,
                // so this attempt never placed a URL in the slot.
                mImgUrls.set(slot, "");
                mAdapter.notifyDataSetChanged();
            }
        });

    }
    private void compressFile(File file, OnCompressListener listener) {
        // Luban compresses asynchronously and reports through the listener, and the upload in
        // compressAndUptoAli waits on its onSuccess.
        Luban.with(this)
                .load(file)
                .setCompressListener(listener)
                .launch();
    }
}
