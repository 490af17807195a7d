/*
 * Drives MainActivity's buttons, lists, colour buttons and font picker through Robolectric. The
 * tests check what lands in DisplayConfig, in the database and in the started intents. setUp fixes
 * the colours and font path, because DisplayConfig is static and would otherwise carry values over
 * from other tests. Lists are filled with populateItems so their child views can be read and
 * clicked.
 */
package obtario.justled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        DisplayConfig.foregroundColor = 0xFFFF0000;
        DisplayConfig.backgroundColor = 0xFF000000;
        DisplayConfig.fontPath = "";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * One flag sets all three check boxes at once, so a test covers every boolean field in either
     * state together.
     */
    private void enter(String text, int effect, boolean checked) {
        ((EditText) activity.findViewById(R.id.text)).setText(text);
        ((Spinner) activity.findViewById(R.id.effect)).setSelection(effect);
        ((CheckBox) activity.findViewById(R.id.blinking)).setChecked(checked);
        ((CheckBox) activity.findViewById(R.id.landscape)).setChecked(checked);
        ((CheckBox) activity.findViewById(R.id.round)).setChecked(checked);
    }

    private String startedActivity() {
        // Reading the next started intent also removes it, so a later call sees only activities
        // started after this one.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private ListView list(int id) {
        ListView list = activity.findViewById(id);
        // Without populating, the ListView would have no child views for getChildAt to return.
        Shadows.shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void showSavesAHistoryRowWithTheSettingsAndStartsTheDisplay() {
        enter("Hello", 2, true);
        activity.findViewById(R.id.show).performClick();
        assertEquals(JustLEDDisplayActivity.class.getName(), startedActivity());
        assertEquals("Hello", DisplayConfig.text);
        assertEquals(2, DisplayConfig.scrollMode);
        assertTrue(DisplayConfig.blinking && DisplayConfig.landscape);
        assertEquals(1, DisplayConfig.shape);
        Cursor c = new DatabaseHelper(activity).database.rawQuery("select display_text, display_effect, "
                + "display_blinking, display_landscape, display_shape, display_foreground_color from history", null);
        assertTrue(c.moveToFirst());
        // The booleans and the round shape are stored as 1. Red, 0xFFFF0000, is stored as a signed
        // int, which reads -65536.
        assertEquals("Hello 2 1 1 1 -65536", c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + " "
                + c.getInt(3) + " " + c.getInt(4) + " " + c.getString(5));
        c.close();
    }

    @Test
    public void addedFavouriteIsListedWithItsColourAndSummary() {
        enter("Fav", 0, false);
        activity.findViewById(R.id.add_favorite).performClick();
        // Adding a favourite must not leave the screen.
        assertNull(startedActivity());
        ListView favorites = list(R.id.favorites);
        assertEquals(1, favorites.getCount());
        TextView text = favorites.getChildAt(0).findViewById(R.id.list_item_display_text);
        assertEquals("Fav", text.getText().toString());
        assertEquals(0xFFFF0000, text.getCurrentTextColor());
        TextView description = favorites.getChildAt(0).findViewById(R.id.list_item_description);
        assertEquals("[Static]  [Portrait]", description.getText().toString());
    }

    @Test
    public void tappingASavedRowShowsItAgain() {
        enter("Again", 2, true);
        activity.findViewById(R.id.show).performClick();
        startedActivity();
        // The colour tap turns the foreground green after the row was saved, so restoring red
        // proves the value came from the saved row.
        activity.findViewById(R.id.text_color).performClick();
        enter("Other", 0, false);
        activity.findViewById(R.id.add_favorite).performClick();
        // The history list is refreshed when the screen comes back from the display.
        controller.pause().resume();
        ListView history = list(R.id.history);
        // Row 0 is the newest history row, which is "Again"; the favourite "Other" lives in the
        // other list.
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals(JustLEDDisplayActivity.class.getName(), startedActivity());
        assertEquals("Again", DisplayConfig.text);
        assertEquals(2, DisplayConfig.scrollMode);
        assertTrue(DisplayConfig.blinking && DisplayConfig.landscape);
        assertEquals(1, DisplayConfig.shape);
        assertEquals(0xFFFF0000, DisplayConfig.foregroundColor);
    }

    @Test
    public void longPressDeletesTheRow() {
        enter("One", 0, false);
        activity.findViewById(R.id.add_favorite).performClick();
        enter("Two", 0, false);
        activity.findViewById(R.id.add_favorite).performClick();
        ListView favorites = list(R.id.favorites);
        // Rows are listed newest first, so row 0 is "Two", and deleting it leaves "One".
        favorites.getOnItemLongClickListener().onItemLongClick(favorites, favorites.getChildAt(0), 0, 0);
        favorites = list(R.id.favorites);
        assertEquals(1, favorites.getCount());
        TextView text = favorites.getChildAt(0).findViewById(R.id.list_item_display_text);
        assertEquals("One", text.getText().toString());
    }

    @Test
    public void pickingAFontFileSetsTheFontPath() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // The picker starts at the external storage root, so the font file is created there.
        storage.mkdirs();
        File font = new File(storage, "led.ttf");
        font.createNewFile();
        Button button = activity.findViewById(R.id.font);
        button.performClick();
        ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getItemAtPosition(i).equals("led.ttf")) entries.performItemClick(null, i, 0);
        }
        assertEquals(font.getPath(), DisplayConfig.fontPath);
        assertEquals("led.ttf", button.getText().toString());
    }

    @Test
    public void colourButtonsMoveToTheNextColour() {
        ColorButton text = activity.findViewById(R.id.text_color);
        ColorButton background = activity.findViewById(R.id.background_color);
        text.performClick();
        assertEquals(0xFF00FF00, DisplayConfig.foregroundColor);
        // Red is first in the colour cycle, so one tap moves the text colour to green.
        assertEquals(0xFF00FF00, text.getNormalColor());
        // Black is the last of the list, so the background goes round to red.
        background.performClick();
        assertEquals(0xFFFF0000, DisplayConfig.backgroundColor);
        assertEquals(0xFFFF0000, background.getNormalColor());
    }
}
