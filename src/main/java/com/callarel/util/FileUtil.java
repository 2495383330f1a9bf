/*
 * Reads a whole file into memory, deletes file trees, and returns named directories under the
 * app's files directory.
 */
package com.callarel.util;

import com.callarel.journey.VidaApp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Null when the file can't be read.
     */
    public static byte[] readBytes(File file) {
        // The buffer size is the file's length at call time; a missing file raises a
        // FileNotFoundException, so the result is null.
        byte[] bytes = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                // Closed even when the read fails partway, before the exception reaches the catch.
                in.close();
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Deletes the file, or the directory with everything in it. Null is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        // listFiles gives null for a plain file; children are deleted first because a directory
        // must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * The named directory in the app's files directory, created when missing.
     */
    public static File getDirectory(String name) {
        File dir = new File(VidaApp.getInstance().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }
}
