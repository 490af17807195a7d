/*
 * Stores saved LED display settings in SQLite, in two tables of identical layout, history and
 * favorite. The constructor opens the writable database once and keeps it in the public field that
 * the other methods use. saveRecord builds one row from the display parameters and inserts it into
 * the table chosen by type, trimming history first. deleteRecord removes a row by its sn key from
 * the same pair of tables. Upgrades add the blinking columns with ALTER TABLE, then rerun onCreate
 * so any missing table is created.
 */
package obtario.justled;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final String logTag = "DBHelper";

    private final Context context;
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Version 3 is the schema version; opening a file made at version 1 or 2 goes through
        // onUpgrade before getWritableDatabase below returns.
        super(context, "justled.sqlite", null, 3);

        this.context = context;

        // Opening here runs onCreate or onUpgrade during construction, so the database field is
        // ready before any save or delete.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sn is an INTEGER PRIMARY KEY, so SQLite assigns it on insert; saveRecord never sets it,
        // and trimHistory treats the lowest sn as the oldest row.
        String sql = "CREATE TABLE if not exists \"history\" (\"sn\" INTEGER PRIMARY KEY  NOT NULL ,\"display_text\" VARCHAR NOT NULL ,"
                + "\"display_effect\" INTEGER,\"display_blinking\" BOOL,\"display_blinking_speed\" INTEGER,\"display_landscape\" BOOL,\"display_dot_width\" INTEGER,"
                + "\"display_dot_height\" INTEGER,\"display_foreground_color\" VARCHAR,\"display_background_color\" VARCHAR,"
                + "\"display_shape\" INTEGER,\"display_speed\" INTEGER,\"display_font_name\" VARCHAR,\"display_font_size\" INTEGER )";
        db.execSQL(sql);
        // The favorite table repeats the history layout column for column, so one ContentValues
        // set fits either table.
        sql = "CREATE TABLE if not exists \"favorite\" (\"sn\" INTEGER PRIMARY KEY  NOT NULL ,\"display_text\" VARCHAR NOT NULL ,"
                + "\"display_effect\" INTEGER,\"display_blinking\" BOOL,\"display_blinking_speed\" INTEGER,\"display_landscape\" BOOL,\"display_dot_width\" INTEGER,"
                + "\"display_dot_height\" INTEGER,\"display_foreground_color\" VARCHAR,\"display_background_color\" VARCHAR,"
                + "\"display_shape\" INTEGER,\"display_speed\" INTEGER,\"display_font_name\" VARCHAR,\"display_font_size\" INTEGER )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch matches one exact from/to pair and adds only the columns the old version
        // lacked; the blinking speed column defaults to 10, so existing rows read back with that
        // speed.
        if (oldVersion == 1 && newVersion == 2) {
            // Add blinking column into database. 
            String sql = "ALTER TABLE history ADD COLUMN display_blinking BOOL;";
            db.execSQL(sql);
            sql = "ALTER TABLE favorite ADD COLUMN display_blinking BOOL;";
            db.execSQL(sql);
        }
        else if (oldVersion == 1 && newVersion == 3) {
            // Add blinking & blinking speed columns into database. 
            String sql = "ALTER TABLE history ADD COLUMN display_blinking BOOL;";
            db.execSQL(sql);
            sql = "ALTER TABLE favorite ADD COLUMN display_blinking BOOL;";
            db.execSQL(sql);
            sql = "ALTER TABLE history ADD COLUMN display_blinking_speed INTEGER DEFAULT 10;";
            db.execSQL(sql);
            sql = "ALTER TABLE favorite ADD COLUMN display_blinking_speed INTEGER DEFAULT 10;";
            db.execSQL(sql);
        }
        else if (oldVersion == 2 && newVersion == 3) {
            // Add blinking speed columns into database. 
            String sql = "ALTER TABLE history ADD COLUMN display_blinking_speed INTEGER DEFAULT 10;";
            db.execSQL(sql);
            sql = "ALTER TABLE favorite ADD COLUMN display_blinking_speed INTEGER DEFAULT 10;";
            db.execSQL(sql);
        }
        
        onCreate(db); // Create any missing tables. 
    }

    /**
     * When the table holds more than 10 rows, this deletes the row with the lowest sn, which is
     * the first row of the ascending query. It removes one row per call, and saveRecord calls it
     * just before inserting, so a table of 11 rows drops to 10 and is back to 11 after the insert.
     */
    private void trimHistory()
    {
        String sql = "select sn from history order by sn";
        Cursor c = database.rawQuery(sql, null);
        if (c.getCount() > 10)
        {
            // Delete the first record
            c.moveToFirst();
            database.delete("history", "sn=" + c.getString(0), null);
        }
        c.close();
    }
    
    /**
     * type 0 selects history and any other value selects favorite, as in saveRecord; Locale.US
     * keeps the sn digits ASCII in the where clause.
     */
    public void deleteRecord(int type, int sn) {
        if (type == 0) // History
        {
            database.delete("history", String.format(Locale.US, "sn=%d", sn), null);
        } 
        else 
        // Other type: favorite
        {
            database.delete("favorite", String.format(Locale.US, "sn=%d", sn), null);  
        }
    }

    /**
     * Colors are stored as the decimal string of the packed int, e.g. 0xFFFF0000 becomes "-65536",
     * which is why readers parse them back with Integer.parseInt.
     */
    public void saveRecord(int type, String text, int effect, boolean landscape, boolean blinking, int blinkingSpeed,
            int dot_width, int dot_height, int fg,
            int bg, int shape, int speed, 
            String font_name, int font_size) {


            ContentValues values = new ContentValues();
            values.put("display_text", text);
            values.put("display_effect", effect);
            values.put("display_landscape", landscape);
            values.put("display_blinking", blinking);
            values.put("display_blinking_speed", blinkingSpeed);
            values.put("display_dot_width", dot_width);
            values.put("display_dot_height", dot_height);
            values.put("display_foreground_color", String.valueOf(fg));
            values.put("display_background_color", String.valueOf(bg));
            values.put("display_shape", shape);
            values.put("display_speed", speed);
            values.put("display_font_name", font_name);
            values.put("display_font_size", font_size);

            // History is trimmed before the insert, so the new row is never the one deleted.
            if (type == 0) {// history
                trimHistory();
                database.insert("history", null, values);
            } else {
                database.insert("favorite", null, values);
            }
    }
}
