/*
 * Bottom popup offering three choices (take a photo, pick from the album, or cancel), shown over a
 * host Activity. The constructor builds a full-screen window and routes all three button clicks,
 * plus a tap on the backdrop, into this object. Camera and album clicks first check permissions.
 * They then start an activity for result on the host Activity, so results arrive in that
 * Activity's onActivityResult under RESULT_TAKE_PHOTO or RESULT_SELECT_PHOTO. For a camera result,
 * the caller reads the saved file location back through getPhotoPath().
 */
package com.quavavex.bbpaylibrary.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quavavex.bbpaylibrary.R;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import pub.devrel.easypermissions.EasyPermissions;

public class SelectPhotoPop implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; the host Activity compares them in
     * onActivityResult to tell a camera result from an album result.
     */
    public static final int RESULT_TAKE_PHOTO = 0x0f01;
    public static final int RESULT_SELECT_PHOTO = 0x0f02;
    private String photo_ico_path;//拍照图片的本地路径
    private Activity context;
    private PopupWindow popupWindow;
    private View preView;
    /**
     * Maximum number of photos handed to PhotoPicker; only read when photos is non-null.
     */
    private int count;
    /**
     * Only checked against null here: any non-null list switches openAlbum to the multi-select
     * PhotoPicker instead of the system picker.
     */
    private List<String> photos;
    private String[] EXTERNAL_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE
            ,Manifest.permission.CAMERA};

    public SelectPhotoPop(Activity context, View preView) {
        this.context = context;
        this.preView = preView;
        View popContent = LayoutInflater.from(context).inflate(R.layout.pop_select_photo_layout, null);
        TextView camera = popContent.findViewById(R.id.take_photo);
        TextView album = popContent.findViewById(R.id.photo_album);
        TextView cancel = popContent.findViewById(R.id.cancel);

        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // MATCH_PARENT on both axes makes the window cover the screen, so the backdrop click
        // listener set below can close it from anywhere outside the buttons.
        popupWindow = new PopupWindow(popContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.photo_select_anim);
        // A background drawable is what lets setOutsideTouchable and back-press dismissal take
        // effect on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popupWindow.setOutsideTouchable(true);
        // The buttons consume their own clicks, so this listener fires only for taps on the rest
        // of the content view.
        popContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Null until the camera has been opened once, and replaced with a new file path on every
     * camera launch.
     */
    public String getPhotoPath() {
        return photo_ico_path;
    }

    public void show() {
        // Skipped while the Activity is finishing, since adding a window to a dying Activity can
        // fail with a bad window token.
        if (context != null && !context.isFinishing())
            popupWindow.showAtLocation(preView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.take_photo) {
            // When permissions are missing, a request is started and the popup stays open; nothing
            // resumes the action afterwards, so the user taps again once permission is granted.
            if (!requestPermission())
                return;
            openCamara();
            dismiss();
        } else if (id == R.id.photo_album) {
            if (!requestPermission())
                return;
            openAlbum();
            dismiss();
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }

    private boolean requestPermission() {
        // Both storage read and camera permission are checked together; if either is missing, the
        // whole array is requested with code 1008, and EasyPermissions reports the outcome to the
        // host Activity.
        if (!EasyPermissions.hasPermissions(context, EXTERNAL_PERMISSION)) {
            EasyPermissions.requestPermissions(context,context.getString(R.string.camera_permission_tips),
                    1008, EXTERNAL_PERMISSION);
            return false;
        }
        return true;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    private void openCamara() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a unique name from the current time in milliseconds, e.g.
        // images/temp_<millis>.jpg under the external storage root.
        photo_ico_path = Environment.getExternalStorageDirectory() + "/images/temp_" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(photo_ico_path);
        // The images folder is created first so the camera app has a directory to write into.
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        Uri imageFileUri ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageFileUri = FileProvider.getUriForFile(context, "com.quavavex.tixon.fileProvider", imageFile);//安卓7.0及以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageFileUri = Uri.fromFile(new File(photo_ico_path));
        }
        // EXTRA_OUTPUT makes the camera write the full image to this file, so the returned intent
        // may carry no data and the result is read through getPhotoPath().
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        context.startActivityForResult(intent, RESULT_TAKE_PHOTO);
    }

    private void openAlbum() {
        if (photos == null) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            context.startActivityForResult(intent, RESULT_SELECT_PHOTO);
        } else {
            // Multi-select picker laid out in a grid of four columns, limited by count.
            PhotoPicker.builder()
                    .setPhotoCount(count)
                    .setGridColumnCount(4)
                    .start(context);
        }
    }
}
