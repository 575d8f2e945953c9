/*
 * Hands a byte range to the owning client as one request body and turns the client's unchecked
 * request exception back into its IOException cause.
 */
package com.tormerio.core.net.http;

import com.github.kevinsawicki.http.HttpRequest.HttpRequestException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The body of a POST or PUT: the bytes written are sent as the client's request body.
 */
public class RequestOutputStream {
	private final HttpClient client;

	RequestOutputStream(HttpClient client) {
		this.client = client;
	}

	public void write(byte[] buffer, int offset, int length) throws IOException {
		try {
			// Each call makes its own send of only the given range, read straight from the
			// caller's array.
			client.send(new ByteArrayInputStream(buffer, offset, length));
		} catch (HttpRequestException e) {
			// HttpRequestException wraps an IOException, so its cause can be rethrown as the
			// checked exception this method declares.
			throw e.getCause();
		}
	}
}
