/*
 * Gives a Button a background built in code, with one filled, bordered shape for the pressed state
 * and another for every other state, both sharing one border width and color. Each constructor
 * calls applyStyle after its superclass constructor, so this background replaces any background
 * set through XML attributes. The setters change the stored field and the live drawables together,
 * so a new value reaches the button without rebuilding the StateListDrawable.
 */
package obtario.justled;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class ColorButton extends Button {
    private StateListDrawable stateDrawable = new StateListDrawable();
    private GradientDrawable normalDrawable = new GradientDrawable();
    private GradientDrawable pressedDrawable = new GradientDrawable();
    /**
     * Colors are ARGB ints, and the defaults are opaque red for normal, blue for pressed and white
     * for the border.
     */
    private int normalColor = 0xFFFF0000;
    private int pressedColor = 0xFF0000FF;
    private int borderColor = 0xFFFFFFFF;
    /**
     * Border width in pixels, as GradientDrawable.setStroke takes it.
     */
    private int borderSize = 1;

    public ColorButton(Context context) {
        super(context);
        applyStyle(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyStyle(context);
    }

    private void applyStyle(Context context) {
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setStroke(borderSize, borderColor);
        normalDrawable.setColor(normalColor);
        normalDrawable.setStroke(borderSize, borderColor);
        // The order is required: StateListDrawable uses the first entry whose states match, and
        // the empty set matches every state, so the pressed entry has to be added before it or it
        // would never be chosen.
        stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
        stateDrawable.addState(new int[] {}, normalDrawable);

        // setBackground only exists from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(stateDrawable);
        } else {
            setBackgroundDrawable(stateDrawable);
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        normalDrawable.setColor(this.normalColor);
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
        pressedDrawable.setColor(this.pressedColor);
    }

    /**
     * setStroke takes width and color together, so changing the color reapplies the current width
     * to both drawables.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        pressedDrawable.setStroke(borderSize, this.borderColor);
        normalDrawable.setStroke(borderSize, this.borderColor);
    }

    /**
     * Likewise reapplies the current color with the new width to both drawables.
     */
    public void setBorderSize(int size) {
        this.borderSize = size;
        pressedDrawable.setStroke(this.borderSize, this.borderColor);
        normalDrawable.setStroke(this.borderSize, this.borderColor);
    }
}
