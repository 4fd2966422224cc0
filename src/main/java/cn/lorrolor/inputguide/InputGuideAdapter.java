/*
 * Shows the suggestion list under the input box: updateData swaps in a keyword and a copy of the
 * suggestions and refreshes the list, and getView puts each suggestion in a padded TextView with
 * the first match of the keyword coloured blue.
 */
package cn.lorrolor.inputguide;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The list of suggestions over the input box, with what was typed highlighted in each. */
public class InputGuideAdapter extends BaseAdapter {
    /**
     * The adapter keeps its own list, so later changes to the list passed to updateData do not
     * reach it.
     */
    private final List<String> guides = new ArrayList<>();
    private String keyword = "";

    public void updateData(String keyword, List<String> guides) {
        // A null keyword becomes "", which turns highlighting off.
        this.keyword = keyword == null ? "" : keyword;
        this.guides.clear();
        if (guides != null) {
            this.guides.addAll(guides);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return guides.size();
    }

    @Override
    public String getItem(int position) {
        return guides.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // 8 dp in pixels, set on new and reused views alike.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        String guide = getItem(position);
        SpannableString span = new SpannableString(guide);
        // Only the first match is coloured: with keyword "ab", the text "xabab" is coloured from
        // index 1 to 3. The match is case-sensitive, so "AB" in the text is not coloured.
        int at = TextUtils.isEmpty(keyword) ? -1 : guide.indexOf(keyword);
        if (at >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.rgb(0x06, 0x84, 0xea)), at, at + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(span);
        return text;
    }
}
