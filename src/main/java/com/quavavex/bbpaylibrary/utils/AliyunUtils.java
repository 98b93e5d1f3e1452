/*
 * Uploads local files to an OSS bucket through one cached client. endpoint and bucketName are
 * public and mutable and start from system properties. getOss rebuilds the client whenever the
 * endpoint no longer matches the one the cached client was built with. Each upload reads
 * bucketName at the moment it is called.
 */
package com.quavavex.bbpaylibrary.utils;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 阿里云 OSS 上传。endpoint 不带协议（调用方以 "https://" + bucketName + "." + endpoint + "/" + key 作为图片地址）。
 */
public class AliyunUtils {
    public static String endpoint = System.getProperty("bbpay.oss_endpoint", "127.0.0.1:8086");
    public static String bucketName = System.getProperty("bbpay.oss_bucket", "bbpay");
    private static final String ACCESS_KEY_ID = System.getProperty("bbpay.oss_access_key_id", "bbpay-key-id");
    private static final String ACCESS_KEY_SECRET = System.getProperty("bbpay.oss_access_key_secret", "bbpay-key-secret");

    /**
     * sOss and sOssEndpoint are read and written only inside the synchronized getOss, so they
     * always change together.
     */
    private static OSS sOss;
    private static String sOssEndpoint;

    private static synchronized OSS getOss() {
        String url = "http://" + endpoint;
        // Because the URL is compared on every call, assigning a new endpoint takes effect on the
        // next upload without an explicit reset.
        if (sOss == null || !url.equals(sOssEndpoint)) {
            sOss = new OSSClient(APPUtils.getApplication(), url,
                    new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET));
            sOssEndpoint = url;
        }
        return sOss;
    }

    /**
     * 异步上传本地文件，回调在 SDK 的工作线程中执行。
     */
    public static OSSAsyncTask<PutObjectResult> unpLoadFileToAli(String objectKey, String localPath, String contentType,
                                                                 OSSProgressCallback<PutObjectRequest> progressCallback,
                                                                 OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        // The request targets the bucket named at this moment and stores the file at localPath
        // under objectKey.
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, localPath, metadata);
        request.setProgressCallback(progressCallback);
        // Returns as soon as the request is queued; progress and the final result arrive through
        // the two callbacks.
        return getOss().asyncPutObject(request, completedCallback);
    }
}
