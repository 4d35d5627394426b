/*
 * Stores Serializable objects with Java serialisation, one file per key inside a folder named
 * after the cache. get creates the folder and returns a handle; put, getAsObject and remove find a
 * key's file through newFile, and clear empties the folder. Read and write errors are printed and
 * turned into null or a silent return instead of exceptions.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache: each cache name is a folder under the app's cache dir, each key one file
 * holding a serialised object.
 */
public class ACache {

    /**
     * The cache's folder; every entry is a file directly inside it.
     */
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx, String cacheName) {
        // The same name gives the same folder, so two handles for one name share entries.
        File dir = new File(ctx.getCacheDir(), cacheName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    /**
     * The file name is the key's decimal hashCode, e.g. "a" is stored as "97".
     */
    private File newFile(String key) {
        return new File(cacheDir, key.hashCode() + "");
    }

    public void put(String key, Serializable value) {
        ObjectOutputStream oos = null;
        try {
            // Recreates the folder in case it was deleted after get.
            cacheDir.mkdirs();
            // Opening the stream overwrites any earlier entry for this key.
            oos = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            oos.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The object kept under key, null when there is none or it cannot be read.
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean remove(String key) {
        // False when no entry exists for the key or it could not be deleted.
        return newFile(key).delete();
    }

    /**
     * Deletes every entry of this cache.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles gives null when the folder is missing, then there is nothing to delete.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
