package cn.lorrolor.multilingual;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** The language the chat screens are shown in (the setting "xnlanguage"). */
public class LocaleUtils {
    public static Locale language;

    /** A context of the base one showing the given language. */
    public static Context UpdateLanguage(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
