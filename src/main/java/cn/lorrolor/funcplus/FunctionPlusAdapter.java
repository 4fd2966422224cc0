/*
 * Feeds one grid page of the plus panel from a list of functions: getView builds each cell in code
 * as a vertical LinearLayout with an ImageView over a TextView, and fills it from the function at
 * that position.
 */
package cn.lorrolor.funcplus;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** One page of the plus panel's grid: each function's icon over its name. */
public class FunctionPlusAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is used as given and must be non-null, because getCount and getItem read it
     * directly.
     */
    private final List<FunctionSettingsBody> functions;

    public FunctionPlusAdapter(Context context, List<FunctionSettingsBody> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        return functions.size();
    }

    @Override
    public FunctionSettingsBody getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast without a check, so it must be a cell built below; the code depends
        // on child 0 being the icon and child 1 the name.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            // 48 dp in pixels: at a density of 2.0 the icon is 96 by 96 pixels.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            item.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextColor(Color.DKGRAY);
            name.setGravity(Gravity.CENTER);
            item.addView(name);
        }
        // Every cell, new or reused, gets its icon and name set here, so a recycled cell never
        // shows an old function.
        FunctionSettingsBody function = getItem(position);
        ((ImageView) item.getChildAt(0)).setImageResource(function.functionIcon);
        ((TextView) item.getChildAt(1)).setText(function.functionName);
        return item;
    }
}
