/*
 * Reads and writes the app's default shared preferences through one static handle set by
 * setActivity, which ContextHelper.setActivity calls. Any getter or setter used before then
 * dereferences null. It also opens a fixed help-translate page through ContextHelper's Context.
 */
package uk.garledex.jcommon.Helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class PreferenceHelper
{
    protected static SharedPreferences _preferences;
    private static Uri helpTranslateUri = Uri.parse("http://www.appmaker.example/#translate");

    public static void setActivity(Context act)
    {
        _preferences = PreferenceManager.getDefaultSharedPreferences(act);
    }

    public static String getString(String key)
    {
        // A missing key reads as the empty string.
        return _preferences.getString(key, "");
    }

    public static void setString(String key, String value)
    {
        SharedPreferences.Editor prefs = _preferences.edit();
        prefs.putString(key, value);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue)
    {
        return _preferences.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key)
    {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value)
    {
        SharedPreferences.Editor prefs = _preferences.edit();
        prefs.putBoolean(key, value);
        prefs.apply();
    }

    public static void helpTranslate()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, helpTranslateUri);
        ContextHelper.getActivity().startActivity(browserIntent);
    }
}
