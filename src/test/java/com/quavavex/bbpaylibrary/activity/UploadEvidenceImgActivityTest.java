/*
 * Tests the evidence-upload screen against the stub server. A photo is chosen by clicking the
 * grid's add cell and answering the picker intent with a file URI. The first test shows that a
 * photo whose upload fails, because the file is missing or the storage endpoint cannot be reached,
 * is not added to the grid, and that the next pick succeeds. The second test reaches the upload
 * screen from a recharge order's detail screen. It checks the empty-description toast, the
 * submitted text and the stored bytes, then views the merchant's evidence for a withdrawal down to
 * the big-picture screen. setUp signs in and clears old intents, and tearDown destroys every
 * opened activity.
 */
package com.quavavex.bbpaylibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.GetEvidencsBean;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.AliyunUtils;
import com.quavavex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static com.quavavex.bbpaylibrary.activity.MyOrderActivityTest.api;
import static com.quavavex.bbpaylibrary.activity.MyOrderActivityTest.recharge;
import static com.quavavex.bbpaylibrary.activity.MyOrderActivityTest.status;
import static com.quavavex.bbpaylibrary.activity.MyOrderActivityTest.withdraw;
import static com.quavavex.bbpaylibrary.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class UploadEvidenceImgActivityTest {
    /**
     * The stub server returned by signIn; the tests read uploaded objects and seed data from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
        // Drops intents left by earlier tests, so started() here matches only intents this test
        // causes.
        clearStarted();
        // Storage permissions are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so no activity opened here outlives the test.
        closeAll();
    }

    private static File png() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence/receipt.png");
        // FileOutputStream does not create missing directories, so the evidence folder is made
        // first.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks this file through the grid's add cell, which is its last cell. */
    private static void pick(UploadEvidenceImgActivity upload, GridView grid, File f) {
        // Waits for layout, because the grid has no children until it is laid out.
        until("add cell", () -> grid.getChildCount() > 0);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        // started(null) takes the picker's implicit intent, and the file URI is delivered back as
        // the user's choice.
        shadowOf(upload).receiveResult(started(null), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void failedPhotosAreLeftOutAndCanBePickedAgain() throws Exception {
        // A fresh recharge order for this test.
        int orderId = recharge(333);
        until("merchant accepted", () -> status(orderId) == 3);
        // Opened directly with the order id, rather than through the detail screen.
        UploadEvidenceImgActivity upload = open(UploadEvidenceImgActivity.class, new Intent().putExtra("orderId", orderId));
        View u = upload.getWindow().getDecorView();
        GridView grid = u.findViewById(R.id.gv_photos);
        File photo = png();
        // Never written, so reading it fails.
        File gone = new File(photo.getParentFile(), "gone.png"); // a picked photo no longer there
        expectToast(R.string.uploadevidence_imguploadfail, () -> pick(upload, grid, gone));
        // The endpoint is a static field, so it is saved here and restored in finally; otherwise
        // later tests would also point at the unreachable address.
        String storage = AliyunUtils.endpoint;
        // Nothing listens on port 1 of the loopback address, so the storage upload fails.
        AliyunUtils.endpoint = "127.0.0.1:1"; // the storage can't be reached
        try {
            expectToast(R.string.uploadevidence_imguploadfail, () -> pick(upload, grid, photo));
        } finally {
            AliyunUtils.endpoint = storage;
        }
        // After both failures the grid holds only the add cell, so neither failed photo was added.
        until("failed photo left out", () -> grid.getChildCount() == 1);
        pick(upload, grid, photo);
        type(u, R.id.edt_msg, "paid");
        // A click made while an upload is in progress only shows a toast (see the second test), so
        // each attempt lets 1100 ms pass and clicks again until the screen finishes.
        until("submitted", () -> {
            AppTestSupport.settle(1100);
            click(u, R.id.tv_upload);
            return upload.isFinishing();
        });
        // Reads the submitted evidence back through the app's API, blocking until the first reply.
        String url = api().getImagEvidence(orderId).toBlocking().first().getContent().getUrl();
        // Uses the saved endpoint, which is the one restored before the successful upload.
        String prefix = "https://" + AliyunUtils.bucketName + "." + storage + "/";
        // The object key is the URL with the bucket prefix removed, and the stub server must hold
        // an object under it.
        assertTrue(url, url.startsWith(prefix) && server.object(AliyunUtils.bucketName, url.substring(prefix.length())) != null);
    }

    @Test
    public void evidencePickedUploadedSubmittedAndViewed() throws Exception {
        // The withdrawal is created first; its evidence is viewed at the end of the test.
        int withdrawId = withdraw(server, 300);
        int orderId = recharge(222);
        until("merchant accepted", () -> status(orderId) == 3);
        RechargeOrderDetailActivity detail = open(RechargeOrderDetailActivity.class,
                new Intent().putExtra("mOrderid", orderId).putExtra("withdrawtype", 1));
        View d = detail.getWindow().getDecorView();
        // The detail screen loads the order asynchronously, so the button appears only later.
        until("upload offered", () -> d.findViewById(R.id.tv_upload).getVisibility() == View.VISIBLE);
        click(d, R.id.tv_upload);
        // Opened through Ui.open with the intent the detail screen started, so closeAll tracks it.
        UploadEvidenceImgActivity upload = open(UploadEvidenceImgActivity.class, started(UploadEvidenceImgActivity.class));
        View u = upload.getWindow().getDecorView();
        GridView grid = u.findViewById(R.id.gv_photos);
        // Exactly one child means only the add cell is present and no photo has been added yet.
        until("add cell", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Intent pick = started(null);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = png();
        type(u, R.id.edt_msg, "paid by bank transfer");
        // The description was typed before the result arrives; it is cleared and retyped below.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A click right after the pick shows the uploading toast, because the photo upload is
        // still running.
        expectToast(R.string.uploadevidence_imguploading, () -> click(u, R.id.tv_upload));
        // Two cells: the uploaded photo plus the add cell.
        until("photo shown", () -> grid.getChildCount() == 2);
        AppTestSupport.settle(1100);
        type(u, R.id.edt_msg, "");
        // An empty description is rejected with a toast, and the screen stays open.
        expectToast(R.string.uploadevidence_describeisempty, () -> click(u, R.id.tv_upload));
        type(u, R.id.edt_msg, "paid by bank transfer");
        until("submitted", () -> {
            AppTestSupport.settle(1100);
            click(u, R.id.tv_upload);
            return upload.isFinishing();
        });

        // Submitting moves the order from status 3 to status 4.
        assertEquals(4, status(orderId));
        GetEvidencsBean evidence = api().getImagEvidence(orderId).toBlocking().first().getContent();
        assertEquals("paid by bank transfer", evidence.getContent());
        String prefix = "https://" + AliyunUtils.bucketName + "." + AliyunUtils.endpoint + "/";
        assertTrue(evidence.getUrl(), evidence.getUrl().startsWith(prefix));
        byte[] stored = server.object(AliyunUtils.bucketName, evidence.getUrl().substring(prefix.length()));
        // The stored object must be byte for byte the PNG written by png().
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), stored));

        // the merchant's evidence for a withdrawal it paid, from the withdrawal's detail screen
        until("merchant paid", () -> status(withdrawId) == 4);
        WithDrawOrderDetailActivity paid = open(WithDrawOrderDetailActivity.class,
                new Intent().putExtra("mOrderid", withdrawId).putExtra("withdrawtype", 1));
        View w = paid.getWindow().getDecorView();
        until("evidence offered", () -> w.findViewById(R.id.tv_checkimge).getVisibility() == View.VISIBLE);
        click(w, R.id.tv_checkimge);
        CheckEvidenceActivity check = open(CheckEvidenceActivity.class, started(CheckEvidenceActivity.class));
        View c = check.getWindow().getDecorView();
        // The expected description is taken from the server's seed data rather than written into
        // the test.
        String note = server.seed().getAsJsonObject("merchantVoucher").get("content").getAsString();
        until("evidence shown", () -> note.equals(text(c, R.id.tv_decribe)));
        assertEquals("云商一号", text(c, R.id.tv_name));
        GridView imgs = c.findViewById(R.id.cgv_img);
        // The cell must both exist and have its image drawable set, since the picture loads after
        // the cell is created.
        until("picture loaded", () -> imgs.getChildCount() == 1
                && ((ImageView) imgs.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null);
        imgs.getChildAt(0).findViewById(R.id.iv_image).performClick();
        BigPicActivity pic = open(BigPicActivity.class, started(BigPicActivity.class));
        // Index text for the first of one picture.
        assertEquals("1/1", text(pic.getWindow().getDecorView(), R.id.tv_big_pic_index));
        ViewPager pages = pic.findViewById(R.id.vp_big_pic);
        until("big picture loaded", () -> pages.getChildCount() == 1 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
    }
}
