/*
 * Binds saved display rows to list items through SimpleAdapter, then restyles each row: the text
 * takes its stored foreground color, and a detail line sums up effect, orientation and blinking
 * from the row's string values.
 */
package obtario.justled;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class DisplayItemAdapter extends SimpleAdapter {

    Context context;

    public DisplayItemAdapter(Context context,
                              List<? extends Map<String, ?>> data, int resource, String[] from,
                              int[] to) {
        super(context, data, resource, from, to);

        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        @SuppressWarnings("unchecked")
        Map<String, String> currentItem = (Map<String, String>) this.getItem(position);

        TextView tvDisplayText = v.findViewById(R.id.list_item_display_text);

        TextView tvDetailInfo = v.findViewById(R.id.list_item_description);

        // The color was saved as the decimal string of the packed ARGB int, so parseInt restores
        // it; a missing or non-numeric value throws here.
        tvDisplayText.setTextColor(Integer.parseInt(currentItem
                .get("display_foreground_color")));
        // Fully transparent, so the row background shows through.
        tvDisplayText.setBackgroundColor(Color.TRANSPARENT);

        // Effects 0, 1 and 2 pick one of three labels; any other value leaves an empty bracket,
        // giving "[]  " before the orientation.
        int effect = Integer.parseInt(currentItem.get("display_effect"));

        String details = "";

        if (effect == 0) {
            details = "[" + context.getResources().getString(R.string.display_effect_01);
        } else if (effect == 1) {
            details = "[" + context.getResources().getString(R.string.display_effect_02);
        } else if (effect == 2) {
            details = "[" + context.getResources().getString(R.string.display_effect_03);
        } else {
            details = "[";
        }

        details += "]  ";

        details += "[";

        // parseBoolean is true only for "true" in any letter case; null or any other string
        // selects the portrait label.
        Boolean landscape = Boolean.parseBoolean(currentItem.get("display_landscape"));

        if (landscape) {
            details += context.getResources().getString(R.string.display_effect_landscape);
        } else {
            details += context.getResources().getString(R.string.display_effect_portrait);
        }


        details += "]";

        // The blinking tag is appended only when set, directly after the orientation bracket.
        Boolean blinking = Boolean.parseBoolean(currentItem.get("display_blinking"));

        if (blinking) {
            details += "[";
            details += context.getResources().getString(R.string.display_effect_blinking);
            details += "]";
        }

        tvDetailInfo.setText(details);

        return v;

    }
}
