/*
 * Robolectric tests of BaseDetailActivity.share, run against a local UploadServer process on port
 * 8089. The tests expect share to upload the file, show "正在上传" progress in the given bar, and keep
 * back from finishing the activity while the upload runs. Afterwards it should share through
 * ShareSDK, which the test reads back from the "ShareSDK" log tag. They also cover a failed upload
 * and inputs that must not upload at all.
 */
package com.bravano.findar.ui.history.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bravano.findarsdk.scan.view.progress.ProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BaseDetailActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity and bar.
     */
    private final BaseDetailActivity activity =
            Robolectric.buildActivity(BaseDetailActivity.class).setup().get();
    /**
     * The bar is not part of any layout; share alone changes its visibility and text.
     */
    private final ProgressBar bar = new ProgressBar(activity);
    /**
     * Stays null in tests that start no server, so stopServer skips them.
     */
    private Process server;

    @After
    public void stopServer() throws Exception {
        // waitFor after destroy lets the process exit and free port 8089 before the next test
        // starts a server.
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    /** Starts the upload stand-in on the port of the upload_url setting. */
    private void startServer() throws Exception {
        // Runs the server's single source file on the same Java home as the tests. The path is
        // relative to the test's working directory.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/UploadServer.java", "8089").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        // Waits for the server's "listening" line so the upload cannot start before the server
        // accepts connections. readLine returns null if the process exits first.
        while (line != null && !line.contains("listening")) {
            line = out.readLine();
        }
        assertTrue("the upload stand-in did not start", line != null);
    }

    private File file(String name, byte[] data) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    /** Runs the main looper until the upload has ended and hidden the bar. */
    private void awaitUpload() throws Exception {
        // Up to 500 rounds of 20 ms, about ten seconds. Each round runs whatever the upload thread
        // has posted to the main looper.
        for (int i = 0; i < 500 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void uploadedFileIsSharedAsALinkToIt() throws Exception {
        startServer();
        byte[] data = new byte[100_000];
        // The fixed seed 7 gives the same bytes on every run. Random content makes the
        // byte-for-byte download check meaningful.
        new java.util.Random(7).nextBytes(data);
        activity.share(file("a_b_c_d_1234.jpg", data), BaseDetailActivity.SHARE_TYPE_WECHAT, bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getText().toString().startsWith("正在上传"));
        // Back is pressed during the upload and must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        awaitUpload();
        // The final progress reached 100 before the bar was hidden.
        assertEquals("正在上传 100%", bar.getText().toString());
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        // The expected text matches the server's reply for this name: "a_b_c_d_1234.jpg (100000
        // bytes)".
        assertTrue(shared, shared.startsWith("Wechat share title=a_b_c_d_1234.jpg text=a_b_c_d_1234.jpg (100000 bytes) url="));
        String url = shared.substring(shared.indexOf("url=") + 4);
        // The expected link is the server's url followed by app=findar and pwd=1234, where 1234
        // comes from the name a_b_c_d_1234.jpg.
        assertTrue(url, url.matches("http://localhost:8089/file\\?id=\\d+&app=findar&pwd=1234"));
        // Downloads the shared link to check that it serves exactly the uploaded bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
        // A name without an extension, shared to QQ. The test expects pwd=5678 at the end of the
        // second log entry.
        activity.share(file("a_b_c_d_5678", data), BaseDetailActivity.SHARE_TYPE_QQ, bar);
        awaitUpload();
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(1).msg.endsWith("&pwd=5678"));
        // Once the upload has ended, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedUploadShowsShareFailAndFreesBack() throws Exception {
        // No server runs in this test, so the upload fails. The test expects the toast "分享失败" and
        // no share.
        activity.share(file("a_b_c_d_1234.jpg", new byte[10]), BaseDetailActivity.SHARE_TYPE_QQ, bar);
        awaitUpload();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").isEmpty());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingFileOrUnknownTypeUploadsNothing() throws Exception {
        // A missing file gives the toast "文件不存在" and nothing is uploaded.
        activity.share(new File(activity.getCacheDir(), "gone.jpg"), BaseDetailActivity.SHARE_TYPE_WEIBO, bar);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // Share type 99 matches no platform and gives the toast "分享失败".
        activity.share(file("a_b_c_d_1234.jpg", new byte[10]), 99, bar);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The bar still has its default state, so neither case touched it.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("", bar.getText().toString());
    }
}
