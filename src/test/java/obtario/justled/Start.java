package obtario.justled;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app in Robolectric as a phone does, and saves the
 * launcher screen and, given -Dtext, one LED frame of the display that Show opens, as PNG files
 * under target/. Not one of the tests: surefire runs it only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static void save(Bitmap bitmap, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + name);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String text = System.getProperty("text");
        if (text != null) {
            ((EditText) main.findViewById(R.id.text)).setText(text);
        }
        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        save(shot, "main-screen.png");
        if (text == null) {
            return;
        }

        main.findViewById(R.id.show).performClick();
        ActivityController<JustLEDDisplayActivity> display = Robolectric.buildActivity(
                JustLEDDisplayActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        JustLEDDisplaySurfaceView view = display.get().findViewById(R.id.surfaceView);
        // Robolectric's surface is a fake: announce it, and draw frames with the view's own onDraw.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(frame));
        save(frame, "led-frame.png");
        display.pause();
    }
}
