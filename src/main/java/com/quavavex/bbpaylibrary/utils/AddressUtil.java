/*
 * Copies text to the clipboard, or writes a bitmap as a PNG into the shared Pictures collection,
 * and shows a short toast with the result. On API 29 and above, saving first inserts a MediaStore
 * row and writes through its Uri. If that path is not taken, or the insert returns no Uri, it
 * writes a file in the public Pictures directory and then runs a media scan.
 */
package com.quavavex.bbpaylibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavavex.bbpaylibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AddressUtil {

    /** 复制到剪贴板并提示 */
    public static void copyAddress(Context context, String text) {
        // Null or empty text returns without touching the clipboard and without any toast.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("address", text));
        ToastUtils.showShortToast(R.string.operate_successfully);
    }

    /** 把二维码图片保存到相册（Pictures） */
    public static void saveAddress(Context context, Bitmap bitmap, String coinName) {
        boolean ok = false;
        if (bitmap != null) {
            // The name is the coin name, an underscore, the current epoch milliseconds and ".png",
            // so repeated saves of the same coin get distinct names.
            String name = coinName + "_" + System.currentTimeMillis() + ".png";
            try {
                Uri uri = null;
                // On API 29+ the row is inserted under RELATIVE_PATH Pictures; a null Uri from
                // insert drops to the file branch below.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (uri != null) {
                    try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        // ok stays false if the stream could not be opened or compress reports
                        // failure.
                        ok = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } else {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File file = new File(dir, name);
                    // The file is written only when the directory exists or can be created;
                    // otherwise ok stays false and no scan runs.
                    if (dir.exists() || dir.mkdirs()) {
                        try (OutputStream out = new FileOutputStream(file)) {
                            ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        // The scan runs after the try-with-resources has closed the stream, so the
                        // gallery indexes the finished file.
                        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // Any IO or runtime failure is logged and leaves ok false, which yields the
                // failure toast; a null bitmap skips straight to that toast too.
                e.printStackTrace();
            }
        }
        int message = ok ? R.string.operate_successfully : R.string.operation_failure;
        ToastUtils.showShortToast(message);
    }
}
