/*
 * Lets the user fill the static DisplayConfig fields from the screen's controls or from a saved
 * row, keeps a history list and a favourites list in the database, and starts the display
 * activity. DisplayConfig is the shared state: the controls, the colour buttons, the font picker
 * and row taps all write into it before the display is started or a record is saved. "Show" copies
 * the controls, saves a history row (type 0) and starts the display. "Add favourite" saves a type
 * 1 row and reloads the lists at once. Each list is rebuilt from its table on every resume, after
 * a favourite is added and after a row is deleted.
 */
package obtario.justled;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher screen: sets DisplayConfig from its controls or from a saved record, keeps history
 * and favourites, and starts the display.
 */
public class MainActivity extends Activity {

    // A tap on a colour button moves to the next of these.
    private static final int[] COLORS = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00,
            0xFFFFFFFF, 0xFF000000 };

    /**
     * Opened in onCreate; adapterFor queries its database field directly, and the save and delete
     * calls take the record type 0 or 1.
     */
    private DatabaseHelper database;
    private EditText text;
    private Spinner effect;
    private CheckBox blinking;
    private CheckBox landscape;
    private CheckBox round;
    private ColorButton textColor;
    private ColorButton backgroundColor;
    private Button font;
    private ListView history;
    private ListView favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        database = new DatabaseHelper(this);

        text = findViewById(R.id.text);
        effect = findViewById(R.id.effect);
        blinking = findViewById(R.id.blinking);
        landscape = findViewById(R.id.landscape);
        round = findViewById(R.id.round);
        font = findViewById(R.id.font);
        history = findViewById(R.id.history);
        favorites = findViewById(R.id.favorites);

        // The colour buttons start out showing the current static colours, which keep their values
        // between visits to this screen.
        textColor = findViewById(R.id.text_color);
        textColor.setNormalColor(DisplayConfig.foregroundColor);
        backgroundColor = findViewById(R.id.background_color);
        backgroundColor.setNormalColor(DisplayConfig.backgroundColor);

        // The type numbers here must match the tables that refreshLists loads into each list: 0
        // for history and 1 for favorites. deleteRecord gets the same number.
        setUpList(history, 0);
        setUpList(favorites, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets the history row saved by onShowClick appear when the user
        // comes back from the display.
        refreshLists();
    }

    /**
     * Scans the whole table and keeps the index after the last match, wrapping around with the
     * modulo. For example, black sits at index 5, so (5 + 1) % 6 = 0 gives red. A colour that is
     * not in the table leaves next at 0, which also gives red.
     */
    private static int nextColor(int color) {
        int next = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                next = (i + 1) % COLORS.length;
            }
        }
        return COLORS[next];
    }

    public void onColorClick(View view) {
        // Any clicked view other than the text colour button is treated as the background button.
        if (view == textColor) {
            DisplayConfig.foregroundColor = nextColor(DisplayConfig.foregroundColor);
            textColor.setNormalColor(DisplayConfig.foregroundColor);
        } else {
            DisplayConfig.backgroundColor = nextColor(DisplayConfig.backgroundColor);
            backgroundColor.setNormalColor(DisplayConfig.backgroundColor);
        }
    }

    public void onFontClick(View view) {
        // The browser starts at the external storage root and lists only .ttf files. The listener
        // stores the chosen path and shows the file name on the button.
        FileBrowser browser = new FileBrowser(this, Environment.getExternalStorageDirectory());
        browser.setExtensionFilter(".ttf");
        browser.addFileSelectListener(new FileBrowser.FileSelectListener() {
            @Override
            public void onFileSelected(File file) {
                DisplayConfig.fontPath = file.getPath();
                font.setText(file.getName());
            }
        });
        browser.showDialog();
    }

    public void onShowClick(View view) {
        // The controls must be read first, because saveRecord takes every value from
        // DisplayConfig. The lists are not reloaded here; onResume does that when the user
        // returns.
        readControls();
        saveRecord(0);
        startActivity(new Intent(this, JustLEDDisplayActivity.class));
    }

    public void onAddFavoriteClick(View view) {
        // Unlike Show, this stays on the screen, so the lists have to be reloaded here for the new
        // favourite to appear.
        readControls();
        saveRecord(1);
        refreshLists();
    }

    private void readControls() {
        // Only text, effect, blinking, orientation and shape come from the controls. Colours and
        // font path are set when tapped, and blink speed, dot size, frame delay and text size keep
        // whatever values DisplayConfig already holds.
        DisplayConfig.text = text.getText().toString();
        DisplayConfig.scrollMode = effect.getSelectedItemPosition();
        DisplayConfig.blinking = blinking.isChecked();
        DisplayConfig.landscape = landscape.isChecked();
        // The round box picks shape 1; any other state stores 0.
        DisplayConfig.shape = round.isChecked() ? 1 : 0;
    }

    private void saveRecord(int type) {
        database.saveRecord(type, DisplayConfig.text, DisplayConfig.scrollMode,
                DisplayConfig.landscape, DisplayConfig.blinking, DisplayConfig.blinkSpeed,
                DisplayConfig.dotWidth, DisplayConfig.dotHeight, DisplayConfig.foregroundColor,
                DisplayConfig.backgroundColor, DisplayConfig.shape, DisplayConfig.frameDelay,
                DisplayConfig.fontPath, DisplayConfig.textSize);
    }

    private void setUpList(ListView list, final int type) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is a map of strings that adapterFor built, so every numeric column is
                // parsed back here. Booleans come in as "true"/"false", which is what parseBoolean
                // reads.
                @SuppressWarnings("unchecked")
                Map<String, String> row = (Map<String, String>) parent.getItemAtPosition(position);
                DisplayConfig.text = row.get("display_text");
                DisplayConfig.scrollMode = Integer.parseInt(row.get("display_effect"));
                DisplayConfig.blinking = Boolean.parseBoolean(row.get("display_blinking"));
                DisplayConfig.blinkSpeed = Integer.parseInt(row.get("display_blinking_speed"));
                DisplayConfig.landscape = Boolean.parseBoolean(row.get("display_landscape"));
                DisplayConfig.dotWidth = Integer.parseInt(row.get("display_dot_width"));
                DisplayConfig.dotHeight = Integer.parseInt(row.get("display_dot_height"));
                // Colours come back as signed decimal text. For example, "-65536" parses to
                // 0xFFFF0000, which is red.
                DisplayConfig.foregroundColor = Integer.parseInt(row.get("display_foreground_color"));
                DisplayConfig.backgroundColor = Integer.parseInt(row.get("display_background_color"));
                DisplayConfig.shape = Integer.parseInt(row.get("display_shape"));
                DisplayConfig.frameDelay = Integer.parseInt(row.get("display_speed"));
                DisplayConfig.fontPath = row.get("display_font_name");
                DisplayConfig.textSize = Integer.parseInt(row.get("display_font_size"));
                startActivity(new Intent(MainActivity.this, JustLEDDisplayActivity.class));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, String> row = (Map<String, String>) parent.getItemAtPosition(position);
                // sn identifies the row only within the table that the list's type selects.
                database.deleteRecord(type, Integer.parseInt(row.get("sn")));
                refreshLists();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    private void refreshLists() {
        history.setAdapter(adapterFor("history"));
        favorites.setAdapter(adapterFor("favorite"));
    }

    /**
     * SQLite hands the saved booleans back as 1/0; the adapter and the row tap read "true"/"false".
     */
    private DisplayItemAdapter adapterFor(String table) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Sorting by sn in descending order puts the newest row at the top of each list.
        Cursor c = database.database.rawQuery("select * from " + table + " order by sn desc", null);
        while (c.moveToNext()) {
            Map<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                String column = c.getColumnName(i);
                if (column.equals("display_landscape") || column.equals("display_blinking")) {
                    row.put(column, String.valueOf(c.getInt(i) != 0));
                } else {
                    // Every other column, numbers included, is kept as its text form.
                    row.put(column, c.getString(i));
                }
            }
            rows.add(row);
        }
        // The adapter keeps the copied maps, not the cursor, so the cursor can be closed here.
        c.close();
        // Only display_text is mapped to a view here; the adapter tests show the row also takes
        // its text colour and a summary line.
        return new DisplayItemAdapter(this, rows, R.layout.list_item_display,
                new String[] { "display_text" }, new int[] { R.id.list_item_display_text });
    }
}
