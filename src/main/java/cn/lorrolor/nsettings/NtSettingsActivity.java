/*
 * Builds a settings screen in code, with no layout file: a checkbox and a radio group stacked
 * vertically. The checkbox starts from the global isShowKFName, and each change saves a new
 * LocalConfig through NSDKMsgUtils. The radio group starts on the stored language code and writes
 * every new choice back to the same PreferenceStore.
 */
package cn.lorrolor.nsettings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import com.lorrolor.nttools.PreferenceStore;

/**
 * The chat SDK's settings: whether the agent's name is shown over messages, and the language of
 * the chat screens (kept as "xnlanguage", read when the chat window opens).
 */
public class NtSettingsActivity extends Activity {
    /**
     * Codes stored in the preference, index-aligned with LANGUAGE_NAMES. The first choice stores
     * the empty code.
     */
    private static final String[] LANGUAGES = {"", "zh_CN"};
    private static final String[] LANGUAGE_NAMES = {"跟随系统", "中文"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        CheckBox showName = new CheckBox(this);
        showName.setText("显示客服名称");
        // Shown unchecked when the global util does not exist yet.
        showName.setChecked(GlobalUtilFactory.getGlobalUtil() != null && GlobalUtilFactory.getGlobalUtil().isShowKFName);
        showName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A fresh LocalConfig carrying only this flag is what gets saved.
                LocalConfig config = new LocalConfig();
                config.isShowKFName = isChecked;
                NSDKMsgUtils.getInstance().saveLocalConfig(config);
            }
        });
        root.addView(showName);

        final PreferenceStore store = new PreferenceStore("xnlanguage", this);
        String current = store.getString("xnlanguage");
        RadioGroup languages = new RadioGroup(this);
        for (int i = 0; i < LANGUAGES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids are the index plus 1, and the listener subtracts 1 to map back. For example, id
            // 2 stores "zh_CN".
            button.setId(i + 1);
            button.setText(LANGUAGE_NAMES[i]);
            languages.addView(button);
            // A stored value that matches no code leaves the group with nothing checked.
            if (LANGUAGES[i].equals(current)) {
                // This runs before the listener is set below, so the initial check does not write
                // the preference back.
                languages.check(i + 1);
            }
        }
        languages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                store.putString("xnlanguage", LANGUAGES[checkedId - 1]);
            }
        });
        root.addView(languages);
        setContentView(root);
    }
}
