/*
 * Checks DatabaseHelper against SQLite through Robolectric by reading its tables back with raw
 * queries. One test saves 13 rows into each table and checks that history keeps only the eleven
 * newest while favourites keep all of them, then that deleteRecord removes exactly one row by sn.
 * The other writes version 1 and version 2 style tables by hand, opens them with the helper and
 * checks that the old rows survive with the new columns filled in.
 */
package obtario.justled;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void save(DatabaseHelper helper, int type, String text) {
        // Only the type and the text vary; every other field has a fixed value, so rows can be
        // told apart by display_text alone.
        helper.saveRecord(type, text, 1, false, true, 10, 16, 16, 0xFFFF0000, 0xFF000000, 0, 100, "", 16);
    }

    private static String texts(DatabaseHelper helper, String table) {
        // Sorting by sn gives insertion order, and the texts are joined with spaces so a whole
        // table can be compared as one string.
        Cursor c = helper.database.rawQuery("select display_text from " + table + " order by sn", null);
        StringBuilder texts = new StringBuilder();
        while (c.moveToNext()) texts.append(c.getString(0)).append(' ');
        c.close();
        return texts.toString().trim();
    }

    @Test
    public void historyKeepsElevenNewestFavouritesKeepAllAndDeleteRemovesOneRow() {
        DatabaseHelper helper = new DatabaseHelper(context);
        for (int i = 1; i <= 13; i++) {
            save(helper, 0, "h" + i);
            save(helper, 1, "f" + i);
        }
        // Thirteen saves leave h3 to h13: the two oldest rows, h1 and h2, were removed.
        assertEquals("h3 h4 h5 h6 h7 h8 h9 h10 h11 h12 h13", texts(helper, "history"));
        assertEquals(13, texts(helper, "favorite").split(" ").length);

        // sn 4 is h4 in history and f4 in favourites.
        helper.deleteRecord(0, 4);
        assertEquals("h3 h5 h6 h7 h8 h9 h10 h11 h12 h13", texts(helper, "history"));
        helper.deleteRecord(1, 4);
        assertEquals("f1 f2 f3 f5 f6 f7 f8 f9 f10 f11 f12 f13", texts(helper, "favorite"));
    }

    @Test
    public void olderVersionsAreUpgradedWithTheirRowsKept() {
        for (int version = 1; version <= 2; version++) {
            // Starting from a deleted file makes the helper find exactly the hand-made schema at
            // the given version.
            context.deleteDatabase("justled.sqlite");
            SQLiteDatabase old = context.openOrCreateDatabase("justled.sqlite", 0, null);
            String blinking = version == 2 ? ", display_blinking BOOL" : "";
            for (String table : new String[] { "history", "favorite" }) {
                // Version 2 tables also have a display_blinking column, so the upgrade is tried
                // both with and without it.
                old.execSQL("CREATE TABLE " + table + " (sn INTEGER PRIMARY KEY NOT NULL, display_text VARCHAR" + blinking + ")");
                old.execSQL("INSERT INTO " + table + " (display_text) VALUES (?)", new Object[] { "old " + version });
            }
            old.setVersion(version);
            old.close();

            DatabaseHelper helper = new DatabaseHelper(context);
            for (String table : new String[] { "history", "favorite" }) {
                Cursor c = helper.database.rawQuery(
                        "select display_text, display_blinking, display_blinking_speed from " + table, null);
                c.moveToFirst();
                assertEquals("old " + version, c.getString(0));
                // The upgraded rows must read a blinking speed of 10 even though the old tables
                // had no such column.
                assertEquals(10, c.getInt(2));
                c.close();
            }
            helper.close();
        }
    }
}
