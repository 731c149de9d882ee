/*
 * Wraps one private SharedPreferences file as a process-wide singleton, writing each value by its
 * runtime type and reading it back by the type of the default given. Writes use commit, so they
 * are saved before put or remove returns. The typed getters cast whatever getValue returns, so the
 * default passed must be of the matching boxed type.
 */
package com.obdarex.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.log.Logger;

public class PrefsStore {

    private Context context;
    private SharedPreferences prefs;

    protected String tag = this.getClass().getSimpleName();
    private static PrefsStore instance;

    private PrefsStore() {
        context = CoreApplication.getInstance().getApplicationContext();
    }

    public static PrefsStore getInstance() {
        // The lock makes the null check and the creation one step, so concurrent first calls
        // create only one instance.
        synchronized (PrefsStore.class) {
            if (instance == null) {
                instance = new PrefsStore();
            }
        }
        return instance;
    }

    /**
     * Stores the value by its runtime type; any other type is stored as its string form.
     */
    public void put(String key, Object field) {

        Logger.d(tag, "key:" + key);
        // Reopened on every call. put, getValue and remove must all use the same file name to see
        // each other's data.
        prefs = context.getSharedPreferences("qinjian_sp_data",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        if (field instanceof String) {
            editor.putString(key, (String) field);
        } else if (field instanceof Integer) {
            editor.putInt(key, (Integer) field);
        } else if (field instanceof Boolean) {
            editor.putBoolean(key, (Boolean) field);
        } else if (field instanceof Float) {
            editor.putFloat(key, (Float) field);
        } else if (field instanceof Long) {
            editor.putLong(key, (Long) field);
        } else {
            // Any other type, such as a Double, is stored as its toString text and must later be
            // read with getString.
            editor.putString(key, field.toString());
        }

        editor.commit();
    }

    private Object getValue(String key, Object defField) {
        // 获取SharedPreferences对象
        prefs = context.getSharedPreferences("qinjian_sp_data",
                Context.MODE_PRIVATE);

        // The default's type picks the getter, so a key must be read with a default of the type it
        // was stored as.
        if (defField instanceof String) {
            return prefs.getString(key, (String) defField);
        } else if (defField instanceof Integer) {
            return prefs.getInt(key, (Integer) defField);
        } else if (defField instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defField);
        } else if (defField instanceof Float) {
            return prefs.getFloat(key, (Float) defField);
        } else if (defField instanceof Long) {
            return prefs.getLong(key, (Long) defField);
        }

        // A default of any other type, including null, is returned as is without reading the file.
        return defField;
    }

    public int getInt(String key, Object defField) {
        // For example getInt("k", 5) reads an int with default 5, while getInt("k", "5") gets back
        // a String and the cast to Integer throws ClassCastException.
        return (Integer) getValue(key, defField);
    }

    public Long getLong(String key, Object defField) {
        return (Long) getValue(key, defField);
    }

    public boolean getBoolean(String key, Object defField) {
        return (Boolean) getValue(key, defField);
    }

    public String getString(String key, Object defField) {
        return (String) getValue(key, defField);
    }

    public void remove(String key) {
        prefs = context.getSharedPreferences("qinjian_sp_data",
                Context.MODE_PRIVATE);
        prefs.edit().remove(key).commit();
    }

}
