/*
 * Robolectric tests of AroService that check the aro_info table directly through AroDao's
 * database. They expect three things: saving an aroId twice leaves one row with the latest
 * password; a sync deletes the items flagged "1" and updates the rest; and a sync that throws part
 * way leaves every row as it was.
 */
package com.bravano.findar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;


import com.bravano.findar.dao.AroDao;
import com.bravano.findarsdk.entity.AroInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AroServiceTest {

    /**
     * AroDao.getInstance builds a new helper whenever this application context differs from the
     * one it holds.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null isDelete means the item is not flagged for deletion.
     */
    private static AroInfo aro(String aroId, String password, String isDelete) {
        AroInfo info = new AroInfo();
        info.aroId = aroId;
        info.password = password;
        info.isDelete = isDelete;
        return info;
    }

    /** The stored rows as "aroId=password", in key order. */
    private String rows() {
        StringBuilder out = new StringBuilder();
        // Ordering by aroId makes the string independent of insertion order. Example: rows b/1 and
        // a/2 give "a=2 b=1".
        Cursor c = AroDao.getInstance(context).getDatabase()
                .rawQuery("SELECT aroId, password FROM " + AroDao.TABLE + " ORDER BY aroId", null);
        while (c.moveToNext()) {
            out.append(c.getString(0)).append('=').append(c.getString(1)).append(' ');
        }
        c.close();
        return out.toString().trim();
    }

    @Test
    public void savingAnAroAgainReplacesItsRow() {
        AroService.getInstance(context).addAroInfo(aro("a", "old", null));
        // The same key again. The test expects the row to be replaced, not duplicated and not
        // rejected.
        AroService.getInstance(context).addAroInfo(aro("a", "new", null));
        assertEquals("a=new", rows());
    }

    @Test
    public void syncDeletesFlaggedItemsAndUpdatesTheOthers() {
        AroService service = AroService.getInstance(context);
        service.addAroInfo(aro("a", "1", null));
        service.addAroInfo(aro("b", "1", null));
        // Item b carries the delete flag "1" and item a gets a new password. ArrayList gives a
        // resizable copy instead of the fixed-size Arrays.asList view.
        service.updateAroInfos(new ArrayList<>(Arrays.asList(aro("a", "2", null), aro("b", "2", "1"))));
        assertEquals("a=2", rows());
    }

    @Test
    public void syncThatFailsLaterCommitsNothing() {
        AroService service = AroService.getInstance(context);
        service.addAroInfo(aro("a", "1", null));
        service.addAroInfo(aro("b", "1", null));
        try {
            // "0" is not a delete flag, so a would be updated and b deleted before the null third
            // item throws NullPointerException.
            service.updateAroInfos(new ArrayList<>(Arrays.asList(aro("a", "2", "0"), aro("b", "2", "1"), null)));
            fail("the null item should fail the sync");
        } catch (NullPointerException expected) {
        }
        // Both rows are unchanged, so the earlier update and delete must not be kept.
        assertEquals("a=1 b=1", rows());
    }
}
