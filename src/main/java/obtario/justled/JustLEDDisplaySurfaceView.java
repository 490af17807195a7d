/*
 * Draws text as a grid of LED dots on a SurfaceView. Settings are copied from DisplayConfig at
 * construction. When the surface is created, the view sizes a dot grid from its pixel size,
 * renders the text into a bitmap with one pixel per dot, and starts a DisplayThread. On each frame
 * the thread calls onDraw, which composes the text into a frame bitmap at the current offset and
 * paints each pixel as a dot; countdowns of 25 ms per frame drive scrolling and blinking.
 * surfaceDestroyed stops and joins the thread.
 */
package obtario.justled;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class JustLEDDisplaySurfaceView extends SurfaceView {


    // Rendering properties.
    private SurfaceHolder holder;
    private DisplayThread thread;
    private boolean surfaceReady;

    // Display content.
    Typeface typeface;
    private String text;
    private Bitmap textBitmap;
    private Canvas textCanvas;

    // The bitmap containing each frame of the
    // animation.
    private Bitmap frameBitmap;
    private Canvas frameCanvas;

    // LED Dots on the JustLEDDisplaySurfaceView
    private Rect cellRect = new Rect();
    private RectF cellRectF = new RectF();
    private int columnCount;
    private int rowCount;
    private boolean blinking;
    private boolean blinkVisible;
    private int blinkPeriod;
    private int blinkCounter;
    private Paint paint = new Paint();

    private final boolean enabled = false;
    private final String logTag = "JustLEDDisplaySurfaceView";  //$NON-NLS-1$

    // Frame animation

    // Pixels of the currently displayed frame and the previous frame.
    private int[] pixels;
    private int[] previousPixels;
    private int speedCounter;
    private int offsetX = 0;
    private int offsetY = 0;
    private int scrollStart;
    private int scrollEnd;
    private int scrollDirection;

    // Settings
    private int dotWidth = 16;
    private int dotHeight = 16;
    private int dotPadding;
    private int shape = 0; // 0: square, 1: round
    private int scrollMode;
    private boolean landscape = false;
    private int frameDelay = 100; // ms between scroll steps
    private int textSize;
    private int textColor = Color.RED;
    private int backgroundColor = Color.BLACK;
    private int dotOffColor = Color.DKGRAY;

    public JustLEDDisplaySurfaceView(Context context) {
        super(context);
        scrollMode = 1;
        dotPadding = 2;
        textSize = 8;
        blinkVisible = true;
        loadSettings(context);
    }

    public JustLEDDisplaySurfaceView(Context context,
                                     AttributeSet attributeSet) {
        super(context, attributeSet);
        scrollMode = 1;
        dotPadding = 2;
        textSize = 8;
        blinkVisible = true;
        loadSettings(context);
    }

    public JustLEDDisplaySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollMode = 1;
        dotPadding = 2;
        textSize = 8;
        blinkVisible = true;
        loadSettings(context);
    }

    /**
     * Text size, dot width and dot height each fall back to the saved preference, then to 16, when
     * below 6; e.g. a configured dot width of 4 with no saved value becomes 16. Layout and start
     * happen in the surface callback registered at the end, so nothing draws before the surface
     * exists.
     */
    private void loadSettings(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);

        // Text
        text = DisplayConfig.text;

        // An empty or null text becomes a placeholder message, so renderText never measures an
        // empty string.
        if (text == null || text.equalsIgnoreCase("")) {
            text = "Text Empty";
        }

        // Text size
        textSize = DisplayConfig.textSize;
        if (textSize < 6) {
            textSize = sharedPref.getInt("NEW_INTENT_DATA_TEXT_SIZE",16);
            if (textSize < 6)
                textSize = 16;
        }

        // Animation speed
        frameDelay = DisplayConfig.frameDelay;
        // The counter starts at the full delay, so the first scroll step waits frameDelay / 25 + 1
        // frames, e.g. 5 frames for 100.
        speedCounter = frameDelay;

        // Scroll mode
        scrollMode = DisplayConfig.scrollMode;

        // Text color
        textColor = DisplayConfig.foregroundColor;

        // Text background color
        dotOffColor = DisplayConfig.backgroundColor;

        // Display background color
        backgroundColor = Color.BLACK;

        // Dot width
        dotWidth = DisplayConfig.dotWidth;
        if (dotWidth < 6){
            dotWidth = sharedPref.getInt("NEW_INTENT_DATA_DOT_WIDTH",16);
            if (dotWidth < 6)
                dotWidth = 16;
        }


        // Dot height
        dotHeight = DisplayConfig.dotHeight;
        if (dotHeight < 6){
            dotHeight = sharedPref.getInt("NEW_INTENT_DATA_DOT_HEIGHT",16);
            if (dotHeight < 6)
                dotHeight = 16;
        }

        // Orientation
        landscape = false;

        // Blinking effect
        blinking = DisplayConfig.blinking;
        // With speed 10 the half-period is 1000 - 500 = 500; onDraw takes 25 off the counter per
        // frame, so each on or off phase lasts 21 frames, about half a second. At speed 20 the
        // period is 0 and the state flips every frame.
        blinkPeriod = 1000 - (DisplayConfig.blinkSpeed * 50);
        blinkCounter = blinkPeriod;

        // LED shape
        shape = DisplayConfig.shape;


        try
        {
            // If loading throws, typeface stays null and renderText keeps the Paint's default
            // font.
            typeface = Typeface.createFromFile(DisplayConfig.fontPath);

        }
        catch (Exception ex)
        {
            typeface = null;
        }

        // Gives thread a value before the surface exists so stopDisplay and resume can call it;
        // startDisplay replaces it with a new thread each time drawing starts.
        thread = new DisplayThread(this);
        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the flag keeps startDisplay from launching a thread, and stopDisplay
                // waits for the loop to end, so no frame is drawn on a destroyed surface.
                surfaceReady = false;
                stopDisplay();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                // The grid holds as many whole dots as fit, e.g. a 1080-pixel wide view with
                // 16-pixel dots gets 67 columns; leftover pixels stay background. Landscape swaps
                // the axes.
                if (landscape) {
                    columnCount = getHeight() / dotWidth;
                    rowCount = getWidth() / dotHeight;
                } else {
                    columnCount = getWidth() / dotWidth;
                    rowCount = getHeight() / dotHeight;
                }
                createFrameBitmap();
                renderText(text);
                // Drawing starts only when renderText produced a bitmap; otherwise the view stays
                // blank.
                if (positionText()) {

                    startDisplay();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

        });

    }

    /**
     * Pixels are read row-major at index row * width + col, so each bitmap pixel becomes one dot.
     */
    private void drawDots(Canvas canvas) {
        for (int col = 0; col < frameBitmap.getWidth(); col++) {
            for (int row = 0; row < frameBitmap.getHeight(); row++) {
                drawDot(canvas, col, row,
                        pixels[(row * frameBitmap.getWidth()) + col]);
            }
        }
    }

    /**
     * Each cell is the dot pitch minus padding: with 16-pixel dots and padding 2, column 3 spans x
     * 50 to 64 and column 4 starts at 66, leaving a 2-pixel gap. In landscape, columns run down
     * from the top and rows run leftward from the right edge. Shapes other than 0 and 1 draw
     * nothing.
     */
    private void drawDot(Canvas canvas, int col, int row, int dotColor) {
        paint.setColor(dotColor);
        if (shape == 0) {// square shape
            if (landscape) {
                cellRect.right = getWidth() - dotHeight * row - dotPadding;
                cellRect.top = dotWidth * col + dotPadding;
                cellRect.left = cellRect.right - (dotHeight - dotPadding);
                cellRect.bottom = cellRect.top + dotWidth - dotPadding;
            } else {
                cellRect.left = dotWidth * col + dotPadding;
                cellRect.right = cellRect.left + dotWidth - dotPadding;
                cellRect.top = dotHeight * row + dotPadding;
                cellRect.bottom = cellRect.top + dotHeight - dotPadding;
            }

            canvas.drawRect(cellRect, paint);
        } else if (shape == 1) { // round shape
            if (landscape) {
                cellRectF.right = getWidth() - dotHeight * row - dotPadding;
                cellRectF.top = dotWidth * col + dotPadding;
                cellRectF.left = cellRectF.right - (dotHeight - dotPadding);
                cellRectF.bottom = cellRectF.top + dotWidth - dotPadding;
            } else {
                cellRectF.left = dotWidth * col + dotPadding;
                cellRectF.right = cellRectF.left + dotWidth - dotPadding;
                cellRectF.top = dotHeight * row + dotPadding;
                cellRectF.bottom = cellRectF.top + dotHeight - dotPadding;
            }

            canvas.drawOval(cellRectF, paint);
        }
    }

    /**
     * Text is drawn at textSize pixels into a bitmap exactly the size of its measured bounds, so
     * each text pixel later maps to one dot.
     */
    private boolean renderText(String text) {

        if (textBitmap != null) {
            textBitmap.recycle();
            textBitmap = null;
        }

        Rect textBounds = new Rect();
        Paint paint = new Paint();
        paint.setColor(textColor);

        if (typeface != null)
            paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        try {
            // createBitmap throws for a zero width or height, and the method then returns false
            // with textBitmap left null.
            textBitmap = Bitmap.createBitmap(textBounds.width(),
                    textBounds.height(), Bitmap.Config.ARGB_8888);
        } catch (Exception ex) {
            return false;
        }

        textCanvas = new Canvas(textBitmap);
        paint.setColor(dotOffColor);
        textCanvas.drawRect(0, 0, textBounds.width(), textBounds.height(), paint);
        paint.setColor(textColor);
        // Shifting by -left and putting the baseline at height - bottom places the glyph bounds
        // flush with the bitmap's top-left corner.
        textCanvas.drawText(text, -textBounds.left, textBounds.height()
                - textBounds.bottom, paint);
        textCanvas = null;

        return true;
    }

    /**
     * The frame has one pixel per dot, columnCount by rowCount, and both pixel arrays match its
     * size; a zero column or row count makes creation throw and returns false.
     */
    private boolean createFrameBitmap() {

        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }

        try {
            frameBitmap = Bitmap.createBitmap(columnCount, rowCount,
                    Bitmap.Config.ARGB_8888);
        } catch (Exception ex) {
            return false;
        }

        pixels = new int[frameBitmap.getWidth() * frameBitmap.getHeight()];
        previousPixels = new int[frameBitmap.getWidth()
                * frameBitmap.getHeight()];

        for (int i = 0; i < previousPixels.length; i++)
            previousPixels[i] = Color.YELLOW;

        frameCanvas = new Canvas(frameBitmap);
        frameCanvas.drawColor(dotOffColor);

        return true;
    }


    /**
     * Returns true whenever a text bitmap exists, even for an unknown mode. Mode 0 centres the
     * text, clamped at 0 when larger than the grid. Modes 1 and 2 start the text just outside one
     * edge and end once it has fully left the other; with 67 columns and text 120 wide, mode 1
     * moves offsetX from 67 down to -120.
     */
    private boolean positionText() {
        boolean result = false;
        if (textBitmap != null) {
            if (scrollMode==0) {
                // Centre text
                offsetX = (columnCount - textBitmap.getWidth()) / 2;

                if (offsetX < 0) {
                    offsetX = 0;
                }

                offsetY = (rowCount - textBitmap.getHeight()) / 2;

                if (offsetY < 0) {
                    offsetY = 0;
                }
            } else if (scrollMode==1) {
                scrollDirection = -1; // right to left
                scrollStart = columnCount;
                offsetY = (rowCount - textBitmap.getHeight()) / 2;
                scrollEnd = -textBitmap.getWidth();
                offsetX = scrollStart;
            } else if (scrollMode==2) { // left to right
                scrollDirection = 1;
                scrollEnd = columnCount;
                offsetY = (rowCount - textBitmap.getHeight()) / 2;
                scrollStart = -textBitmap.getWidth();
                offsetX = scrollStart;
            }

            result = true;
        }
        return result;
    }

    /**
     * Each call is one 25 ms frame: the text is redrawn at the current offset and copied into
     * pixels for drawDots. In scrolling modes speedCounter drops by 25 per frame and the offset
     * moves one column once it reaches 0, so frameDelay 100 moves the text on every fifth frame.
     */
    private void advanceFrame() {

        if (scrollMode==0) { // Static mode
            frameBitmap.getPixels(previousPixels, 0, frameBitmap.getWidth(), 0,
                    0, frameBitmap.getWidth(), frameBitmap.getHeight());
            frameCanvas.drawColor(dotOffColor);
            frameCanvas.drawBitmap(textBitmap, offsetX, offsetY, null);
            frameBitmap.getPixels(pixels, 0, frameBitmap.getWidth(), 0, 0,
                    frameBitmap.getWidth(), frameBitmap.getHeight());
        } else if (scrollMode==1 || scrollMode==2) {
            frameBitmap.getPixels(previousPixels, 0, frameBitmap.getWidth(), 0,
                    0, frameBitmap.getWidth(), frameBitmap.getHeight());
            frameCanvas.drawColor(dotOffColor);
            frameCanvas.drawBitmap(textBitmap, offsetX, offsetY, null);
            frameBitmap.getPixels(pixels, 0, frameBitmap.getWidth(), 0, 0,
                    frameBitmap.getWidth(), frameBitmap.getHeight());
            if (speedCounter > 0) {
                speedCounter = speedCounter - 25;
            } else {

                offsetX = offsetX + scrollDirection;

                // scrollStart above scrollEnd means right to left; passing the end in either
                // direction jumps back to the start, so the text comes in again from its first
                // edge.
                if (scrollStart > scrollEnd) {
                    if (offsetX < scrollEnd) {
                        offsetX = scrollStart;
                    }
                } else if (offsetX > scrollEnd) {
                    offsetX = scrollStart;
                }
                speedCounter = frameDelay;
            }
        }

    }

    /**
     * Builds a new thread on each call because a Thread can be started only once; nothing starts
     * until the surface exists.
     */
    public void startDisplay() {
        thread = new DisplayThread(this);

        if (!thread.isRunning() && surfaceReady) {
            thread.setRunning(true);
            thread.start();
        }
    }

    /**
     * Blocks the caller until the drawing loop exits, retrying join if interrupted, so no onDraw
     * is running on return.
     */
    public void stopDisplay() {
        boolean retry = true;
        thread.setRunning(false);

        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    public void pause() {
        stopDisplay();
    }

    /**
     * Draws again once the text is positioned and no thread runs; startDisplay also waits for the
     * surface, so a later surfaceCreated starts the one thread instead.
     */
    public void resume() {
        if (textBitmap != null && !thread.isRunning()) {
            startDisplay();
        }
    }

    /**
     * Called from DisplayThread with the locked canvas. advanceFrame runs even during the off
     * phase of a blink, so scrolling goes on unseen while only the background is shown.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            advanceFrame();
            canvas.drawColor(backgroundColor);

            if (blinking) {
                if (blinkCounter <= 0) {
                    blinkVisible = !blinkVisible;
                    blinkCounter = blinkPeriod;
                } else {
                    blinkCounter = blinkCounter - 25;
                }

                if (blinkVisible)
                    drawDots(canvas);
            }
            else
            {
                drawDots(canvas);
            }
        }
    }

}
