// Stand-in for the PhotoPickUtils of the PhotoPicker fork (me.iwf.photopicker; the library is not served here):
// only the members this app calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickUtils {

    public interface PickHandler {
        void onPickSuccess(ArrayList<String> photos);

        void onPreviewBack(ArrayList<String> photos);

        void onPickFail(String errorMsg);

        void onPickCancle();
    }

    /**
     * Hands the picker's result to the handler as file paths: the KEY_SELECTED_PHOTOS list if the
     * result carries one, otherwise the picked images (file:// paths as they are, content:// images
     * copied into the cache directory), at most the count the picker was started with.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, PickHandler handler) {
        if (requestCode != PhotoPicker.REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onPickCancle();
            return;
        }
        if (data == null) {
            handler.onPickFail("no result");
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (photos == null) {
            try {
                photos = toPaths(pickedUris(data));
            } catch (IOException e) {
                handler.onPickFail(e.getMessage());
                return;
            }
        }
        if (photos.isEmpty()) {
            handler.onPickFail("no photo picked");
        } else {
            handler.onPickSuccess(photos);
        }
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        // The system picker sets no upper limit on how many images can be chosen, so this stub
        // trims the list to the count the picker was started with (12 images picked with a count
        // of 9 keep the first 9), whereas the library limits the choice inside its own gallery
        // screen.
        return uris.size() > PhotoPicker.sPhotoCount ? uris.subList(0, PhotoPicker.sPhotoCount) : uris;
    }

    private static ArrayList<String> toPaths(List<Uri> uris) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
            } else {
                paths.add(copyToCache(uri, paths.size()));
            }
        }
        return paths;
    }

    private static String copyToCache(Uri uri, int index) throws IOException {
        if (PhotoPicker.sAppContext == null) {
            throw new IOException("picker was not started");
        }
        File dir = new File(PhotoPicker.sAppContext.getCacheDir(), "photopicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = PhotoPicker.sAppContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return out.getAbsolutePath();
    }
}
