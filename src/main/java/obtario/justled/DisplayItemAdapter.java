package obtario.justled;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Shows each saved record's text in its own foreground color. Below it is a summary such as
 * "[effect]  [portrait]", with "[blinking]" added when set.
 */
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

        TextView tvDisplayText = (TextView) v
                .findViewById(R.id.list_item_display_text);

        TextView tvDetailInfo = (TextView) v
                .findViewById(R.id.list_item_description);

        // Expects the signed decimal ARGB string written by saveRecord. parseInt throws on null or
        // non-numeric values.
        tvDisplayText.setTextColor(Integer.parseInt(currentItem
                .get("display_foreground_color")));
        // 0 is fully transparent, so the row background shows through.
        tvDisplayText.setBackgroundColor(0);

        int effect = Integer.parseInt(currentItem.get("display_effect"));

        int resId;
        String details = "";

        // Effects 0, 1 and 2 have labels; any other value shows empty brackets.
        if (effect == 0) {
            resId = R.string.display_effect_01;
            details = "[" + context.getResources().getString(resId);
        } else if (effect == 1) {
            resId = R.string.display_effect_02;
            details = "[" + context.getResources().getString(resId);
        } else if (effect == 2) {
            resId = R.string.display_effect_03;
            details = "[" + context.getResources().getString(resId);
        } else {
            details = "[";
        }

        details += "]  ";

        details += "[";

        // parseBoolean is true only for "true", ignoring case. Anything else, including null,
        // counts as false.
        Boolean landscape = Boolean.parseBoolean(currentItem.get("display_landscape"));

        if (landscape) {
            resId = R.string.display_effect_landscape;
            details += context.getResources().getString(resId);
        } else {
            resId = R.string.display_effect_portrait;
            details += context.getResources().getString(resId);
        }


        details += "]";

        Boolean blinking = Boolean.parseBoolean(currentItem.get("display_blinking"));

        if (blinking) {
            details += "[";
            resId = R.string.display_effect_blinking;
            details += context.getResources().getString(resId);
            details += "]";
        }

        tvDetailInfo.setText(details);

        return v;

    }
}
