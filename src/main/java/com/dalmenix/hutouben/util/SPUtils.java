package com.dalmenix.hutouben.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SharedPreferences 工具: values are stored and read by the class of the value (put) or of the
 * default (get). A null file name means the app's one default file.
 */
public class SPUtils {
    /**
     * 默认保存的文件名
     */
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName == null ? FILE_NAME : fileName, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Boolean, Float and Long values as their own type; any other value
     * is stored as its toString(). A null value is stored as a null string, which removes the key.
     */
    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context, fileName).edit();
        if (object == null) {
            editor.putString(key, null);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Stores a password under key in the default file as its SHA-256 digest in hex, never as typed.
     * A null or empty password is stored as "", which still means none is set.
     */
    public static void putSecret(Context context, String key, String secret) {
        StringBuilder hex = new StringBuilder();
        if (secret != null && !secret.isEmpty()) {
            try {
                for (byte b : MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        put(context, null, key, hex.toString());
    }

    /**
     * Reads key with the type of defaultObject (String, Integer, Boolean, Float or Long) and
     * returns defaultObject when the key is absent. Any other default type returns null.
     */
    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * The String stored under key in the default file, or "" when there is none.
     */
    public static String getSp(Context context, String key) {
        return getPreferences(context, null).getString(key, "");
    }

    /**
     * 移除某个key值对应的值
     */
    public static void remove(Context context, String fileName, String key) {
        getPreferences(context, fileName).edit().remove(key).apply();
    }
}
