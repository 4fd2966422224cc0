/*
 * The function list is owned here and shared by reference with the adapter, so setData refills it
 * in place and asks the adapter to redraw. Selection goes by display name: resetCheck turns a
 * status into a string resource's text, and getView marks any item whose functionName equals that
 * text. The intercepted flag is set from outside and gates taps, which go to FunctionCallBack with
 * the tapped function's name.
 */
package cn.lorrolor.chatoperator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.lorrolor.chatoperator.base.IChatOperatorEvent;
import cn.lorrolor.funcplus.FunctionCallBack;
import cn.lorrolor.funcplus.FunctionPlusAdapter;
import cn.lorrolor.funcplus.FunctionSettingsBody;

import com.lorrolor.xnchatui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of function icons, each over its name, under the input box: a tap carries the function
 * out, the icon of the panel now open (emoji, album, voice) shows as selected, and taps are ignored
 * while the input bar keeps its status.
 */
public class ExtensionShortcut {
    private final Context context;
    private final GridView gridView;
    /**
     * The adapter reads this same list, so it must be changed in place and never reassigned.
     */
    private final List<FunctionSettingsBody> functions = new ArrayList<>();
    private final BaseAdapter adapter;
    private String checkedName;
    private boolean intercepted;

    public ExtensionShortcut(Context context, GridView gridView, Handler chatHandler) {
        this.context = context;
        this.gridView = gridView;
        // Each item also gets its name as content description; an item with a null name is never
        // shown as selected.
        adapter = new FunctionPlusAdapter(context, functions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                FunctionSettingsBody function = getItem(position);
                item.setContentDescription(function.functionName);
                item.setSelected(function.functionName != null && function.functionName.equals(checkedName));
                return item;
            }
        };
        // With a null grid the data is still kept, but nothing is shown and no tap can arrive.
        if (gridView != null) {
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are dropped while intercepted or when the context is not an Activity;
                    // position indexes functions directly because the adapter draws from the same
                    // list.
                    if (!intercepted && ExtensionShortcut.this.context instanceof Activity) {
                        FunctionCallBack.getInstance().lorrolorCallBack((Activity) ExtensionShortcut.this.context,
                                functions.get(position).functionName);
                    }
                }
            });
        }
    }

    public void setData(List<FunctionSettingsBody> data) {
        functions.clear();
        if (data != null) {
            functions.addAll(data);
        }
        if (gridView != null) {
            // One column per function keeps them all in one row, e.g. 4 functions give 4 columns;
            // an empty list still gets 1 column.
            gridView.setNumColumns(Math.max(1, functions.size()));
        }
        adapter.notifyDataSetChanged();
    }

    public void onInterceptStatusChanged(boolean intercept) {
        intercepted = intercept;
    }

    /** Marks the icon of the panel the status opens. */
    public void resetCheck(IChatOperatorEvent.ExtensionStatus status) {
        // Any other status, such as HIDE, INPUT or PLUS, and a null status leave 0 here and clear
        // the selection.
        int name = 0;
        if (status == IChatOperatorEvent.ExtensionStatus.EMOJI) {
            name = R.string.xn_function_emoji;
        } else if (status == IChatOperatorEvent.ExtensionStatus.ALBUM) {
            name = R.string.xn_function_album;
        } else if (status == IChatOperatorEvent.ExtensionStatus.VOICE) {
            name = R.string.xn_function_voice;
        }
        // The marked item must carry exactly the resource's text in the current language, or
        // nothing shows as selected.
        checkedName = name == 0 ? null : context.getString(name);
        adapter.notifyDataSetChanged();
    }
}
