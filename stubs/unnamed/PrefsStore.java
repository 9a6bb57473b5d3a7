package unnamed;

import android.content.SharedPreferences;

/**
 * Stand-in for the libGDX-style engine layer: a named preference store, kept in the app's
 * SharedPreferences. Values put are written when flush() is called.
 */
public class PrefsStore {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public int getInteger(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInteger(String key, int value) {
        edit().putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public void flush() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
