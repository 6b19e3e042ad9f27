package com.bravano.findar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;


import com.bravano.findar.ui.scan.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectLinkActivityTest {

    /** Resolves the intent as Android does, through the manifest, and starts that activity. */
    private static Activity start(Intent intent) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Limits resolution to this app's own activities.
        intent.setPackage(app.getPackageName());
        // If no manifest entry matches, resolveActivity returns null and this line fails the test
        // with NullPointerException.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup() drives the activity through create, start and resume before get() returns it.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void launcherStartsMainActivity() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = start(launch);
        assertTrue(main instanceof MainActivity);
        // MainActivity stays open after launch.
        assertFalse(main.isFinishing());
    }

    @Test
    public void linkOpensMainActivityWithTheAro() throws Exception {
        Activity link = start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("findar://aro?aroId=A42&password=secret")));
        assertTrue(link instanceof DirectLinkActivity);
        // Returns the intent the activity passed to startActivity, or null if it started none.
        Intent started = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("A42", started.getStringExtra("aroid"));
        assertEquals("secret", started.getStringExtra("password"));
        assertEquals("DirectLinkActivity", started.getStringExtra("FROM_ACTIVITY"));
        // The link screen finishes itself after forwarding.
        assertTrue(link.isFinishing());
    }

    @Test
    public void linkWithoutAroIdOrDataIsRefused() throws Exception {
        for (Intent intent : new Intent[] {
                new Intent(Intent.ACTION_VIEW, Uri.parse("findar://aro?password=secret")),
                new Intent(RuntimeEnvironment.getApplication(), DirectLinkActivity.class) }) {
            // Clears toasts from the previous pass so the assertion sees only this intent's toast.
            ShadowToast.reset();
            Activity link = Robolectric.buildActivity(DirectLinkActivity.class, intent).setup().get();
            assertEquals("参数不合法", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(link).getNextStartedActivity());
            assertTrue(link.isFinishing());
        }
    }
}
