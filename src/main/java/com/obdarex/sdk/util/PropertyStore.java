/*
 * Keeps per-user key-value settings in a properties file, encrypting values with DesCipher under a
 * constant key while encryptEnabled is true. getInstance keeps a single instance and replaces it
 * whenever another userId is asked for. Reads and writes load the file once into memory, then
 * serve from that copy, and every write rewrites the whole file. Both accessors lock the static
 * TAG object, so all instances share one lock.
 */
package com.obdarex.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertyStore {
    private static final String TAG = PropertyStore.class.getSimpleName();

    private long userId;

    private static PropertyStore instance = null;

    private String filePath;

    //是否需要加密
    private static boolean encryptEnabled = true;

    private Properties properties = null;

    public static PropertyStore getInstance(Context ctx, long userId) {
        synchronized (PropertyStore.class) {
            // Only one user's store exists at a time; switching users discards the old instance
            // and its cached properties.
            if (null != instance && instance.userId != userId) {
                instance = null;
            }
            if (null == instance) {
                instance = new PropertyStore(ctx, userId);
            }
            return instance;
        }
    }

    private PropertyStore(Context ctx, long userId) {
        this.userId = userId;
        StringBuilder filePathSb = new StringBuilder();
        // Builds the path <filesDir>/<userId>/property/prop.properties.
        filePathSb.append(ctx.getFilesDir().getAbsolutePath()).append("/")
                .append(this.userId).append("/")
                .append("property/prop.properties");
        filePath = filePathSb.toString();
        FileUtils.createParentDirs(filePath);
        File f = new File(filePath);
        // Creates an empty file on first use; a failure is only printed.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads only when properties is null, so later changes to the file by other means are not
     * seen. A failed load leaves whatever was read, possibly nothing.
     */
    private void loadProperties() {
        if (null == properties) {
            properties = new Properties();
            InputStream in = null;
            try {
                in = new FileInputStream(filePath);
                properties.load(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setValue(String key, String value) {
        synchronized (TAG) {
            loadProperties();
            if (encryptEnabled) {
                try {
                    value = new DesCipher("CHANGEME").encryptString(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            properties.setProperty(key, value);
            OutputStream out = null;
            try {
                // Writes all cached entries back, replacing the file's previous contents.
                out = new FileOutputStream(filePath);
                properties.store(out, "");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public String getValue(String key, String defVal) {
        synchronized (TAG) {
            loadProperties();
            String value = properties.getProperty(key);
            if (encryptEnabled) {
                // A missing or empty stored value returns defVal; a value that fails to decrypt is
                // returned as stored.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        defVal = new DesCipher("CHANGEME").decryptString(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        defVal = value;
                    }
                }
            } else {
                // With encryption off, the stored value is returned directly, null when absent,
                // and defVal is not used.
                defVal = value;
            }
            return defVal;
        }
    }
}
