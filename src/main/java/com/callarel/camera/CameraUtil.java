/*
 * Passes the directory that FileUtil resolves for "camera" to FileUtil.deleteRecursively.
 */
package com.callarel.camera;

import com.callarel.util.FileUtil;

public class CameraUtil {

    /**
     * Deletes the photos the camera left in its directory.
     */
    public static void clearCache() {
        FileUtil.deleteRecursively(FileUtil.getDirectory("camera"));
    }
}
