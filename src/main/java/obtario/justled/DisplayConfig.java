/*
 * Holds the current display settings as static fields that any class reads or writes directly; the
 * LED view copies them when it loads its settings. Colors are packed ARGB ints, opaque red on
 * black by default.
 */
package obtario.justled;

public class DisplayConfig {
    // This class stores the data for displaying contents on LED display.
    public static String text = "";
    public static int foregroundColor = 0xFFFF0000;
    public static int backgroundColor = 0xFF000000;
    public static int dotWidth = 16;
    public static int dotHeight = 16;
    public static String fontPath = "";
    public static int textSize = 16;
    public static int scrollMode = 1;
    public static int frameDelay = 100;
    public static boolean autoStart = true;
    public static boolean blinking = false;
    public static int blinkSpeed = 10;
    public static int shape = 0;
    public static boolean landscape = false;
}
