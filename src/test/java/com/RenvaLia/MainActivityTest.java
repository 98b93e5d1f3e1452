/*
 * Robolectric tests of the app's launcher entry, run under ServerTestRunner. One checks that the
 * package's launch intent names MainActivity, and that starting it shows a dialog titled with the
 * app name while the activity keeps running. The other checks that an activity started with
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT is already finishing right after create.
 */
package com.RenvaLia;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class MainActivityTest {

    /**
     * Resolves the launch intent from the manifest, as a launcher tap would.
     */
    private Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        return intent;
    }

    @Test
    public void launchShowsTheSplash() {
        Intent intent = launcherIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives create, start, resume and visible, so a dialog shown in any of those
        // callbacks is recorded by ShadowDialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        Dialog splash = ShadowDialog.getShownDialogs().get(0); // the first: the update check may add its own later
        assertNotNull(splash);
        assertTrue(splash.isShowing());
        // The title view is looked up inside the dialog, not the activity.
        TextView title = splash.findViewById(R.id.splash_title);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void instanceBroughtToFrontFinishes() {
        // The flag is added to the real launch intent, so only the flag differs from the first
        // test.
        Intent intent = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        // Only create() has run, so the test expects finish to be requested within onCreate.
        assertTrue(controller.get().isFinishing());
    }
}
