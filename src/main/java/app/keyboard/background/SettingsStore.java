/*
 * Keeps one lazily created wrapper around the default shared preferences. saveInt writes a single
 * int through apply, which stores it asynchronously.
 */
package app.keyboard.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {

    /**
     * Set on the first getInstance call and never cleared.
     */
    public static SettingsStore instance;
    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveInt(String name, int value) {
        preferences.edit().putInt(name, value).apply();
    }

    /**
     * Only the context from the first call builds the store; later contexts are ignored.
     */
    public static SettingsStore getInstance(Context context) {
        if (SettingsStore.instance != null)
            return SettingsStore.instance;
        else {
            SettingsStore.instance = new SettingsStore(context);
            // The second pass finds the instance just stored and returns it.
            return SettingsStore.getInstance(context);
        }
    }
}
