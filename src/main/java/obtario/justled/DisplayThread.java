/*
 * Runs the LED view's drawing loop on its own thread: each pass locks the view's surface canvas,
 * calls its onDraw and posts the canvas, then sleeps so that frames come about every 25 ms. The
 * loop repeats until setRunning(false) clears the volatile flag.
 */
package obtario.justled;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

public class DisplayThread extends Thread {

    private volatile boolean running = false;
    private JustLEDDisplaySurfaceView view;

    private final boolean debug = false;
    private final String threadName = "JustLEDDisplayThread";  //$NON-NLS-1$

    public DisplayThread(JustLEDDisplaySurfaceView view) {
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * WrongCall is suppressed because onDraw is called directly with the locked surface canvas.
     */
    @SuppressLint("WrongCall")
    @Override
    public void run() {

        while (running) {
            Canvas canvas = null;
            long start = System.currentTimeMillis();
            try {
                canvas = view.getHolder().lockCanvas();
                synchronized (view.getHolder()) {
                    view.onDraw(canvas);
                }
            } finally {
                if (canvas != null) {
                    view.getHolder().unlockCanvasAndPost(canvas);
                }
            }

            // Aim for one frame every 25ms; otherwise sleep 10ms
            long sl = 25 - (System.currentTimeMillis() - start);
            // A frame that takes 25 ms or longer still sleeps 10 ms; exceptions from sleep,
            // interrupts included, are ignored, so only the running flag ends the loop.
            try {
                if (sl > 0){
                    sleep(sl);
                }
                else {
                    sleep(10);
                }
            } catch (Exception ex) {
            }
        }
    }
}
