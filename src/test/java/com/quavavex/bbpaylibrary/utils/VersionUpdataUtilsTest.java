/*
 * Checks the update offer that MainActivity shows at launch, driven by the appVersion object in
 * the server's seed. A newer version shows VersionUpdateDialog with Cancel visible; OK starts an
 * ACTION_VIEW intent for the stored download link, whose file is a zip. Setting force to 1 hides
 * Cancel, and a code equal to the installed build shows no dialog. Each launch sees the seed as
 * changed between launches. The finally block puts force and code back to 0 and 2, because
 * ServerTestRunner keeps one server for the whole JVM.
 */
package com.quavavex.bbpaylibrary.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.RenvaLia.MainActivity;
import com.google.gson.JsonObject;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.widget.VersionUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.app;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.settle;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class VersionUpdataUtilsTest {

    /** Starts the app from the launcher; returns the update dialog it shows (waited for if expected), or null. */
    private static Dialog launch(MainActivity[] started, boolean expected) {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Each call starts a new MainActivity and stores it in started[0], so the caller can read
        // its started intents afterwards.
        started[0] = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Dialog[] shown = new Dialog[1];
        // Every dialog shown since the last reset is scanned, and the last VersionUpdateDialog
        // still showing is kept. Dismissed dialogs are skipped.
        BooleanSupplier found = () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof VersionUpdateDialog && d.isShowing()) shown[0] = d;
            }
            return shown[0] != null;
        };
        if (expected) {
            waitFor("update dialog", found);
        } else {
            // With no dialog expected there is no condition to wait on, so the app runs for a
            // fixed settle and the dialogs are checked once. shown[0] stays null if none appeared.
            settle(1000);
            found.getAsBoolean();
        }
        return shown[0];
    }

    @Test
    public void aNewerVersionOffersTheDownloadForcedOrNot() throws Exception {
        JsonObject version = signIn().seed().getAsJsonObject("appVersion");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity[] main = new MainActivity[1];
        try {
            Dialog dialog = launch(main, true);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
            dialog.findViewById(R.id.btn_ok).performClick();
            Intent download = shadowOf(main[0]).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            String url = download.getDataString();
            // The intent's link must equal the value the app saved under downLink in SPUtils.
            assertEquals(url, new SPUtils().getString("downLink"));
            // the file behind it is the announced version
            try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
                assertEquals("version.json", zip.getNextEntry().getName());
            }

            // The seed object is changed in place, so the next launch sees a forced update, and a
            // forced dialog must hide Cancel.
            version.addProperty("force", 1);
            Dialog forced = launch(main, true);
            assertEquals(View.GONE, forced.findViewById(R.id.btn_cancel).getVisibility());
            // Clears the record of shown dialogs, so the forced dialog, which may still be
            // showing, cannot be taken for one from the next launch.
            ShadowDialog.reset();

            // With code 1 the seed is no longer newer, so launch must return null.
            version.addProperty("code", 1); // the installed version: nothing offered
            assertNull(launch(main, false));
        } finally {
            // Restored even when an assertion fails, so the shared seed is left at force 0 and
            // code 2 for later tests.
            version.addProperty("force", 0);
            version.addProperty("code", 2);
        }
    }
}
