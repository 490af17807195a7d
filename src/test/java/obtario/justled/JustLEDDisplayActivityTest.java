/*
 * Runs JustLEDDisplayActivity under Robolectric with native graphics and draws its surface view
 * straight into bitmaps. Each frame is read as a grid of 16 px dots. DisplayConfig is static and
 * shared, so every test first resets it to known values, then changes only what it checks. Each
 * test opens the activity, fakes surface creation so drawing can start, and calls onDraw directly
 * once for each frame. Tests cover the static layout, scrolling, blinking, dot shape, fallbacks
 * for empty text and bad fonts, the drawing thread's life cycle and the tap counter kept in shared
 * preferences.
 */
package obtario.justled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JustLEDDisplayActivityTest {
    /**
     * Pure red on pure blue, so every dot, including blended glyph edges, has no green and red
     * plus blue near 255.
     */
    private static final int FG = 0xFFFF0000;
    private static final int BG = 0xFF0000FF;

    @Before
    public void setUp() {
        // DisplayConfig holds static fields, so values left by an earlier test would leak into
        // this one without this reset.
        DisplayConfig.text = "Hi";
        DisplayConfig.foregroundColor = FG;
        DisplayConfig.backgroundColor = BG;
        DisplayConfig.dotWidth = 16;
        DisplayConfig.dotHeight = 16;
        DisplayConfig.fontPath = "";
        DisplayConfig.textSize = 16;
        DisplayConfig.scrollMode = 0;
        DisplayConfig.frameDelay = 100;
        DisplayConfig.blinking = false;
        DisplayConfig.blinkSpeed = 10;
        DisplayConfig.shape = 0;
        DisplayConfig.landscape = false;
    }

    /**
     * controller is the most recently opened activity; opened keeps all of them so each one's
     * thread can be stopped after the test.
     */
    private ActivityController<JustLEDDisplayActivity> controller;
    private final List<ActivityController<JustLEDDisplayActivity>> opened = new ArrayList<>();

    @After
    public void stopThreads() {
        for (ActivityController<JustLEDDisplayActivity> each : opened) {
            ((JustLEDDisplaySurfaceView) each.get().findViewById(R.id.surfaceView)).pause();
        }
    }

    private JustLEDDisplaySurfaceView open() {
        // setup() takes the activity through create, start and resume; the fake surface is then
        // announced so the view can begin drawing.
        controller = Robolectric.buildActivity(JustLEDDisplayActivity.class).setup();
        opened.add(controller);
        JustLEDDisplaySurfaceView view = controller.get().findViewById(R.id.surfaceView);
        surface(view, true);
        return view;
    }

    /** Robolectric's surface is a fake: tell the view that it was created or destroyed. */
    private static void surface(JustLEDDisplaySurfaceView view, boolean created) {
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (created) callback.surfaceCreated(view.getHolder());
            else callback.surfaceDestroyed(view.getHolder());
        }
    }

    private static Bitmap draw(JustLEDDisplaySurfaceView view) {
        // The bitmap matches the laid-out view size, and onDraw is called directly, so each call
        // draws one frame on the test thread.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour at the centre of each 16 px dot, by column and row. */
    private static int[][] dots(Bitmap frame) {
        // With dotWidth and dotHeight at 16, each cell is 16 px, and the sample at offset 9 lies
        // inside the dot, away from the dark gap.
        int[][] dots = new int[frame.getWidth() / 16][frame.getHeight() / 16];
        for (int col = 0; col < dots.length; col++) {
            for (int row = 0; row < dots[col].length; row++) {
                dots[col][row] = frame.getPixel(col * 16 + 9, row * 16 + 9);
            }
        }
        return dots;
    }

    /** The first and last column with a lit dot (not in the background colour), or null. */
    private static int[] litColumns(Bitmap frame) {
        int[][] dots = dots(frame);
        int first = -1, last = -1;
        for (int col = 0; col < dots.length; col++) {
            for (int color : dots[col]) {
                if (color != BG) {
                    if (first < 0) first = col;
                    last = col;
                }
            }
        }
        return first < 0 ? null : new int[] { first, last };
    }

    @Test
    public void staticTextIsDrawnCentredInDotsOfBothColours() {
        JustLEDDisplaySurfaceView view = open();
        Bitmap frame = draw(view);
        boolean foreground = false;
        for (int[] column : dots(frame)) {
            for (int color : column) {
                foreground |= color == FG;
                // Glyph edges are drawn smooth: those dots mix the two colours.
                assertEquals(0, Color.green(color));
                // The tolerance of 2 allows for rounding when the two colours are mixed.
                assertEquals(255, Color.red(color) + Color.blue(color), 2);
            }
        }
        assertTrue(foreground);
        // Static mode must draw the same frame again on the next call.
        assertTrue(frame.sameAs(draw(view)));
        int[] lit = litColumns(frame);
        int columns = view.getWidth() / 16;
        // The empty columns on the left, lit[0], and on the right, columns - 1 - lit[1], may
        // differ by at most one, which allows for odd widths.
        assertTrue(Math.abs(lit[0] - (columns - 1 - lit[1])) <= 1);
        // The gap between dots shows the black display background.
        assertEquals(0xFF000000, frame.getPixel(1, 1));
    }

    @Test
    public void scrollingMovesOneDotEveryFewFramesAndStartsAgain() {
        // At 100 the text moves every frame; at 25 it should move every second frame.
        DisplayConfig.frameDelay = 25; // one dot every second frame
        for (int mode = 1; mode <= 2; mode++) {
            DisplayConfig.scrollMode = mode;
            JustLEDDisplaySurfaceView view = open();
            int columns = view.getWidth() / 16;
            // Mode 1 enters at the right edge and moves left; mode 2 enters at the left edge and
            // moves right. The test compares the leading edge for each.
            int entry = mode == 1 ? columns - 1 : 0;
            int frames = 0;
            int[] lit;
            while ((lit = litColumns(draw(view))) == null) frames++;
            assertTrue(frames <= 3);
            assertEquals(entry, mode == 1 ? lit[0] : lit[1]);
            // Skipping one frame and then drawing another should move the text exactly one dot,
            // which matches one step every second frame.
            draw(view);
            int[] later = litColumns(draw(view));
            assertEquals(mode == 1 ? entry - 1 : entry + 1, mode == 1 ? later[0] : later[1]);
            // Once gone by, the text comes in again at the same edge.
            while (litColumns(draw(view)) != null && frames < 200) frames++;
            while ((lit = litColumns(draw(view))) == null && frames < 200) frames++;
            assertEquals(entry, mode == 1 ? lit[0] : lit[1]);
        }
    }

    @Test
    public void blinkingHidesAllDotsInTurns() {
        DisplayConfig.blinking = true;
        // With blinking on, the first frame is blank (black at the dot centre) and the second
        // shows the dots again.
        DisplayConfig.blinkSpeed = 20; // toggles every frame
        JustLEDDisplaySurfaceView view = open();
        Bitmap hidden = draw(view);
        assertEquals(0xFF000000, hidden.getPixel(9, 9));
        assertEquals(BG, draw(view).getPixel(9, 9));
    }

    @Test
    public void roundDotsLeaveTheCellCornersDark() {
        // Pixel (2, 2) sits in the corner of the first cell: lit with square dots, dark with round
        // ones.
        assertEquals(BG, draw(open()).getPixel(2, 2));
        DisplayConfig.shape = 1;
        assertEquals(0xFF000000, draw(open()).getPixel(2, 2));
    }

    @Test
    public void emptyTextAndUnreadableFontShowTextEmptyInTheDefaultFont() {
        // The expected frame is drawn from the literal text "Text Empty" in the default font; the
        // empty text with a missing font file must draw the same frame.
        DisplayConfig.text = "Text Empty";
        Bitmap expected = draw(open());
        DisplayConfig.text = "";
        DisplayConfig.fontPath = "/no/such/font.ttf";
        assertTrue(expected.sameAs(draw(open())));
    }

    @Test
    public void tooSmallTextSizeIsNotTakenFromTheStoredDotWidth() {
        Bitmap expected = draw(open());
        // A dot width of 40 saved in the "Settings" preferences must not be used when textSize is
        // 0: the frame has to match the default one.
        controller.get().getSharedPreferences("Settings", 0).edit()
                .putInt("NEW_INTENT_DATA_DOT_WIDTH", 40).commit();
        DisplayConfig.textSize = 0;
        assertTrue(expected.sameAs(draw(open())));
    }

    private static int displayThreads() {
        int running = 0;
        // Counts live DisplayThread instances across the whole process.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DisplayThread && thread.isAlive()) running++;
        }
        return running;
    }

    @Test
    public void pauseStopsTheDrawingThreadAndResumeStartsExactlyOne() {
        JustLEDDisplaySurfaceView view = open();
        assertEquals(1, displayThreads());
        controller.pause();
        assertEquals(0, displayThreads());
        controller.resume();
        assertEquals(1, displayThreads());
        // Paused, surface destroyed and made again, resumed: still one thread.
        controller.pause();
        surface(view, false);
        controller.resume();
        surface(view, true);
        assertEquals(1, displayThreads());
    }

    @Test
    public void tapsCloseTheDisplayAndEverySixthShowsAnAd() {
        SharedPreferences settings = null;
        for (int tap = 1; tap <= 6; tap++) {
            JustLEDDisplaySurfaceView view = open();
            view.performClick();
            assertTrue(controller.get().isFinishing());
            settings = controller.get().getSharedPreferences("Settings", 0);
            // The counter goes 1 to 5 over the first five taps, and the sixth resets it to 0.
            assertEquals(tap < 6 ? tap : 0, settings.getInt("AdCount", -1));
        }
        // In landscape the tap still finishes the activity, but adInterstitial stays null and the
        // counter stays at 0.
        DisplayConfig.landscape = true;
        open().performClick();
        assertTrue(controller.get().isFinishing());
        assertNull(controller.get().adInterstitial);
        assertEquals(0, settings.getInt("AdCount", -1));
    }
}
