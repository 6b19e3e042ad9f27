/*
 * Tests HistoryDialogSession. showDialog maps the error codes 18, 19, 21, 22, 27, 28 and 29 to a
 * title and description, each with a single OK button. OK or back closes the dialog and finishes
 * the activity. While one dialog is showing, a second showDialog shows nothing, and clear()
 * dismisses the current dialog so the next one can appear. Codes with no mapping show nothing. The
 * file-not-exists dialog closes without finishing the activity and can be shown again.
 */
package com.bravano.findar.ui.history.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.bravano.findar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryDialogSessionTest {

    private BaseDetailActivity activity;
    /**
     * One session is reused across open() calls and rebound to each new activity. The loop
     * therefore expects OK to leave the session ready for the next dialog.
     */
    private final HistoryDialogSession session = new HistoryDialogSession();

    private void open() {
        activity = Robolectric.buildActivity(BaseDetailActivity.class).setup().get();
        session.setActivity(activity);
    }

    private AlertDialog shown(int title, int message) {
        // The dialog most recently created in this test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(activity.getString(title), shadow.getTitle().toString());
        assertEquals(activity.getString(message), shadow.getMessage().toString());
        // Every dialog is expected to label its positive button with the ok string.
        assertEquals(activity.getString(R.string.ok),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the click runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressBack(AlertDialog dialog) {
        // Sends only the key-down event. The test expects the dialog to close on it without a
        // key-up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void eachErrorCodeShowsItsDialogAndOkFinishes() {
        int[][] cases = {
                { 18, R.string.IO_EXCEPTION_TITLE, R.string.IO_EXCEPTION_DESC },
                { 19, R.string.DOWNLOAD_ERROR_SDCARD_SPACE_LACK_TITLE, R.string.DOWNLOAD_ERROR_SDCARD_SPACE_LACK_DESC },
                { 21, R.string.NO_NETWORK_CONNECTION_TITLE, R.string.NO_NETWORK_CONNECTION_DESC },
                { 22, R.string.DOWNLOAD_ERROR_BLANK_URL_TITLE, R.string.DOWNLOAD_ERROR_BLANK_URL_DESC },
                { 27, R.string.UNZIP_FILE_FAILURE_TILE, R.string.UNZIP_FILE_FAILURE_DESC },
                { 28, R.string.NO_OBJ_FILE_FAILURE_TILE, R.string.NO_OBJ_FILE_FAILURE_DESC },
                { 29, R.string.FAILED_LOAD_CONTENT_TITLE, R.string.FAILED_LOAD_CONTENT_DESC } };
        for (int[] c : cases) {
            open();
            session.showDialog(c[0]);
            AlertDialog dialog = shown(c[1], c[2]);
            // Asks for a different code (19 after 18, otherwise 18). The next line checks that no
            // second dialog appeared.
            session.showDialog(c[0] == 18 ? 19 : 18);
            assertEquals(dialog, ShadowDialog.getLatestDialog());
            clickOk(dialog);
            assertFalse(dialog.isShowing());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backOnAnErrorDialogClosesItAndFinishes() {
        open();
        session.showDialog(21);
        AlertDialog dialog = shown(R.string.NO_NETWORK_CONNECTION_TITLE, R.string.NO_NETWORK_CONNECTION_DESC);
        pressBack(dialog);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileNotExistsDialogClosesAndTheActivityStays() {
        open();
        session.showFileNotExistsDialog();
        clickOk(shown(R.string.IMAGE_DETAIL_ERROR_FILE_NOT_EXISTS_TITLE, R.string.IMAGE_DETAIL_ERROR_FILE_NOT_EXISTS_DESC));
        // After OK closed the first dialog, the same dialog can be shown again.
        session.showFileNotExistsDialog();
        AlertDialog again = shown(R.string.IMAGE_DETAIL_ERROR_FILE_NOT_EXISTS_TITLE, R.string.IMAGE_DETAIL_ERROR_FILE_NOT_EXISTS_DESC);
        pressBack(again);
        assertFalse(again.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clearLetsTheNextDialogShowAndUnknownCodesShowNothing() {
        open();
        // 99 has no mapping. The test's dialog record starts empty, so it stays null.
        session.showDialog(99);
        assertNull(ShadowDialog.getLatestDialog());
        session.showDialog(27);
        AlertDialog first = shown(R.string.UNZIP_FILE_FAILURE_TILE, R.string.UNZIP_FILE_FAILURE_DESC);
        // clear() dismisses the current dialog.
        session.clear();
        assertFalse(first.isShowing());
        session.showDialog(28);
        shown(R.string.NO_OBJ_FILE_FAILURE_TILE, R.string.NO_OBJ_FILE_FAILURE_DESC);
        // Unlike OK or back, clear() leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
