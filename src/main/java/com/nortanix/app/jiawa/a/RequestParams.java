/*
 * Collects form fields and upload files in insertion order, then turns them into one OkHttp
 * request body. Every setter goes through remove, so each key belongs to either fields or files,
 * never both at once. The body type depends only on whether any file was added.
 */
package com.nortanix.app.jiawa.a;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 请求参数：表单字段与上传文件。没有文件时以表单提交，有文件时以 multipart/form-data 提交。
 * toRequestBody 生成的是当时参数的快照，之后 clear 不影响已生成的请求体。
 */
public class RequestParams {
	/**
	 * The chosen type becomes the Content-Type of the file part. put(File) uses TYPE_FILE and
	 * putImage uses TYPE_IMAGE.
	 */
	private static final MediaType TYPE_FILE = MediaType.parse("application/octet-stream");
	private static final MediaType TYPE_IMAGE = MediaType.parse("image/jpeg");

	/** 字段，按加入顺序，允许重复键 **/
	private final List<String[]> fields = new ArrayList<String[]>();
	/** 文件：键、文件、类型 **/
	private final List<Object[]> files = new ArrayList<Object[]>();

	/**
	 * 设置字段，替换同名的旧值；null 值不提交
	 */
	public void put(String key, String value) {
		// Removing first is what makes put replace instead of append. After add("a","0"),
		// add("a","2") and then put("a","1"), one pair a=1 is left. A null value only removes the
		// key, and a file under the same key is dropped too.
		remove(key);
		add(key, value);
	}

	public void put(String key, long value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, Long value) {
		put(key, value == null ? null : String.valueOf(value));
	}

	/**
	 * 追加字段，同一个键可以出现多次
	 */
	public void add(String key, String value) {
		if (key != null && value != null) {
			fields.add(new String[] { key, value });
		}
	}

	/**
	 * 设置上传文件
	 */
	public void put(String key, File file) throws FileNotFoundException {
		// Unlike putImage, this throws instead of skipping. The message is the absolute path, or
		// the key when file is null.
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(file == null ? key : file.getAbsolutePath());
		}
		putFile(key, file, TYPE_FILE);
	}

	/**
	 * 设置上传图片，文件不存在时忽略
	 */
	public void putImage(String key, File file) {
		if (file != null && file.isFile()) {
			putFile(key, file, TYPE_IMAGE);
		}
	}

	private void putFile(String key, File file, MediaType type) {
		remove(key);
		files.add(new Object[] { key, file, type });
	}

	/**
	 * Stored keys are never null because add filters nulls, so equals is never called on null. A
	 * null key matches nothing.
	 */
	private void remove(String key) {
		for (Iterator<String[]> it = fields.iterator(); it.hasNext();) {
			if (it.next()[0].equals(key)) {
				it.remove();
			}
		}
		for (Iterator<Object[]> it = files.iterator(); it.hasNext();) {
			if (it.next()[0].equals(key)) {
				it.remove();
			}
		}
	}

	public RequestBody toRequestBody() {
		// With no files the body is URL-encoded. As soon as one file is present, every field
		// becomes a multipart part instead, fields first and then files, each in insertion order.
		if (files.isEmpty()) {
			FormEncodingBuilder builder = new FormEncodingBuilder();
			for (String[] f : fields) {
				builder.add(f[0], f[1]);
			}
			return builder.build();
		}
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (String[] f : fields) {
			builder.addFormDataPart(f[0], f[1]);
		}
		for (Object[] f : files) {
			File file = (File) f[1];
			// Each file part uses the file's own name as its filename and the media type chosen
			// when it was added.
			builder.addFormDataPart((String) f[0], file.getName(), RequestBody.create((MediaType) f[2], file));
		}
		return builder.build();
	}

	public void clear() {
		fields.clear();
		files.clear();
	}
}
