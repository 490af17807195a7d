/*
 * Builds DisplayItemAdapter rows as string maps of the same shape MainActivity makes, then checks
 * each row view. The text view must show display_text in the row's foreground colour, and the
 * description must summarise effect, orientation and blinking.
 */
package obtario.justled;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DisplayItemAdapterTest {

    /**
     * Booleans are stored as "true"/"false" text, as adapterFor produces them.
     */
    private static Map<String, String> row(String text, int color, int effect, boolean landscape, boolean blinking) {
        Map<String, String> row = new HashMap<>();
        row.put("display_text", text);
        row.put("display_foreground_color", String.valueOf(color));
        row.put("display_effect", String.valueOf(effect));
        row.put("display_landscape", String.valueOf(landscape));
        row.put("display_blinking", String.valueOf(blinking));
        return row;
    }

    @Test
    public void rowShowsTextInItsColourAndTheSummary() {
        Context context = RuntimeEnvironment.getApplication();
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row("Hello", 0xFF00FF00, 0, true, true));
        rows.add(row("Bye", 0xFFFF0000, 2, false, false));
        DisplayItemAdapter adapter = new DisplayItemAdapter(context, rows, R.layout.list_item_display,
                new String[] { "display_text" }, new int[] { R.id.list_item_display_text });
        // Effect 0 reads "[Static]" and effect 2 reads "[Scroll right]", followed by two spaces
        // and the orientation. "[Blinking]" is appended only when blinking is on, so the second
        // row has no third tag.
        String[] expected = { "[Static]  [Landscape][Blinking]", "[Scroll right]  [Portrait]" };
        for (int i = 0; i < rows.size(); i++) {
            // A fresh FrameLayout parent is passed with no recycled view, so each row is inflated
            // anew.
            View view = adapter.getView(i, null, new FrameLayout(context));
            TextView text = view.findViewById(R.id.list_item_display_text);
            TextView description = view.findViewById(R.id.list_item_description);
            assertEquals(rows.get(i).get("display_text"), text.getText().toString());
            assertEquals(Integer.parseInt(rows.get(i).get("display_foreground_color")), text.getCurrentTextColor());
            assertEquals(expected[i], description.getText().toString());
        }
    }
}
