/*
 * Holds one lazily created instance bound to the application context. Photos are raw byte files
 * under getFilesDir, read, written and deleted by name. String lists are stored as JSON array text
 * under their name in a separate preferences file. Directory checks paths under the parent of the
 * files folder.
 */
package com.zennolix.lock.helpers.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Singleton store for the intruder photos, kept as files in the app's files folder, and for the
 * named string lists, kept in their own preferences.
 */
public final class PhotoStorage {

    /**
     * The first getInstance call creates the instance, and later calls reuse it whatever context
     * they pass.
     */
    private static PhotoStorage instance;
    private Context context;
    private SharedPreferences lists;

    /**
     * Answers for a folder of the app's data directory, such as getFilesDir().getName().
     */
    public Directory directory;

    private PhotoStorage(Context context) {
        this.context = context;
        lists = context.getSharedPreferences("com.zennolix.lock.lists", Context.MODE_PRIVATE);
        // The root is the parent of the files folder, so directory names are resolved next to
        // files, and "files" itself is one of them.
        directory = new Directory(context.getFilesDir().getParentFile());
    }

    public static PhotoStorage getInstance(Context context) {
        if (instance == null) {
            // Always pass the application context
            instance = new PhotoStorage(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The stored list in its order, empty when none is stored under that name.
     */
    public final ArrayList<String> readList(String name) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing list reads as "[]" and so comes back empty. Stored text that fails to
            // parse is discarded as a whole, so the result is an empty list rather than part of
            // one.
            JSONArray array = new JSONArray(lists.getString(name, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    public final void writeList(String name, ArrayList<String> list) {
        // The stored list is replaced, not merged, and readList returns it in the same order.
        lists.edit().putString(name, new JSONArray(list).toString()).commit();
    }

    /**
     * The bytes of a stored photo, or null when it cannot be read.
     */
    public final byte[] loadPhoto(String name) {
        File file = new File(context.getFilesDir(), name);
        // The buffer is sized from the file length before the file is opened. A missing file has
        // length 0, and opening it then throws, which gives null.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked for, so it loops until the buffer is full. If
            // the file ends early, the rest of the buffer stays zero.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public final boolean savePhoto(String name, byte[] bytes) {
        // Any file of the same name is overwritten, and try-with-resources closes the stream on
        // both the success and failure paths.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public final boolean deletePhoto(String name) {
        // Returns false when the file was not there or could not be deleted.
        return new File(context.getFilesDir(), name).delete();
    }

    /**
     * A folder of files below a root, such as the app's data directory.
     */
    public static final class Directory {
        private File root;

        Directory(File root) {
            this.root = root;
        }

        public final boolean exists(String dirName, String fileName) {
            // Builds root/dirName/fileName; with the data directory as root, exists("files", name)
            // checks for a stored photo.
            return new File(new File(root, dirName), fileName).exists();
        }
    }
}
