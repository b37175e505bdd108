/*
 * Resolves message keys to text in one of two locales, caching a single static ResourceBundle.
 * Changing the locale discards the cached bundle, and the next load or get rebuilds it from
 * "i18n/Messages" for the current locale.
 */
package a.locale.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class CLng {
    private static final String EN_LANGUAGE = "en";
    private static final String EN_COUNTRY = "US";
    private static final String RU_LANGUAGE = "ru";
    private static final String RU_COUNTRY = "RU";
    private static Locale currentLocale = null;
    private static ResourceBundle messages = null;

    public static void load(){
        if (messages == null) {
            messages =  ResourceBundle.getBundle("i18n/Messages", getLocale(), new UTF8Control());
        }
    }

    /**
     * Rebuilds the bundle lazily, the same way load does, so calling load first is optional; any
     * exception from getString, not only a missing key, falls back to returning msg.
     */
    public static String get(String msg){
        if (messages == null) {
            messages =  ResourceBundle.getBundle("i18n/Messages", getLocale(), new UTF8Control());
        }

        String result = msg;
        try {
            result = messages.getString(msg);
        }
        catch (Exception e){
            // untranslated keys are returned as they are
        }
        return result;
    }

    public static void setLanguage(String language){
        // Any value other than "ru" in any letter case, such as "de", selects en_US; a null
        // language throws.
        if (language.toLowerCase().equals(RU_LANGUAGE)){
            currentLocale = new Locale(RU_LANGUAGE, RU_COUNTRY);
        }
        else{
            currentLocale = new Locale(EN_LANGUAGE, EN_COUNTRY);
        }
        messages = null;
    }
    public static Locale getLocale(){
        // Defaults to en_US when no locale has been set, including after setLocale(null).
        if (currentLocale == null){
            currentLocale = new Locale(EN_LANGUAGE, EN_COUNTRY);
            messages = null;
        }
        return currentLocale;
    }
    public static void setLocale(Locale locale){
        currentLocale = locale;
        messages = null;
    }
}
