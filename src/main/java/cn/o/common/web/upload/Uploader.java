/*
 * Holds one upload configuration read from a FileUpload annotation: the allowed extensions, the
 * size limit and a list of savers. init must run first. save checks the extension and writes the
 * upload once per saver, returning their paths in saver order. The isEnabled variants check size,
 * type and optionally image content, and they record problems in Spring Errors instead of
 * throwing.
 */
package cn.o.common.web.upload;

import cn.o.common.beans.BeanUtils;
import cn.o.common.io.IOUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.springframework.validation.Errors;
import org.springframework.web.multipart.MultipartFile;

public class Uploader {

    /**
     * Holds the allowed extensions as a comma-wrapped lower-case list such as ",jpg,png,", so that
     * indexOf can match a whole entry.
     */
    private String fileExtNames;
    /**
     * Holds the same list without the outer commas, such as "jpg,png", for type error messages. It
     * stays null when no extension is configured, because "," alone is not longer than 2.
     */
    private String extendNames;
    private long maxSize;
    private FileSaver[] savers;

    public void init(FileUpload upload) {
        maxSize = upload.maxsize();
        StringBuilder sb = new StringBuilder(",");
        for (String ext : upload.fileExtName()) {
            sb.append(ext.toLowerCase());
            sb.append(',');
        }
        fileExtNames = sb.toString();
        int len = fileExtNames.length();
        if (len > 2) {
            extendNames = fileExtNames.substring(1, len - 1);
        }
        len = upload.savers().length;
        savers = new FileSaver[len];
        for (int i = 0; i < len; i++) {
            // Each FileSave entry yields a new saver instance, and its params are then applied as
            // bean properties.
            savers[i] = BeanUtils.newInstance(upload.savers()[i].saver());
            BeanUtils.initBean(savers[i], upload.savers()[i].params());
        }
    }

    public String[] save(File webRoot, MultipartFile file) throws IOException {
        String[] rs = new String[savers.length];
        String extendName = UploadUtils.getFileExtendName(file);
        // The type is checked before any saver writes, so a disallowed type stores nothing. The
        // size limit is not checked here; only isEnabled checks it.
        if (!isAllowedExtendName(extendName)) {
            throw new IOException("File type error .");
        }
        for (int i = 0; i < rs.length; i++) {
            // getInputStream is called again for each saver, and each result is in the same index
            // as its saver.
            rs[i] = savers[i].save(file.getInputStream(), webRoot, extendName);
        }
        return rs;
    }

    private boolean isAllowedExtendName(String extendName) {
        // Values containing a comma are rejected so they cannot match across entries. With
        // ",jpg,png,", "png" matches ",png," but "pn" does not.
        return extendName != null && extendName.indexOf(',') == -1
                && fileExtNames.indexOf("," + extendName + ",") != -1;
    }

    public File getFile(File webRoot, String relativePath) throws IOException {
        // relativePath is a result of save, such as "/img/4821.jpg". It is resolved under the same
        // root rules that were used when saving.
        return new File(UploadEnvironment.getRootPath(webRoot), relativePath);
    }

    public boolean isEnabled(String propertyName, MultipartFile file, Errors errors, String sizeErrorMsg, String typeErrorMsg) {
        boolean flag = true;
        // A size equal to maxSize passes, and maxSize is passed as the message argument.
        if (file.getSize() > maxSize) {
            flag = false;
            errors.rejectValue(propertyName, sizeErrorMsg, new Object[] { maxSize },
                    "File size is more than " + maxSize + " .");
        }
        String extendName = UploadUtils.getFileExtendName(file);
        // Every check runs rather than stopping at the first failure, so a size error and a type
        // error can both be recorded.
        if (!isAllowedExtendName(extendName)) {
            flag = false;
            errors.rejectValue(propertyName, typeErrorMsg, new Object[] { extendNames }, "File type error .");
        }
        return flag;
    }

    public boolean isEnabled(String propertyName, MultipartFile file, Errors errors, String sizeErrorMsg, String typeErrorMsg,
            boolean isImage) {
        boolean flag = true;
        if (file.getSize() > maxSize) {
            flag = false;
            errors.rejectValue(propertyName, sizeErrorMsg, new Object[] { maxSize },
                    "File size is more than " + maxSize + " .");
        }
        String extendName = UploadUtils.getFileExtendName(file);
        if (!isAllowedExtendName(extendName)) {
            flag = false;
            errors.rejectValue(propertyName, typeErrorMsg, new Object[] { extendNames }, "File type error .");
        }
        // ImageIO.read returns null when no registered reader understands the bytes. A read error
        // is treated the same way, and the stream is closed either way.
        if (isImage) {
            BufferedImage image = null;
            InputStream is = null;
            try {
                is = file.getInputStream();
                image = ImageIO.read(is);
            } catch (IOException ex) {
                image = null;
            } finally {
                IOUtils.close(is);
            }
            if (image == null) {
                flag = false;
                errors.rejectValue(propertyName, typeErrorMsg, new Object[] { extendNames }, "File type error .");
            }
        }
        return flag;
    }
}
