/*
 * Saves a multipart file into folder as HHmmssS_random.ext and returns the written File, using a
 * yyyyMMdd subfolder when enableDateDir is on. Size and extension are checked before getFolder
 * creates any directory. folder must be set through the constructor or setFolder, otherwise
 * getFolder's assertion throws IllegalArgumentException.
 */
package cn.o.common.fs.action;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

public class SimpleUploader {
	protected static final String PATH_SEPARATOR="/";
	// FastDateFormat is thread-safe, so uploaders on several threads can share it.
	private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyyMMdd");
	/**
	 * The trailing S adds milliseconds, so names within the same second differ.
	 */
	private static final FastDateFormat timeFormat = FastDateFormat.getInstance("HHmmssS");
	private boolean enableDateDir=true;
	private String folder=null;
	/**
	 * Matched with indexOf against the lowercased extension. setFileTypes keeps its argument's
	 * case, so upper-case entries never match.
	 */
	private String fileTypes="jpg,jpeg,gif,png,swf";
	private Integer maxSize = 1024000;
	public SimpleUploader(String folder) {
		this.folder = folder;
	}
	public File uploadFile(MultipartFile mfile)throws IOException{
		// Size in bytes, checked before any folder is created or file written.
		if (mfile.getSize()>maxSize){
			throw new RuntimeException("文件大小不能大于"+maxSize);
		}
		String orgFilename = mfile.getOriginalFilename();
		String filename = newFilename(orgFilename);
		File file = new File(filename);
		mfile.transferTo(file);
		return file;
	}
	protected String newFilename(String orgFilename){
		return getFolder()+getFilename(orgFilename);
	}
	public String getFilename(String orgFilename){
		Integer index = orgFilename.lastIndexOf(".");
		String ext = orgFilename.substring(index+1, orgFilename.length()).toLowerCase();
		if (fileTypes.indexOf(ext) == -1)throw new RuntimeException("不支持的扩展名");
		// Random part from 0 to 1000, added to the millisecond time stamp.
		Long rnd = Math.round(Math.random()*1000);
		return timeFormat.format(new Date())+"_"+rnd+"."+ext;
	}
	protected String getFolder(){
		Assert.notNull(this.folder,"上传目录不能为空");
		// For example, with enableDateDir on, folder "up" yields the formatted folder, "/", the
		// day as yyyyMMdd, and "/", and missing directories are created.
		String fd = FsUtil.formatPath(this.folder)+"/";
		if (enableDateDir)fd = fd+dateFormat.format(new Date())+"/";
		File folder = new File(fd);
		if(!folder.exists())folder.mkdirs();
		return fd;
	}
	public boolean isEnableDateDir() {
		return enableDateDir;
	}
	public void setEnableDateDir(boolean enableDateDir) {
		this.enableDateDir = enableDateDir;
	}
	public String getFileTypes() {
		return fileTypes;
	}
	public void setFileTypes(String fileTypes) {
		this.fileTypes = fileTypes;
	}
	public Integer getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}
	public void setFolder(String folder) {
		this.folder = folder;
	}
}
