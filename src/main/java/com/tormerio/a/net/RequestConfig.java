/*
 * Mutable bag of request settings that HttpConnection reads within the same package: URL, method,
 * headers, query params, upload source, download target, timeouts, buffer sizes and multipart
 * parts. The defaults are GET, caching off, redirects followed, 15000 and 30000 for the connect
 * and read timeouts, and 8192-byte buffers. Only some fields have setters; the rest are
 * package-private.
 */
package com.tormerio.a.net;

import com.tormerio.core.net.http.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one HttpConnection sends and where its response goes. HttpConnection opens uploadStream
 * from uploadFile and downloadOutput from downloadFile when it runs.
 */
public class RequestConfig {

	/**
	 * Request headers; a name may hold several values. A User-Agent header is the agent sent.
	 */
	public class Headers {
		/**
		 * LinkedHashMap keeps header names in the order they were first added.
		 */
		private final Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();

		public void add(String name, String value) {
			List<String> values = map.get(name);
			if (values == null) {
				values = new ArrayList<String>();
				map.put(name, values);
			}
			values.add(value);
			// Names match case-insensitively here but not as map keys: add("user-agent", "A") then
			// add("User-Agent", "B") stores two keys and leaves userAgent as "B".
			if (name.equalsIgnoreCase("User-Agent")) {
				userAgent = value;
			}
		}

		public Map<String, List<String>> toMap() {
			// Returns the map itself, not a copy, so a caller's changes alter the headers.
			return map;
		}
	}

	String url;
	HttpMethod method = HttpMethod.GET;
	final Headers headers = new Headers();
	Map params;
	File uploadFile;
	InputStream uploadStream;
	File downloadFile;
	OutputStream downloadOutput;
	Boolean useCaches = Boolean.FALSE;
	int connectTimeout = 15 * 1000;
	int readTimeout = 30 * 1000;
	Boolean followRedirects = Boolean.TRUE;
	String userAgent;
	int uploadBufferSize = 8192;
	int downloadBufferSize = 8192;
	List multiParts;

	public RequestConfig(String url) {
		this.url = url;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setDownloadFile(File downloadFile) {
		this.downloadFile = downloadFile;
	}

	/**
	 * These bytes are what a POST or PUT uploads.
	 */
	public void setBody(byte[] body) {
		// Replaces any earlier stream; the array is wrapped, not copied, so changing it before the
		// upload changes what is sent.
		this.uploadStream = new ByteArrayInputStream(body);
	}

	/**
	 * MultiPart items, sent by a POST that has no body.
	 */
	public void setMultiParts(List multiParts) {
		this.multiParts = multiParts;
	}

	/**
	 * Added to the URL's query, for every method.
	 */
	public void setParams(Map params) {
		this.params = params;
	}
}
