/*
 * Holds the state of a file view as a value object: string fields for paths, names, target and
 * dialog or input ids, two int settings and a list of per-file string maps. Each string getter
 * returns its field passed through StringUtil.nvl rather than the raw field. The int getters and
 * getFileList return their fields unchanged.
 */
package com.talvazo.enterprise.console.pub.bean;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.buz.core.vo.AbstractVo;

import java.util.List;
import java.util.Map;

public class FileBean extends AbstractVo {

	private String fileLook;
	private String currentPath;
	private String currentName;
	private String target;
	private int type;
	private String inputId;
	/**
	 * Marked transient, so Java serialization of this bean skips the list, and the list comes back
	 * null after deserialization. Each entry maps string keys to string values.
	 */
	private transient List<Map<String, String>> fileList;

	/**
	 * Starts at 0, the same value an unset int field would have; setSortType replaces it without
	 * any range check.
	 */
	private int sortType = 0;

	private String currentCheck;

	private String dialogId;

	private String localFileName;

	public String getFileLook() {
		return StringUtil.nvl(fileLook);
	}

	public void setFileLook(String fileLook) {
		this.fileLook = fileLook;
	}

	public String getCurrentPath() {
		return StringUtil.nvl(currentPath);
	}

	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	public String getCurrentName() {
		return StringUtil.nvl(currentName);
	}

	public void setCurrentName(String currentName) {
		this.currentName = currentName;
	}


	public String getTarget() {
        return StringUtil.nvl(target);
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInputId() {
		return StringUtil.nvl(inputId);
	}

	public void setInputId(String inputId) {
		this.inputId = inputId;
	}

	/**
	 * Returns the stored list itself, with no StringUtil.nvl step, so it is null until setFileList
	 * is called.
	 */
	public List<Map<String, String>> getFileList() {
		return fileList;
	}

	public void setFileList(List<Map<String, String>> fileList) {
		this.fileList = fileList;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public String getCurrentCheck() {
		return StringUtil.nvl(currentCheck);
	}

	public void setCurrentCheck(String currentCheck) {
		this.currentCheck = currentCheck;
	}

	public String getDialogId() {
        return StringUtil.nvl(dialogId);
	}

	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getLocalFileName() {
        return StringUtil.nvl(localFileName);
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

}
