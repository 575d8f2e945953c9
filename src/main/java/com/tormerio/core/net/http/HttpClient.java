/*
 * Subclass of the library's HttpRequest that adds setter-style names and one static factory per
 * HTTP method. Each factory appends the params to the URL query, optionally encodes the whole URL,
 * then constructs the request. Settings and headers go on before prepareUpload opens the request
 * body, and parts are then written into it. The progress listener turns the library's running
 * totals into per-chunk lengths.
 */
package com.tormerio.core.net.http;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request and its response, carried out by kevinsawicki's HttpRequest. Library failures
 * come as HttpRequestException; the upload calls rethrow its IOException.
 */
public class HttpClient extends HttpRequest {

	/**
	 * The file part bytes written so far; the library reports this running total.
	 */
	private long written = 0;

	public HttpClient(String url, HttpMethod method) {
		// method.name() is the enum constant's name, so the constants double as HTTP verbs: POST
		// sends "POST".
		super(url, method.name());
	}

	public static void validateUrl(String url) throws MalformedURLException {
		// Building a URL only checks its form and protocol; no connection is opened.
		new URL(url);
	}

	/**
	 * The params are appended to the URL's query, and the whole URL is encoded when asked.
	 */
	private static HttpClient create(String url, Map<?, ?> params, boolean encode, HttpMethod method) {
		// The library's append adds the params as a query, so a URL without a query gets "?a=1"
		// for params {a=1}; encode then runs on the whole string.
		String target = append(url, params);
		return new HttpClient(encode ? encode(target) : target, method);
	}

	public static HttpClient get(String url, Map<?, ?> params, boolean encode) {
		return create(url, params, encode, HttpMethod.GET);
	}

	public static HttpClient post(String url, Map<?, ?> params, boolean encode) {
		return create(url, params, encode, HttpMethod.POST);
	}

	public static HttpClient put(String url, Map<?, ?> params, boolean encode) {
		return create(url, params, encode, HttpMethod.PUT);
	}

	public static HttpClient delete(String url, Map<?, ?> params, boolean encode) {
		return create(url, params, encode, HttpMethod.DELETE);
	}

	public static HttpClient head(String url, Map<?, ?> params, boolean encode) {
		return create(url, params, encode, HttpMethod.HEAD);
	}

	public void setUseCaches(boolean useCaches) {
		useCaches(useCaches);
	}

	public void setConnectTimeout(int timeout) {
		connectTimeout(timeout);
	}

	public void setReadTimeout(int timeout) {
		readTimeout(timeout);
	}

	public void setFollowRedirects(boolean follow) {
		followRedirects(follow);
	}

	/**
	 * A null agent leaves the default one.
	 */
	public void setUserAgent(String userAgent) {
		if (userAgent != null) {
			userAgent(userAgent);
		}
	}

	public void setHeader(String name, String value) {
		header(name, value);
	}

	/**
	 * Opens the request body; headers must be set before.
	 */
	public void prepareUpload() throws IOException {
		openOutput();
	}

	/**
	 * Named in full: the simple name means the library's own nested stream here.
	 */
	public com.tormerio.core.net.http.RequestOutputStream getOutputStream() {
		return new com.tormerio.core.net.http.RequestOutputStream(this);
	}

	/**
	 * Told the length of each chunk that a file part writes.
	 */
	public interface UploadListener {
		void onChunkWritten(int length);
	}

	public void setProgressListener(final UploadListener listener) {
		progress(new UploadProgress() {
			@Override
			public void onUpload(long uploaded, long total) {
				// The library reports running totals, and subtracting the previous total gives
				// each chunk: totals of 8192, 16384 and 20000 report 8192, 8192 and 3616.
				listener.onChunkWritten((int) (uploaded - written));
				written = uploaded;
			}
		});
	}

	public void addFilePart(String name, String fileName, String contentType, InputStream in) throws IOException {
		try {
			part(name, fileName, contentType, in);
		} catch (HttpRequestException e) {
			// Unwraps the library's unchecked HttpRequestException so callers get the IOException
			// itself.
			throw e.getCause();
		}
	}

	public void addFormField(String name, String value) throws IOException {
		try {
			part(name, value);
		} catch (HttpRequestException e) {
			throw e.getCause();
		}
	}

	public int getResponseCode() {
		return code();
	}

	public String getResponseMessage() {
		return message();
	}

	public Map<String, List<String>> getHeaderFields() {
		return headers();
	}

	/**
	 * The body, the error body for codes from 400, or an empty stream when there is none.
	 */
	public InputStream getInputStream() {
		return stream();
	}
}
