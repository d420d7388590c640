/*
 * Resolves the folder that uploads live under. A per-thread root is used first, then the
 * process-wide default, then the web root passed in. Both saving and Uploader.getFile resolve
 * through it.
 */
package cn.o.common.web.upload;

import java.io.File;

public class UploadEnvironment {

    private static final ThreadLocal<File> rootPath = new ThreadLocal<File>();

    private static File defaultPath;

    public static File getRootPath(File webRootPath) {
        File file = rootPath.get();
        // With nothing set, the caller's webRootPath is returned unchanged.
        return file == null ? (defaultPath == null ? webRootPath : defaultPath) : file;
    }

    public static void setRootPath(File rootPath) {
        UploadEnvironment.rootPath.set(rootPath);
    }

    public static synchronized void setDefaultRootPath(File rootPath) {
        defaultPath = rootPath;
    }

    public static File getDefaultRootPath() {
        return defaultPath;
    }
}
