/*
 * Collects a text description and up to three photos as evidence for an order, then sends them to
 * the server. Each picker result is tracked as an ImageJudgeBean in uploadBatches, and its photos
 * are compressed and uploaded to object storage one at a time. Each photo's local path and public
 * URL are appended together to mPhotoLists and mPhotoUploadLists, so the two lists share indexes.
 * submit needs a non-empty message and every batch finished. It then posts the order id, the
 * message and the comma-joined URLs, and on status 0 broadcasts a refresh event and closes.
 * addPhotos opens the picker, and removePhoto drops a photo from both lists.
 */
package com.quavavex.bbpaylibrary.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.DynamicGvAapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.ImageJudgeBean;
import com.quavavex.bbpaylibrary.utils.AliyunUtils;
import com.quavavex.bbpaylibrary.utils.ClickUtil;
import com.quavavex.bbpaylibrary.utils.MD5Util;
import com.quavavex.bbpaylibrary.utils.ReFlashOrderEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.widget.CustomGridView;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadEvidenceImgActivity extends BaseActivity {
    TextView mTvUpload;
    CustomGridView mGvPhotos;
    EditText mEdtMsg;
    private DynamicGvAapter mDynamicGvAapter;
    /**
     * The order the evidence belongs to. It is -1 when the extra is absent and is sent as is.
     */
    private int mOrderId;
    /**
     * The caller's list position, echoed back in the ReFlashOrderEvent posted after a successful
     * submit.
     */
    private int position;
    /**
     * Local paths of photos that compressed successfully. It shares indexes with mPhotoUploadLists
     * and backs the photo grid.
     */
    private ArrayList<String> mPhotoLists;
    /**
     * Public storage URLs, one for each entry of mPhotoLists at the same index.
     */
    private ArrayList<String> mPhotoUploadLists = new ArrayList<>();
    /**
     * One entry per picker result. A batch is marked finished once every photo in it has been
     * tried.
     */
    private ArrayList<ImageJudgeBean> uploadBatches = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uploadvoucher;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.orderprocess_upload));
        mTvUpload = findViewById(R.id.tv_upload);
        mGvPhotos = findViewById(R.id.gv_photos);
        mEdtMsg = findViewById(R.id.edt_msg);
        mOrderId = getIntent().getIntExtra("orderId", -1);
        position = getIntent().getIntExtra("position", -1);
        // Clicks on the upload button run submit, and bindToLifecycle ends the subscription with
        // the activity's lifecycle.
        ClickUtil.sigleClick(mTvUpload).compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        submit();
                    }
                });
    }

    private void submit() {
        // valifyContent returns true when the message is empty and has already shown a toast, so
        // true means stop here.
        if (valifyContent())
            return;
        // Refuses while any batch is still in progress and shows the same "uploading" toast that
        // addPhotos uses.
        if (!isSuccessupload()) {
            ToastUtils.showShortToast(getString(R.string.uploadevidence_imguploading));
            return;
        }
        // URLs are joined with commas, so two URLs a and b give "a,b". With no photos, imgs stays
        // empty and is sent as is.
        String imgs = "";
        for (int i = 0; i < mPhotoUploadLists.size(); i++) {
            imgs += mPhotoUploadLists.get(i);
            if (i != mPhotoLists.size() - 1) {
                imgs += ",";
            }
        }
        // The request runs on an IO thread and its result is delivered on the main thread, where
        // the toasts and finish run.
        RetrofitManager.getInstance().create(AccountService.class).uploadImagEvidence(mOrderId, mEdtMsg.getText().toString(), imgs).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<BaseModule<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On a network or parsing failure, only the message is shown and the screen stays
                // open for another try.
                ToastUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onNext(BaseModule<String> baseModule) {
                // Status 0 is the only success. On success the event ReFlashOrderEvent(3,
                // position) goes out on RxBus and the screen closes; any other code shows the
                // server's error message and keeps the screen open.
                if (baseModule.getStatusCode() == 0) {
                    RxBus.getInstance().post(new ReFlashOrderEvent(3, position));
                    ToastUtils.showShortToast(getString(R.string.account_suggest_upload));
                    finish();
                } else {
                    ToastUtils.showShortToast(baseModule.getErrorMessage());
                }
            }
        });
    }

    private boolean isSuccessupload() {
        // With no batches, because no photos were ever picked, the loop does nothing and the check
        // passes, so evidence can be sent with text alone.
        for (int i = 0; i < uploadBatches.size(); i++) {
            if (!uploadBatches.get(i).isSuccess()) {
                return false;
            }
        }
        return true;
    }

    private boolean valifyContent() {
        if (mEdtMsg.getText().toString().length() == 0) {
            ToastUtils.showShortToast(getString(R.string.uploadevidence_describeisempty));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Result of the latest storage permission check, refreshed on every requestPermission call.
     */
    private boolean hasStoregePermission = false;

    private String[] EXTERNAL_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 权限申请
     */
    private boolean requestPermission() {
        // Both the read and the write storage permissions must be granted. Otherwise the system
        // prompt is raised with request code 1008, and the method returns false so that addPhotos
        // stops this time.
        hasStoregePermission = EasyPermissions.hasPermissions(this, EXTERNAL_PERMISSION);
        if (!hasStoregePermission) {
            EasyPermissions.requestPermissions(this, getString(R.string.uploadevidence_permission_tips), 1008, EXTERNAL_PERMISSION);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void loadData() {
        // The list is only changed in place after this, never replaced, so notifyDataSetChanged is
        // what makes the grid show additions and removals.
        mPhotoLists = new ArrayList<>();
        mDynamicGvAapter = new DynamicGvAapter(mPhotoLists, this);
        mGvPhotos.setAdapter(mDynamicGvAapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored. Otherwise PhotoPickUtils checks the request and result
        // codes and calls the matching handler method.
        if (data != null) {
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
                @Override
                public void onPickSuccess(ArrayList<String> photos) {
                    // Each pick result becomes its own batch, tracked in uploadBatches so submit and
                    // addPhotos can wait for it.
                    final ImageJudgeBean imageJudgeBean = new ImageJudgeBean();
                    imageJudgeBean.setPhotos(photos);
                    uploadBatches.add(imageJudgeBean);
                    // Starts with the first photo. Each later photo is chained from the previous
                    // one's completion, so a batch runs strictly in order.
                    compressAndUptoAli(imageJudgeBean, 0);
                }

                @Override
                public void onPreviewBack(ArrayList<String> photos) {
                }

                @Override
                public void onPickCancle() {
                }

                @Override
                public void onPickFail(String errorMsg) {
                }
            });
        }
    }


    /**
     * Luban compresses the file asynchronously and reports the outcome through the listener.
     */
    private void compressFile(File file, OnCompressListener listener) {
        Luban.with(this)
                .load(file)
                .setCompressListener(listener)
                .launch();
    }

    private void compressAndUptoAli(final ImageJudgeBean imageJudgeBean, final int index) {
        compressFile(new File(imageJudgeBean.getPhotos().get(index)), new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The path is added only after a successful compression, together with its URL a
                // few lines below, which keeps the two lists aligned.
                mPhotoLists.add(imageJudgeBean.getPhotos().get(index));
                // The object name is MD5Util.encode of "a" plus the photo's folder path, followed
                // by the current time in milliseconds and ".jpg". For example, /sdcard/DCIM/x.jpg
                // encodes "a/sdcard/DCIM", so photos from one folder differ only by their
                // timestamps.
                String object = MD5Util.encode("a" + imageJudgeBean.getPhotos().get(index).substring(0, imageJudgeBean.getPhotos().get(index).lastIndexOf("/"))) + System.currentTimeMillis() + ".jpg";
                String endpoint = AliyunUtils.endpoint;
                if (endpoint != null && endpoint.startsWith("https://")) {
                    endpoint = endpoint.substring(8);
                }
                // The public URL is recorded before the upload finishes, which is why submit
                // checks uploadBatches first.
                final String url = "https://" + AliyunUtils.bucketName + "." + endpoint + "/" + object;
                mPhotoUploadLists.add(url);
                mDynamicGvAapter.notifyDataSetChanged();
                AliyunUtils.unpLoadFileToAli(object, imageJudgeBean.getPhotos().get(index), "image/jpeg", new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    }
                }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        imageJudgeBean.setCount(imageJudgeBean.getCount() + 1);
                        // The batch counts as done once the count of finished uploads equals the
                        // number of picked photos. Until then the next photo is started once this
                        // one has succeeded or failed.
                        if (imageJudgeBean.getPhotos().size() == imageJudgeBean.getCount()) {
                            imageJudgeBean.setSuccess(true);
                        } else {
                            compressAndUptoAli(imageJudgeBean, index + 1);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                        // Client-side or service-side, the photo leaves both lists, so submit
                        // sends no link to an object never stored; the batch then goes on as
                        // after a failed compression.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Looked up by URL rather than by the original index, because
                                // earlier removals may have shifted positions.
                                int i = mPhotoUploadLists.indexOf(url);
                                if (i >= 0) {
                                    removePhoto(i);
                                }
                                // This resolves to the enclosing OnCompressListener's onError,
                                // since neither the Runnable nor the upload callback declares one.
                                onError(clientException != null ? clientException : serviceException);
                            }
                        });
                        if (clientException != null) {
                            clientException.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // The photo is left out: the batch goes on with its next photo, or is finished,
                // so submit and adding photos are not blocked.
                ToastUtils.showShortToast(getString(R.string.uploadevidence_imguploadfail));
                imageJudgeBean.setCount(imageJudgeBean.getCount() + 1);
                if (imageJudgeBean.getPhotos().size() == imageJudgeBean.getCount()) {
                    imageJudgeBean.setSuccess(true);
                } else {
                    compressAndUptoAli(imageJudgeBean, index + 1);
                }
            }
        });
    }

    public void removePhoto(int i) {
        // Only the empty case is guarded. i must be a valid index into both lists, which share
        // positions.
        if (mPhotoLists.size() == 0) {
            return;
        }
        mPhotoLists.remove(i);
        mPhotoUploadLists.remove(i);
        mDynamicGvAapter.notifyDataSetChanged();
    }

    public void addPhotos() {
        // Without storage permission the picker is not opened, and only the prompt raised by
        // requestPermission remains.
        if (!requestPermission())
            return;
        // Uses the same in-progress check as submit, so a new batch never starts while an earlier
        // one is still running.
        for (int i = 0; i < uploadBatches.size(); i++) {
            if (!uploadBatches.get(i).isSuccess()) {
                ToastUtils.showShortToast(getString(R.string.uploadevidence_imguploading));
                return;
            }
        }
        // Allows only enough picks to keep the total at three. For example, with two photos shown,
        // one more may be chosen. setGridColumnCount sets the number of columns in the picker's
        // grid.
        PhotoPicker.builder()
                .setPhotoCount(3 - mPhotoLists.size())
                .setGridColumnCount(4)
                .start(this);
    }
}
