/*
 * Draws a ColorButton into a 100 by 50 bitmap and reads single pixels: the centre shows the fill
 * colour and a pixel near the left edge shows the border. The first test checks the default fill,
 * pressed fill and border colours. The second checks that every setter changes what is drawn, in
 * both the normal and the pressed state.
 */
package obtario.justled;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorButtonTest {

    /**
     * The view has to be measured and laid out before drawing, or it would have no size; the exact
     * specs force 100 by 50 to match the bitmap.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 50);
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void showsNormalColourAndPressedColourWhilePressedWithTheBorder() {
        ColorButton button = new ColorButton(RuntimeEnvironment.getApplication());
        Bitmap normal = draw(button);
        assertEquals(0xFFFF0000, normal.getPixel(50, 25));
        // Column 0 lies inside the default border, whatever its width, so it shows the border
        // colour.
        assertEquals(0xFFFFFFFF, normal.getPixel(0, 25));
        button.setPressed(true);
        Bitmap pressed = draw(button);
        assertEquals(0xFF0000FF, pressed.getPixel(50, 25));
        assertEquals(0xFFFFFFFF, pressed.getPixel(0, 25));
    }

    @Test
    public void settersChangeWhatIsShown() {
        ColorButton button = new ColorButton(RuntimeEnvironment.getApplication());
        button.setNormalColor(0xFF00FF00);
        button.setBorderColor(0xFFFFFF00);
        // With a 6 px border, x = 4 is still inside it, which the test uses to check the new
        // border colour.
        button.setBorderSize(6);
        Bitmap normal = draw(button);
        assertEquals(0xFF00FF00, normal.getPixel(50, 25));
        assertEquals(0xFFFFFF00, normal.getPixel(4, 25));
        button.setPressedColor(0xFF00FFFF);
        button.setPressed(true);
        Bitmap pressed = draw(button);
        assertEquals(0xFF00FFFF, pressed.getPixel(50, 25));
        // The border keeps its colour while pressed; only the fill changes.
        assertEquals(0xFFFFFF00, pressed.getPixel(4, 25));
    }
}
