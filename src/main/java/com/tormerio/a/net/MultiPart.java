/*
 * Value holder for one multipart section. The two-argument constructor makes a form field, and the
 * four-argument ones make a file part with a file name and content type, read from a File or from
 * an InputStream. Fields a constructor doesn't set stay null, and isFile tells the two kinds
 * apart.
 */
package com.tormerio.a.net;

import java.io.File;
import java.io.InputStream;

/**
 * One part of a multipart POST: a form field, or a file read from its stream or else its file.
 */
public class MultiPart {
	private String name;
	private String value;
	private String fileName;
	private String contentType;
	private File file;
	private InputStream inputStream;

	public MultiPart(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public MultiPart(String name, String fileName, String contentType, File file) {
		this.name = name;
		this.fileName = fileName;
		this.contentType = contentType;
		this.file = file;
	}

	public MultiPart(String name, String fileName, String contentType, InputStream inputStream) {
		this.name = name;
		this.fileName = fileName;
		this.contentType = contentType;
		this.inputStream = inputStream;
	}

	/**
	 * A file part built with a null File or a null stream counts as a form field here.
	 */
	public boolean isFile() {
		return file != null || inputStream != null;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public File getFile() {
		return file;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
