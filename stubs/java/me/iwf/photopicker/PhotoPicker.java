// Stand-in for PhotoPicker (me.iwf.photopicker; the library is not served here): only the members this app calls.
// It opens the system's image picker instead of the library's own gallery screen.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    /** Set by start: where PhotoPickUtils copies the picked images, and how many it keeps. */
    static Context sAppContext;
    static int sPhotoCount = 9;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int mPhotoCount = 9;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPhotoCount = photoCount;
            return this;
        }

        /** The system picker lays out its own grid, so the column count is not used. */
        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            return this;
        }

        /** Starts the system image picker; the result comes to activity's onActivityResult under REQUEST_CODE. */
        public void start(Activity activity) {
            sAppContext = activity.getApplicationContext();
            sPhotoCount = mPhotoCount;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mPhotoCount > 1);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
