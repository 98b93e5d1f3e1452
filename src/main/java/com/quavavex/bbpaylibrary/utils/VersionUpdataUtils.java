/*
 * Checks the server for a newer app version and either reports that the app is current or shows an
 * update dialog. getNewVersion fetches version data through Retrofit and RxJava and compares the
 * server version code with the installed versionCode. On a newer version it calls version(), which
 * opens the download link in an ACTION_VIEW intent once storage permission is held, or requests
 * that permission otherwise. downFile instead downloads through DownloadManager, polls its status
 * every two seconds to drive a progress dialog, and launches the installer on success. The static
 * listener and the static handler are shared by every call, and the handler turns download
 * failures into a toast.
 */
package com.quavavex.bbpaylibrary.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.VersionData;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.VersionUpdateDialog;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 检查更新
 */
public class VersionUpdataUtils {
    private static final int GET_UNDATAINFO_ERROR = 2;  //获取更新信息失败
    /**
     * Message code sent to the handler both from the catch in downFile and from the poll on
     * STATUS_FAILED; the handler maps it to the load-error toast.
     */
    private static final int DOWN_ERROR = 4;  //下载apk失败

    /**
     * Checked before any download link is opened in either dialog variant, and requested with
     * request code 20151 when missing.
     */
    private static String[] EXTERNAL_PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,//读取权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE//写入权限
    };
    /**
     * Static, so one listener serves every call until it is replaced; it is told only that no
     * update is needed, never about errors.
     */
    private static onVersionUpdataListener mOnVersionUpdataListener;


    /**
     * 获取新的版本
     */
    public static void getNewVersion(final Activity activity) {
        // Builds the API service from the RetrofitManager singleton on each call.
        RetrofitControllerService requestService = RetrofitManager.getInstance().
                create(RetrofitControllerService.class);
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // onNext/onError there so toasts and dialogs can be shown.
        requestService.checkVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<VersionData>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure only shows its message; the listener is not
                        // called.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<VersionData> module) {
                        VersionData content = module.getContent();
                        // Success requires status code 0 and a non-null content; everything else
                        // goes to the status-code branch below.
                        if (module.getStatusCode() == 0&&content!=null) {
                            SPUtils spUtils = new SPUtils();
                            // The link is stored under "downLink" before the version comparison,
                            // so it is saved even when no update is offered.
                            spUtils.putString("downLink", module.getContent().getUrl());
                            try {
                                PackageInfo packageInfo = APPUtils.getApplication().getPackageManager().getPackageInfo(APPUtils.getApplication().getPackageName(), 0);
                                // A server code of 0 always counts as current. Otherwise the codes
                                // are compared, e.g. server 12 against installed 11 shows the
                                // dialog, while server 11 against installed 11 calls onIsNewest.
                                if (content.getCode() == 0) {
                                    if (mOnVersionUpdataListener != null) {
                                        mOnVersionUpdataListener.onIsNewest();
                                    }
                                } else if (content.getCode() > packageInfo.versionCode) {
                                    version(activity, content);
                                } else if (mOnVersionUpdataListener != null) {
                                    mOnVersionUpdataListener.onIsNewest();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                // If the app's own package cannot be found, only the stack trace
                                // is printed: no dialog and no listener call.
                                e.printStackTrace();
                            }
                        } else {
                            // 401 or 4004 shows a re-login toast and posts ReLoginEvent; 100002
                            // and 101001 post the event without a toast; any other code is ignored
                            // silently.
                            if (401 == module.getStatusCode()||4004 == module.getStatusCode()){
                                ToastUtils.showShortToast(R.string.common_reLogin_again);
                                EventBus.getDefault().post(new ReLoginEvent());
                            }else if(401 == module.getStatusCode()|| 4004 == module.getStatusCode()||100002==module.getStatusCode()||101001==module.getStatusCode()){
                                EventBus.getDefault().post(new ReLoginEvent());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * 显示版本更新对话框, 没有存储权限时先申请
     *
     * @param mData 版本信息
     */
    public static void version(final Activity activity, final VersionData mData) {
        // Force 0 builds the optional dialog with mode 0; any other value builds the forced dialog
        // with mode 1.
        if (mData.getForce() == 0) {
            final VersionUpdateDialog update_dialog = new VersionUpdateDialog(activity, APPUtils.getApplication().getString(R.string.new_version_title),
                    APPUtils.getApplication().getString(R.string.new_version_tip), 0);
            update_dialog.setOnClickListener(new VersionUpdateDialog.OnClickListener() {
                @Override
                public void onCancelClick() {
                    update_dialog.superDismiss();
                }

                @Override
                public void onOkClick() {
                    // With permission the dialog is closed first and the link handed to whatever
                    // app handles ACTION_VIEW; without it the dialog stays open and only the
                    // permission request is made.
                    if (EasyPermissions.hasPermissions(activity, EXTERNAL_PERMISSION)) {// 有权限 进行操作
                        update_dialog.superDismiss();
                        //调用外置浏览器下载并安装apk
                        if (TextUtils.isEmpty(mData.getUrl())) {
                            ToastUtils.showLongToast(R.string.load_error);
                        } else {
                            try {
                                Uri uri = Uri.parse(mData.getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.showLongToast(R.string.load_error);
                            }
                        }
                    } else {
                        //添加权限
                        EasyPermissions.requestPermissions(activity,
                                activity.getString(R.string.versionupdata_requestpermission), 20151, EXTERNAL_PERMISSION);
                    }
                }
            });
            // Back and outside touches are both disabled, so the dialog's buttons are the only way
            // to close it.
            update_dialog.setCanceledOnTouchOutside(false);
            update_dialog.setCancelable(false);
            if (!update_dialog.isShowing()) {
                update_dialog.show();
            }
        } else {
            final VersionUpdateDialog update_dialog = new VersionUpdateDialog(activity, APPUtils.getApplication().getString(R.string.new_version_title),
                    APPUtils.getApplication().getString(R.string.new_version_tip), 1);
            update_dialog.setOnClickListener(new VersionUpdateDialog.OnClickListener() {
                @Override
                public void onCancelClick() {
                    update_dialog.superDismiss();
                }

                @Override
                public void onOkClick() {
                    // Unlike the optional variant, OK here never dismisses the dialog, so it stays
                    // on screen after the link is opened.
                    if (EasyPermissions.hasPermissions(activity, EXTERNAL_PERMISSION)) {// 有权限 进行操作
                        if (TextUtils.isEmpty(mData.getUrl())) {
                            ToastUtils.showLongToast(R.string.load_error);
                        } else {
                            Uri uri = Uri.parse(mData.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                    } else {
                        //添加权限
                        EasyPermissions.requestPermissions(activity,
                                activity.getString(R.string.versionupdata_requestpermission), 20151, EXTERNAL_PERMISSION);
                    }
                }
            });
            update_dialog.setCanceledOnTouchOutside(false);
            update_dialog.setCancelable(false);
            if (!update_dialog.isShowing()) {
                update_dialog.show();
            }
        }

    }


    /**
     * 下载文件
     *
     * @param url 下载文件地址
     */
    public static void downFile(final String url, final String fileName, final Activity activity) {
        // A null or empty url returns before any progress dialog is shown.
        if (url == null) {
            return;
        }
        if (url.length() == 0) {
            return;
        }
        // Horizontal style so the poll in getFileFromServer can set max and progress in bytes.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(APPUtils.getApplication().getString(R.string.loading_new_version));
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            public void run() {
                try {
                    // This call only enqueues the download and starts the poll, so the thread ends
                    // quickly. Exceptions such as unmounted storage close the dialog and post
                    // DOWN_ERROR.
                    getFileFromServer(url, fileName, pd, activity);

                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    pd.dismiss();
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }

            }

            ;
        }.start();
    }

    /**
     * @param file     安装的apk的路径
     * @param activity 上下文
     */
    private static void installApk(File file, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(activity, "com.quavavex.bbpaylibrary.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * 获取文件
     *
     * @param path     下载地址
     * @param fileName 命名
     * @param pd       下载显示进度条
     * @throws Exception 无网络或下载失败
     */
    private static void getFileFromServer(String path, final String fileName, final ProgressDialog pd, final Activity activity) throws Exception {
        // Unmounted external storage throws; downFile catches the exception and shows the error.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            final long downloadId;
            Uri uri = Uri.parse(path);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE);
            // The file is saved as <fileName>.apk in the app's own external Downloads directory.
            request.setDestinationInExternalFilesDir(activity,
                    Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
            request.setTitle("Downloading..");
            request.setMimeType("application/vnd.android.package-archive");
            final DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // If the DownloadManager service is unavailable, the id is 0 and each poll gets a null
            // cursor, so nothing is updated.
            downloadId = dm != null ? dm.enqueue(request) : 0;
            final ScheduledExecutorService scheduledExecutorService = Executors
                    .newSingleThreadScheduledExecutor();
            // 每2秒查询一次下载状态, 更新进度, 完成后安装
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.Query query = new DownloadManager.Query()
                            .setFilterById(downloadId);
                    final Cursor cursor = dm != null ? dm.query(query) : null;
                    if (cursor != null) {
                        // If there is no row for this id yet, the cursor is closed and this tick
                        // is skipped.
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            return;
                        }
                        final int statusColumn = cursor.getColumnIndexOrThrow(
                                DownloadManager.COLUMN_STATUS);
                        switch (cursor.getInt(statusColumn)) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                pd.dismiss();
                                if (cursor.moveToFirst()) {
                                    final int localUriColumn = cursor.getColumnIndexOrThrow(
                                            DownloadManager.COLUMN_LOCAL_URI);
                                    final String downloadFilePath = cursor.getString(
                                            localUriColumn);
                                    final File file;
                                    try {
                                        // COLUMN_LOCAL_URI is a URI string, so it goes through
                                        // java.net.URI to get a File. Shutting down afterwards
                                        // stops later ticks from starting the installer again.
                                        file = new File(new URI(downloadFilePath));
                                        installApk(file, activity);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                    scheduledExecutorService.shutdown();
                                }
                                cursor.close();
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                final int status = cursor.getInt(cursor.getColumnIndexOrThrow(
                                        DownloadManager.COLUMN_STATUS));
                                final int downloadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(
                                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                final int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(
                                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                // Progress is raw bytes, e.g. 1,250,000 of 5,000,000 shows 25%.
                                // Pending and paused statuses match no case and leave the dialog
                                // unchanged.
                                pd.setMax(totalBytes);
                                pd.setProgress(downloadedBytes);
                                break;
                            // Failure closes the dialog, stops polling and posts the error toast
                            // through the handler.
                            case DownloadManager.STATUS_FAILED:
                                pd.dismiss();
                                scheduledExecutorService.shutdown();
                                handler.sendEmptyMessage(DOWN_ERROR);
                                break;
                        }
                        cursor.close();
                    }
                }
            }, 0, 2, TimeUnit.SECONDS);
        } else {
            throw new Exception("external storage is not mounted");
        }
    }


    /**
     * onIsNewest is called when the server code is 0 or is not greater than the installed
     * versionCode.
     */
    public static interface onVersionUpdataListener {
        void onIsNewest();
    }

    /**
     * Replaces the single static listener; passing null stops notifications.
     */
    public static void setOnVersionUpdataListener(onVersionUpdataListener onVersionUpdataListener) {
        mOnVersionUpdataListener = onVersionUpdataListener;
    }


    /**
     * 下载失败提示
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages posted from the download thread and the poll executor arrive here on the
            // handler's looper. Only DOWN_ERROR produces a toast; UPDATA_CLIENT and other codes do
            // nothing.
            switch (msg.what) {
                case UPDATA_CLIENT:
                    break;
                case DOWN_ERROR:  //下载apk失败
                    ToastUtils.showShortToast(APPUtils.getApplication().getString(R.string.load_error));
                    break;
                default:
                    break;
            }
        }
    };
    private static final int UPDATA_CLIENT = 1;  //有版本更新
    private static final int UPDATA_NONEED = 0;  //不需要更新
}
