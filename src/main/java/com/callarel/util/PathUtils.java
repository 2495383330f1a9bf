/*
 * Builds a path string in the app's files directory without creating the file.
 */
package com.callarel.util;

import com.callarel.journey.VidaApp;

import java.io.File;

public class PathUtils {

    /**
     * A file of the given name in the app's files directory.
     */
    public static String getFilePath(String name) {
        return new File(VidaApp.getInstance().getFilesDir(), name).getPath();
    }
}
