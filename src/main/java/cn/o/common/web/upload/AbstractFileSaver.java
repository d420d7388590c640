/*
 * Writes an uploaded stream into a folder under the upload root and returns the file's path
 * relative to that root. save resolves the root through UploadEnvironment, takes a sub-path from
 * the subclass's getSavePath, trims its outer slashes and creates the folder. It then reserves a
 * random numeric file name through newFileName and copies the stream into that file in 4 KB
 * chunks. All subclasses share the single static Random.
 */
package cn.o.common.web.upload;

import cn.o.common.io.IOUtils;
import cn.o.common.io.OutputCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件存储接口抽象实现。
 */
public abstract class AbstractFileSaver implements FileSaver {

    protected static final Log logger = LogFactory.getLog(AbstractFileSaver.class);

    protected static Random rnd = new Random();

    public String save(final InputStream is, File webRootFolder, String fileExtendName) throws IOException {

        final File folder = UploadEnvironment.getRootPath(webRootFolder);
        // Backslashes are turned into slashes before trimming, so a sub-path of "\img\a\" ends up
        // as "img/a".
        String path = getSavePath(folder).replace('\\', '/');
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        // An empty sub-path saves directly in the root folder.
        File saveFolder = (path.length() == 0 ? folder : new File(folder, path));
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }
        final String fileName = newFileName(saveFolder, fileExtendName);
        IOUtils.write(new File(saveFolder, fileName), new OutputCallback() {
            public void write(OutputStream os) throws IOException {
                byte[] buffer = new byte[1024 * 4];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
            }
        }, false);

        // The result is relative to the root: "/img/a/4821.jpg", or "/4821.jpg" for an empty path.
        return "/" + path + (path.length() == 0 ? "" : "/") + fileName;
    }

    protected String newFileName(File saveFolder, String fileExtendName) throws IOException {
        // Names run from 0 to 9999999 plus the extension. On a clash the method recurses with a
        // fresh number. createNewFile reserves the name before it is returned, so the later write
        // goes into an empty file that already exists.
        int number = rnd.nextInt(10000000);
        String name = number + "." + fileExtendName;
        File file = new File(saveFolder, name);
        if (file.exists()) {
            return newFileName(saveFolder, fileExtendName);
        } else {
            file.createNewFile();
            return name;
        }
    }

    /**
     * Must not return null, because save calls replace on the result. Either separator may be
     * used, and leading or trailing slashes are removed by save.
     */
    protected abstract String getSavePath(File folder);
}
