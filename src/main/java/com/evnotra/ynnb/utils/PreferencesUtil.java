/*
 * Wraps SharedPreferences for the app: every method opens the named file in private mode through
 * the application context, so it works anywhere once that context exists. Each write uses one
 * editor per call and commits synchronously. Each read returns a fixed default for a missing key.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnotra.ynnb.NurseApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreferencesUtil {
    /**
     * 保存单个key/value
     *
     * @param spName    sp名
     * @param paramName 存储key
     * @param value     存储值
     */
    public static void savePreferences(String spName, String paramName, String value) {
        // On Android, putting a null String is treated as removing the key.
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(paramName, value);
        // commit writes to disk before returning; its boolean success result is ignored here.
        editor.commit();
    }

    /**
     * 清空sp
     */
    public static void clearPreferences(String spName) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Removes every key in the named file, not only keys this class wrote.
        editor.clear().commit();
    }

	/**
	 * 清空指定key
	 */
	public static void clearSpecifyPreference(String spName, String paramName) {
		SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Removing a key that does not exist changes nothing.
		editor.remove(paramName).commit();
	}

    /**
     * 保存单个boolean值
     */
    public static void saveBooleanPreference(String spName, String paramName, boolean value) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(paramName, value);
        editor.commit();
    }

    /**
     * 保存单个int值
     */
    public static void saveIntPreference(String spName, String paramName, int value) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(paramName, value);
        editor.commit();
    }

    /**
     * 保存单个long值
     */
    public static void saveLongPreference(String spName, String paramName, long value) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(paramName, value);
        editor.commit();
    }

    /**
     * 保存多个sp
     */
    public static void savePreferences(String spName, Map<String, String> MapParams) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        Set<String> keySet = MapParams.keySet();
        // All entries go into one editor and are committed once at the end, so the whole map is
        // written as a single batch.
        for (String key : keySet) {
            editor.putString(key, MapParams.get(key));
        }
        editor.commit();
    }

    /**
     * 获取sp
     *
     * @param spName sp名
     * @param keyStr 存储key
     * @return value 没有时返回""
     */
    public static String getPreferences(String spName, String keyStr) {
        SharedPreferences sharePre = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // A missing key gives an empty string, so an absent key and one saved as empty look the
        // same. A key saved with another type makes getString throw ClassCastException.
        return sharePre.getString(keyStr, "");
    }

    /**
     * 获取布尔值sp
     *
     * @param spName sp名
     * @param keyStr 存储key
     * @return value 没有时返回false
     */
    public static boolean getBooleanPreference(String spName, String keyStr) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // False is also the missing-key result, so callers cannot tell an unset key from a saved
        // false.
        return preference.getBoolean(keyStr, false);
    }

    /**
     * 获取整形sp
     *
     * @param spName sp名
     * @param keyStr 存储key
     * @return value 没有时返回0
     */
    public static int getIntPreference(String spName, String keyStr) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // 0 doubles as the missing-key default.
        return preference.getInt(keyStr, 0);
    }

    public static long getLongPreference(String name, String key) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // Same lookup for a long, with 0L when the key is missing.
        return preference.getLong(key, 0L);
    }

    /**
     * 获取多个sp
     *
     * @param spName        sp名
     * @param keyStrList    存储key集合
     * @return MapStr value map形式
     */
    public static Map<String, String> getPreferences(String spName, List<String> keyStrList) {
        Map<String, String> MapStr = new HashMap<>();
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        for (String keyStr : keyStrList) {
            // Every requested key gets an entry, with "" for missing ones; a repeated key just
            // overwrites the same map entry.
            MapStr.put(keyStr, preference.getString(keyStr, ""));
        }
        return MapStr;
    }

    /**
     * 获取全部sp值
     *
     * @param spName sp名字
     * @return 全部
     */
    public static Map<String, ?> getPreferences(String spName) {
        SharedPreferences preference = NurseApplicationContext.getContext().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // Values keep the type each key was saved with, so callers must check types before
        // casting.
        return preference.getAll();
    }
}
