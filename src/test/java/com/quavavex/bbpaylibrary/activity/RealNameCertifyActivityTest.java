/*
 * Tests the real-name verification screen: name, ID number, nationality and three photos in a
 * grid. Each photo is uploaded to object storage on the stub server when it is picked, and the
 * submit request sends the photos' URLs. Photos come from the camera or the album through results
 * fed back with Robolectric's `receiveResult`. The tests then check either the refusal toast or
 * what the server stored.
 */
package com.quavavex.bbpaylibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.AliyunUtils;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.TOKEN;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.app;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.settle;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class RealNameCertifyActivityTest {

    private RealNameCertifyActivity open() {
        // Resets the stored verification state to 0 and grants storage and camera permissions
        // before the screen is built.
        new SPUtils().putInt("is_real_name_verify", 0);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(app(), RealNameCertifyActivity.class); // as startThisActivity builds it
        return Robolectric.buildActivity(RealNameCertifyActivity.class, intent).setup().get();
    }

    /**
     * Writes a solid-colour JPEG. Each test photo gets its own colour and size, so its bytes
     * identify which slot's upload a stored object came from.
     */
    private static File photo(String name, int color, int size) throws Exception {
        File file = new File(app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps a grid slot, then the sheet's button (camera or album). */
    private static Intent tapSlot(RealNameCertifyActivity activity, int slot, int button) {
        GridView grid = activity.findViewById(R.id.gv_upload_id_pic);
        grid.performItemClick(grid.getChildAt(slot), slot, slot);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started.intent;
    }

    private static void pick(RealNameCertifyActivity activity, int slot, File file) {
        Intent picker = tapSlot(activity, slot, R.id.photo_album);
        // Answers the album picker with the file's URI, as a gallery would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void submit(RealNameCertifyActivity activity, String name, String id) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_id_no)).setText(id);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    private static String key(Object url) {
        return url.toString().substring(url.toString().indexOf('/', "https://".length()) + 1);
    }

    @Test
    public void certificationWithThreePhotosReachesTheServer() throws Exception {
        StubServer server = signIn();
        RealNameCertifyActivity activity = open();

        // nationality from CountryCodeActivity
        activity.findViewById(R.id.rl_country).performClick();
        Intent countryIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CountryCodeActivity countries = Robolectric.buildActivity(CountryCodeActivity.class, countryIntent).setup().get();
        android.widget.ListView list = countries.findViewById(R.id.lv_contacts);
        waitFor("countries", () -> list.getAdapter().getCount() > 0);
        // The first country is the one the screen must then show as "中国(China)".
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(activity).receiveResult(countryIntent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("中国(China)", ((TextView) activity.findViewById(R.id.tv_country)).getText().toString());

        // slot 0 from the camera: it writes the file it was handed
        File front = photo("front.jpg", Color.RED, 64);
        Intent camera = tapSlot(activity, 0, R.id.take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path starts with "/external/", which stands for the external storage
        // directory. The shot is copied there and a null result returned, as a camera app writes
        // to the file it was handed.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        Files.copy(front.toPath(), shot.toPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        settle(50);
        // slots 1 and 2 from the picker; slot 1 is deleted and picked again
        pick(activity, 1, photo("wrong.jpg", Color.BLACK, 48));
        settle(50);
        File back = photo("back.jpg", Color.GREEN, 80);
        File hand = photo("hand.jpg", Color.BLUE, 96);
        pick(activity, 2, hand);
        GridView grid = activity.findViewById(R.id.gv_upload_id_pic);
        waitFor("three photos", () -> grid.getChildCount() == 3);
        // Deleting slot 1 empties it, so a submit with only two photos is refused. The back photo
        // is then picked into slot 1.
        grid.getChildAt(1).findViewById(R.id.iv_delete_photo).performClick();
        settle(100);
        ShadowToast.reset();
        submit(activity, "张三", "11010519491231002X");
        assertEquals(activity.getString(R.string.please_upload_image), ShadowToast.getTextOfLatestToast());
        settle(50);
        pick(activity, 1, back);
        settle(300);

        // an ID card number that fails the check is not sent
        submit(activity, "张三", "110105194912310021");
        assertEquals(activity.getString(R.string.account_effect_card), ShadowToast.getTextOfLatestToast());

        submit(activity, "张三", "11010519491231002X");
        waitFor("submitted", activity::isFinishing);
        assertEquals(activity.getString(R.string.account_set_success), ShadowToast.getTextOfLatestToast());
        // A successful submit stores verification state 2 locally, matching `idCardStatus` on the
        // server.
        assertEquals(2, new SPUtils().getInt("is_real_name_verify", 0));

        Map<String, Object> info = server.realNameInfo(TOKEN);
        assertEquals(2, ((Number) info.get("idCardStatus")).intValue());
        assertEquals("11010519491231002X", info.get("idcard"));
        assertEquals("1", info.get("certType"));
        File[] slots = {front, back, hand};
        for (int i = 0; i < 3; i++) {
            Object url = info.get("idcardimg" + (i + 1));
            // Each photo URL starts with the storage host, which is the "bbpay" bucket under the
            // endpoint from the system property.
            assertTrue(url.toString().startsWith("https://bbpay." + System.getProperty("bbpay.oss_endpoint") + "/"));
            int n = i;
            // Uploads may finish after the submit, so each object is waited for. Its bytes must
            // equal the file for that slot, so the order front, back, hand survives the delete and
            // re-pick.
            waitFor("upload " + n, () -> server.object("bbpay", key(url)) != null);
            assertArrayEquals(Files.readAllBytes(slots[i].toPath()), server.object("bbpay", key(url)));
        }
    }

    @Test
    public void photoWhoseUploadFailedIsNotSent() throws Exception {
        signIn();
        RealNameCertifyActivity activity = open();
        String storage = AliyunUtils.endpoint;
        // Points uploads at a port that cannot be reached, so slot 0's upload fails. The `finally`
        // block restores the endpoint before the other two photos are picked.
        AliyunUtils.endpoint = "127.0.0.1:1"; // the storage can't be reached
        try {
            ShadowToast.reset();
            pick(activity, 0, photo("lost.jpg", Color.RED, 64));
            waitFor("failure shown", () -> activity.getString(R.string.uploadevidence_imguploadfail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AliyunUtils.endpoint = storage;
        }
        pick(activity, 1, photo("back.jpg", Color.GREEN, 80));
        settle(50);
        pick(activity, 2, photo("hand.jpg", Color.BLUE, 96));
        settle(300);
        ShadowToast.reset();
        submit(activity, "张三", "11010519491231002X");
        // Three photos are shown, but the one whose upload failed has no URL, so submit is still
        // refused.
        assertEquals(activity.getString(R.string.please_upload_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameOrIdAndMissingPhotosAreRefused() {
        RealNameCertifyActivity activity = open();
        // A name of only a space counts as empty. A blank name is refused before the ID, and an
        // empty ID before the missing photos.
        submit(activity, " ", "11010519491231002X");
        assertEquals(activity.getString(R.string.account_input_name), ShadowToast.getTextOfLatestToast());
        submit(activity, "张三", "");
        assertEquals(activity.getString(R.string.account_real_name_card), ShadowToast.getTextOfLatestToast());
        submit(activity, "张三", "11010519491231002X");
        assertEquals(activity.getString(R.string.please_upload_image), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
