/*
 * Opens WebActivity with a fromType and url extra and checks what its WebView loads. The help page
 * follows the language and country stored in SPUtils and is read when each screen opens, so
 * preferences are set before each open. Type 8 loads the given URL with the contact-service title,
 * and type 5 loads agreement HTML asynchronously. For VERSION_UPDATE, the WebView's download
 * listener is called by hand. The test then answers the queued DownloadManager request in place of
 * the system: success must start an install intent with a readable URI, and a refused or failed
 * download must close the progress dialog and show the load-error toast.
 */
package com.quavavex.bbpaylibrary.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.common.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.app;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class WebActivityTest {

    private static WebActivity open(int fromType, String url) {
        Intent intent = new Intent(app(), WebActivity.class).putExtra("fromType", fromType).putExtra("url", url);
        // setup() runs the activity's start-up, so the first load has happened when this returns.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView web(WebActivity activity) {
        return activity.findViewById(R.id.wv_content);
    }

    @Test
    public void helpPageOfTheLanguageUrlPageAndAgreementFromTheServer() throws Exception {
        signIn();
        SPUtils sp = new SPUtils();
        sp.putString("language", "en");
        sp.putString("country", "US");
        assertEquals(ApiConstants.H5_USER_HELP_EN, shadowOf(web(open(0, null))).getLastLoadedUrl());
        sp.putString("country", "XX");
        sp.putString("language", "ja");
        // Country XX together with language ja still gives the JP help page.
        assertEquals(ApiConstants.H5_USER_HELP_JP, shadowOf(web(open(0, null))).getLastLoadedUrl());
        sp.putString("language", "zh");
        sp.putString("country", "CN");
        // zh with CN loads the page bundled in the app's assets rather than a remote page.
        assertEquals("file:///android_asset/helps.html", shadowOf(web(open(0, null))).getLastLoadedUrl());
        for (String page : new String[]{"helps.html", "helps_en.html", "helps_zh_tw.html", "helps_zh_jp.html"}) {
            // open throws if an asset is missing, so the loop checks that all four help pages are
            // bundled.
            app().getAssets().open(page).close();
        }

        WebActivity contact = open(8, "https://example.com/contact");
        assertEquals("https://example.com/contact", shadowOf(web(contact)).getLastLoadedUrl());
        assertEquals(contact.getString(R.string.account_contact_service), contact.mTitle.getText().toString());

        sp.putString("language", "en");
        sp.putString("country", "US");
        WebActivity agreement = open(5, null);
        // The agreement comes from the server, so the test waits until loadDataWithBaseURL has
        // been recorded.
        waitFor("agreement", () -> shadowOf(web(agreement)).getLastLoadDataWithBaseURL() != null);
        // English text, because language en and country US are stored before this screen opens.
        assertTrue(shadowOf(web(agreement)).getLastLoadDataWithBaseURL().data.contains("User agreement"));
    }

    @Test
    public void apkDownloadStartsTheInstall() throws Exception {
        signIn();
        // The stub server's port comes from the stub.port system property, defaulting to 8086.
        String apk = "http://127.0.0.1:" + Integer.getInteger("stub.port", 8086) + "/bbpay/app/bbpay-2.apk";
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported as mounted before the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebActivity activity = open(WebActivity.VERSION_UPDATE, apk);
        assertEquals(apk, shadowOf(web(activity)).getLastLoadedUrl());

        // the page answers with the file; the WebView hands on the server's Content-Disposition header
        String disposition = new URL(apk).openConnection().getHeaderField("Content-Disposition");
        // Calls the listener as the WebView would, with an empty user agent and a content length
        // of 0.
        shadowOf(web(activity)).getDownloadListener().onDownloadStart(apk, "", disposition, "application/vnd.android.package-archive", 0);
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor("download request", () -> dm.getRequestCount() == 1);
        DownloadManager.Request request = null;
        // Request ids are not known up front, so ids are tried from 0 until one returns a request;
        // the wait above ensures one exists.
        for (long id = 0; request == null; id++) {
            request = dm.getRequest(id);
        }
        assertEquals(apk, shadowOf(request).getUri().toString());

        // the system's download manager fetches the file and reports success
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(apk).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(file.length() > 0);
        // Marking the request successful is what the activity reacts to by starting the install.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor("install intent", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // openInputStream throws if the URI cannot be opened, so a non-null stream means the
        // installer can read the file.
        assertNotNull(app().getContentResolver().openInputStream(install.getData()));
    }

    @Test
    public void aDownloadThatCannotStartOrFailsClosesItsProgress() throws Exception {
        signIn();
        String apk = "http://127.0.0.1:" + Integer.getInteger("stub.port", 8086) + "/bbpay/app/bbpay-2.apk";
        // A fixed header is used here instead of one fetched from the server.
        String disposition = "attachment; filename=bbpay-2.apk";
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebActivity activity = open(WebActivity.VERSION_UPDATE, apk);
        DownloadListener listener = shadowOf(web(activity)).getDownloadListener();

        // an address the download manager refuses
        listener.onDownloadStart("ftp://127.0.0.1/bbpay-2.apk", "", disposition, "application/vnd.android.package-archive", 0);
        // The progress dialog the listener showed for this attempt.
        Dialog refused = ShadowDialog.getLatestDialog();
        waitFor("progress closed", () -> !refused.isShowing());
        assertEquals(activity.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());

        // the download manager gives up on the file
        ShadowToast.reset();
        listener.onDownloadStart(apk, "", disposition, "application/vnd.android.package-archive", 0);
        Dialog failed = ShadowDialog.getLatestDialog();
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The refused ftp attempt queued nothing, so this request is the only one.
        waitFor("download request", () -> dm.getRequestCount() == 1);
        shadowOf(dm.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        waitFor("progress closed", () -> !failed.isShowing());
        assertEquals(activity.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }
}
