/*
 * Wraps one private SharedPreferences file in typed getters and setters for subclasses to build
 * on. Each setter, remove and clear either commits at once through a fresh editor or, while an
 * edit session opened by beginUpdate is active, queues its change on the shared mEditor until
 * commitUpdates writes the whole batch. Every instance opens the same file name, so all subclasses
 * read and write one shared key space.
 */
package com.lanredor.arktrader.preferences;

import android.content.Context;
import android.content.SharedPreferences;

abstract public class AbstractPreferences {

    private SharedPreferences mPreferences = null;
    /**
     * Non-null only between beginUpdate and commitUpdates; its null state is what makes each
     * writer commit immediately.
     */
    private SharedPreferences.Editor mEditor = null;

    /**
     * The file name is the fixed PREFERENCE_FILE_KEY rather than a per-subclass name, so keys from
     * every subclass live side by side and must not collide.
     */
    protected AbstractPreferences(Context context) {
        mPreferences = context.getSharedPreferences(
                PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The single-argument getters fall back to an empty string, 0, 0L, 0f or false when the key is
     * absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // if there is no edit session yet commit immediately
        boolean commitImmediate = (mEditor == null);

        SharedPreferences.Editor editor = commitImmediate ? mPreferences.edit() : mEditor;
        editor.putString(key, value);

        if (commitImmediate) {
            // commit writes synchronously before returning; the same immediate-or-queued pattern
            // repeats in every writer below.
            editor.commit();
        }
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        // if there is no edit session yet commit immediately
        boolean commitImmediate = (mEditor == null);

        SharedPreferences.Editor editor = commitImmediate ? mPreferences.edit() : mEditor;
        editor.putInt(key, value);

        if (commitImmediate) {
            editor.commit();
        }
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    public void setLong(String key, long value) {
        // if there is no edit session yet commit immediately
        boolean commitImmediate = (mEditor == null);

        SharedPreferences.Editor editor = commitImmediate ? mPreferences.edit() : mEditor;
        editor.putLong(key, value);

        if (commitImmediate) {
            editor.commit();
        }
    }

    public float getFloat(String key) {
        return mPreferences.getFloat(key, 0);
    }

    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public void setFloat(String key, float value) {
        // if there is no edit session yet commit immediately
        boolean commitImmediate = (mEditor == null);

        SharedPreferences.Editor editor = commitImmediate ? mPreferences.edit() : mEditor;
        editor.putFloat(key, value);

        if (commitImmediate) {
            editor.commit();
        }
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue ) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        // if there is no edit session yet commit immediately
        boolean commitImmediate = (mEditor == null);

        SharedPreferences.Editor editor = commitImmediate ? mPreferences.edit() : mEditor;
        editor.putBoolean(key, value);

        if (commitImmediate) {
            editor.commit();
        }
    }

    public boolean contains(String key) {
        // A null key reports absent without querying the preferences.
        if (key == null) return false;

        return mPreferences.contains(key);
    }

    public void remove(String... keys) {
        // An empty argument list returns before an editor is created, so nothing is committed.
        if (keys.length == 0) return;

        // if there is no edit session yet commit immediately
        boolean commitImmediate = (mEditor == null);

        // All keys share one editor, so outside a session they are removed in a single commit.
        SharedPreferences.Editor editor = commitImmediate ? mPreferences.edit() : mEditor;

        for (String key : keys) {
            editor.remove(key);
        }

        if (commitImmediate) {
            editor.commit();
        }
    }

    /**
     * Calling it again while a session is open reuses the existing editor, so sessions do not
     * nest: the first commitUpdates ends the batch for every caller. Returns true once an editor
     * exists.
     */
    public boolean beginUpdate() {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }

        return mEditor != null;
    }

    /**
     * With no session open this only resets mEditor to null; afterwards writers commit immediately
     * again.
     */
    public void commitUpdates() {
        if (mEditor != null) {
            mEditor.commit();
        }

        mEditor = null;
    }

    public void clear() {
        // if there is no edit session yet commit immediately
        boolean commitImmediate = (mEditor == null);

        SharedPreferences.Editor editor = commitImmediate ? mPreferences.edit() : mEditor;
        // Removes every key in the shared file, including those of other subclasses; inside a
        // session Android applies the clear before any puts queued on the same editor, whatever
        // their order.
        editor.clear();

        if (commitImmediate) {
            editor.commit();
        }
    }

    // Preference Item Keys
    public static final String PREFERENCE_FILE_KEY = "com.lanredor.arktrader.PREFERENCE_FILE_KEY";
}
