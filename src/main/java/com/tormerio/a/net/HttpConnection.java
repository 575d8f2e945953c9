/*
 * Runs one HTTP request per instance, either inline on the caller's thread through runSync or on a
 * new thread whose callbacks go to an Android Handler through runWithHandler or runAsync. Chained
 * setters fill a RequestConfig before the run. execute then opens the upload and download files,
 * builds an HttpClient, sends any upload body or multipart form, reads the status and headers, and
 * streams the body to a file or into memory. Every listener callback goes through post(), which
 * drops it once cancel() has run. Failures are stored in error, returned from execute and, except
 * on cancel, reported through FailureNotifier.
 */
package com.tormerio.a.net;

import android.os.Handler;
import android.text.TextUtils;

import com.tormerio.core.util.HttpError;
import com.tormerio.core.util.Log2;
import com.tormerio.core.net.http.HttpClient;
import com.tormerio.core.net.http.HttpMethod;
import com.tormerio.core.net.http.RequestOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single use: state leaves Init on the first run, and startRequest rejects any later run with -101.
 * Error codes are -1 for other exceptions, -101 for a reused connection, -102 for file access,
 * -103 for a bad URL, -104 for cancel and -105 for stream IO.
 */
public class HttpConnection {

	protected ParamsSource responseHeaders;
	/**
	 * Null until a run fails; startRequest resets it, and isSuccess requires it to be null.
	 */
	protected HttpError error = null;
	/**
	 * startRequest moves this from Init to Running, FailureNotifier sets Failed and cancel sets
	 * Canceled; isSuccess requires Finished.
	 */
	protected RequestState state = RequestState.Init;
	protected ResponseListener listener;
	/**
	 * Written by cancel() and polled by execute between buffer reads and writes, which in async
	 * mode run on the thread startRequest starts; volatile makes the write visible there.
	 */
	volatile boolean canceled = false;
	/**
	 * Set by runSync or runWithHandler; it decides whether post() runs callbacks inline or hands
	 * them to the handler.
	 */
	private boolean sync = false;
	private Handler handler;
	protected ProgressListener progressListener;
	/**
	 * Stays -1 until a response code is read, so isSuccess fails before then because it needs 200
	 * to 399.
	 */
	private int statusCode = -1;
	private String statusMessage = "";
	/**
	 * Until headers arrive this empty map makes getHeader return null; execute then replaces it
	 * with a case-insensitive TreeMap.
	 */
	private Map responseHeaderMap = new HashMap();
	/**
	 * Only the in-memory path fills this, so it stays empty when the body goes to a download file.
	 */
	private byte[] responseBytes = new byte[0];
	private JSONObject responseJson = null;
	protected RequestConfig request;
	protected ConnectionProxy proxy;
	/**
	 * Disconnected in execute's finally block on every exit after it is created.
	 */
	private HttpClient activeRequest;

	public HttpConnection(String url) {
		this(url, HttpMethod.GET);
	}

	public HttpConnection(String url, HttpMethod inMethod) {
		state = RequestState.Init;
		request = new RequestConfig(url);
		request.setMethod(inMethod);
	}

	private void notifyError(HttpError error) {
		post(new FailureNotifier(this, error));
	}

	/**
	 * In async mode a null handler means the callback is dropped without running.
	 */
	private void post(Runnable runnable) {
		// if task canceled, then it should post no more task and no more
		// response to the caller
		if (canceled) {
			return;
		}
		runnable = new CallbackRunnable(this, runnable);
		if (sync) {
			runnable.run();
		} else if (handler != null) {
			handler.post(runnable);
		}
	}

	/**
	 * Enforces single use: any state other than Init, including Canceled, yields -101; after
	 * cancel() the failure callback is also dropped by post. In sync mode execute runs here and
	 * its error is returned; in async mode null comes back at once and results arrive only through
	 * callbacks.
	 */
	private HttpError startRequest() {
		error = null;
		if (state != RequestState.Init) {
			error = new HttpError(-101, "Connection has run!");
			notifyError(error);
			return error;
		}

		state = RequestState.Running;
		if (sync) {
			return execute();
		} else {
			new Thread(new ExecuteTask(this)).start();
			return null;
		}
	}

	/**
	 * Drops the references so callbacks already queued on the handler find no listener; cancel is
	 * its only caller.
	 */
	private void cleanListeners() {
		Log2.log("SharpLog", "cleanListener");
		this.listener = null;
		this.proxy = null;
		this.progressListener = null;
		this.responseHeaders = null;
	}

	public HttpConnection setConnectTimeout(int timeOut) {
		request.setConnectTimeout(timeOut);
		return this;
	}

	public HttpConnection setListener(ResponseListener responseListener) {
		this.listener = responseListener;
		return this;
	}

	public HttpConnection setDownloadFile(File downloadFile) {
		request.setDownloadFile(downloadFile);
		return this;
	}

	public HttpConnection setBody(String body) {
		// String.getBytes() with no argument encodes with the platform default charset.
		request.setBody(body.getBytes());
		return this;
	}

	public HttpConnection addHeader(String name, String value) {
		request.headers.add(name, value);
		return this;
	}

	/**
	 * execute sends these parts only for POST with no upload stream, and it treats each entry as a
	 * MultiPart.
	 */
	public HttpConnection setMultiParts(List parts) {
		request.setMultiParts(parts);
		return this;
	}

	/**
	 * A non-empty map makes execute build the request through the HttpClient factory methods
	 * instead of the plain constructor.
	 */
	public HttpConnection setParams(Map map) {
		request.setParams(map);
		return this;
	}

	/**
	 * Returns null instead of throwing when the body is not a JSON object; bytes are decoded with
	 * the default charset.
	 */
	protected JSONObject parseJson(byte[] bytes) {
		JSONObject json = null;
		try {
			json = new JSONObject(new String(bytes));
		} catch (JSONException e) {
			if (Log2.isDebugEnabled()) {
				Log2.debug(e.toString());
			}
		}
		return json;
	}

	/**
	 * Blocks until execute ends; callbacks run inline on this thread before it returns, so
	 * isSuccess and getError can be read right after.
	 */
	public void runSync() {
		sync = true;
		startRequest();
	}

	public void runWithHandler(Handler handler) {
		sync = false;
		this.handler = handler;
		startRequest();
	}

	public HttpConnection setReadTimeout(int readTimeOut) {
		request.setReadTimeout(readTimeOut);
		return this;
	}

	public String getHeader(String key) {
		return (String) responseHeaderMap.get(key);
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one.
	 */
	public void runAsync() {
		runWithHandler(new Handler());
	}

	public boolean isSuccess() {
		// The non-short-circuit & gives the same result as && here. A 304 counts as success, a 404
		// does not, and a canceled run fails because its state is Canceled.
		return state == RequestState.Finished & error == null & (statusCode >= 200 && statusCode < 400);
	}

	public long getContentLength() {
		long contentLength = 0;
		try {
			// getHeader returns null when the header is absent, parseLong then throws, and the
			// result falls back to 0; a non-numeric value does the same.
			contentLength = Long.parseLong(getHeader("Content-Length"));
		} catch (Exception x) {
		}
		return contentLength;
	}

	public String getResponseText() {
		// Empty for download-file runs; decoded with the default charset.
		return new String(responseBytes);
	}

	public JSONObject getJson() {
		return responseJson;
	}

	public HttpError getError() {
		return error;
	}

	/**
	 * A cancel before the response code is read makes execute return -104. A cancel during the
	 * body read stops the loop, and execute returns null while post drops the finished callback.
	 */
	public void cancel() {
		Log2.log("SharpLog", "cancel has been invoked");
		state = RequestState.Canceled;
		canceled = true;
		// release listeners to ensure no callback will be invoked
		cleanListeners();
	}

	/**
	 * Returns null on success, or else the HttpError it also stores in error; runs on the caller's
	 * thread in sync mode and through ExecuteTask otherwise.
	 */
	protected HttpError execute() {
		if (canceled) {
			error = new HttpError(-104, "connection is canceled");
			return error;
		}
		try {
			HttpClient.validateUrl(request.url);
		} catch (Exception e1) {
			error = new HttpError(-103, "URL is invalid:" + e1.getMessage());
			notifyError(error);
			return error;
		}
		// The opened stream is read and closed only in the POST and PUT branch below.
		if (request.uploadFile != null) {
			try {
				request.uploadStream = new BufferedInputStream(new FileInputStream(request.uploadFile));
			} catch (FileNotFoundException e) {
				error = new HttpError(-102, "upload file not found");
				notifyError(error);
				return error;
			}
		}

		if (request.downloadFile != null) {
			try {
				// Removes any earlier file before FileOutputStream creates it again; a path that
				// cannot be opened, such as one with a missing parent directory, ends as -102.
				request.downloadFile.delete();
				request.downloadOutput = new BufferedOutputStream(new FileOutputStream(request.downloadFile));
			} catch (FileNotFoundException e) {
				error = new HttpError(-102, "download file can't access");
				notifyError(error);
				return error;
			}
		}

		try {
			// With parameters the factory methods build the request. A method outside these five
			// leaves activeRequest null, so the next step throws and the outer catch reports -1.
			if (request.params != null && request.params.size() > 0) {
				switch (request.method) {
				case POST:
					activeRequest = HttpClient.post(request.url, request.params, true);
					break;
				case PUT:
					activeRequest = HttpClient.put(request.url, request.params, true);
					break;
				case GET:
					activeRequest = HttpClient.get(request.url, request.params, true);
					break;
				case DELETE:
					activeRequest = HttpClient.delete(request.url, request.params, true);
					break;
				case HEAD:
					activeRequest = HttpClient.head(request.url, request.params, true);
					break;
				default:
					break;
				}
			} else {
				activeRequest = new HttpClient(request.url, request.method);
			}

			activeRequest.setUseCaches(request.useCaches.booleanValue());
			activeRequest.setConnectTimeout(request.connectTimeout);
			activeRequest.setReadTimeout(request.readTimeout);
			activeRequest.setFollowRedirects(request.followRedirects.booleanValue());
			activeRequest.setUserAgent(request.userAgent);

			// Several values for one name are joined into one header, so Accept values a and b
			// become "a;b".
			Map<String, List<String>> headerMap = request.headers.toMap();
			if (headerMap != null && !headerMap.isEmpty()) {
				for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
					List<String> list = entry.getValue();
					if (list != null && list.size() > 0) {
						String name = entry.getKey();
						// the user agent is set separately above
						if (!name.equalsIgnoreCase("User-Agent")) {
							StringBuilder sb = new StringBuilder(list.get(0));
							for (int h = 1; h < list.size(); h++) {
								sb.append(";" + list.get(h));
							}
							activeRequest.setHeader(name, sb.toString());
						}
					}
				}
			}
			// A raw upload stream takes priority over multipart parts, and multipart is used only
			// for POST.
			if ((request.method == HttpMethod.POST) || (request.method == HttpMethod.PUT)) {
				if (request.uploadStream != null) {
					InputStream uploadIn = new BufferedInputStream(request.uploadStream, request.uploadBufferSize);
					try {
						activeRequest.prepareUpload();
						RequestOutputStream out = activeRequest.getOutputStream();
						byte[] data = new byte[request.uploadBufferSize];
						int len = -1;
						while ((len = uploadIn.read(data)) != -1) {
							// stop uploading; the cancel check below reports it
							if (canceled) {
								break;
							}
							out.write(data, 0, len);
							// Each progress task carries only this chunk's byte count, not a
							// running total.
							post(new UploadProgressTask(this, len));
						}
					} catch (IOException x1) {
						error = new HttpError(-105, "Upload File Exception:" + x1.getMessage());
						notifyError(error);
						return error;
					} finally {
						try {
							uploadIn.close();
							request.uploadStream.close();
						} catch (IOException e) {
						}
					}
				} else if (request.method == HttpMethod.POST && request.multiParts != null && request.multiParts.size() > 0) {
					try {
						for (MultiPart mPart : (List<MultiPart>) request.multiParts) {
							if (mPart.isFile()) {
								activeRequest.setProgressListener(new UploadProgressListener(this));
								InputStream formIn = mPart.getInputStream();
								// A part without its own stream is read from its file; a missing
								// file ends the run as -102.
								if (formIn == null) {
									try {
										formIn = new BufferedInputStream(new FileInputStream(mPart.getFile()));
									} catch (FileNotFoundException e) {
										error = new HttpError(-102, "upload file not found");
										notifyError(error);
										return error;
									}
								}
								activeRequest.addFilePart(mPart.getName(), mPart.getFileName(), mPart.getContentType(), formIn);
							} else {
								activeRequest.addFormField(mPart.getName(), mPart.getValue());
							}
						}
					} catch (IOException x2) {
						error = new HttpError(-105, "Upload Multi Parts IO Exception:" + x2.getMessage());
						notifyError(error);
						return error;
					}
				}
			}

			// Catches a cancel during upload before the response is requested, returning -104
			// without a failure callback.
			if (canceled) {
				error = new HttpError(-104, "connection is canceled");
				return error;
			}

			statusCode = activeRequest.getResponseCode();
			statusMessage = activeRequest.getResponseMessage();
			Map connectionHeader = activeRequest.getHeaderFields();
			// Header names are case-insensitive; the status line stands under the null key.
			responseHeaderMap = new TreeMap(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
			for (Map.Entry<String, List<String>> entry : (Set<Map.Entry<String, List<String>>>) connectionHeader.entrySet()) {
				// Several values for one header name are joined with commas into one string.
				String values = TextUtils.join(",", entry.getValue());
				responseHeaderMap.put(entry.getKey(), values);
			}
			// From here on, getHeader and getContentLength see the new headers in callbacks.
			post(new HeadersReceivedTask(this));
			// This sits outside the inner try, so an IOException from getInputStream reaches the
			// outer catch as -1, not -105.
			InputStream downloadStream = new BufferedInputStream(activeRequest.getInputStream(), request.downloadBufferSize);
			byte[] data = new byte[request.downloadBufferSize];
			int len = -1;
			long offset = 0;
			// Without Content-Length this is 0. With a 1024-byte buffer and a 3000-byte body,
			// reads could report offsets 1024, 2048 and 3000 against cl 3000.
			long cl = this.getContentLength();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				while ((len = downloadStream.read(data)) != -1) {
					if (canceled) {
						break;
					}
					// Copied because data is overwritten by the next read while the posted task
					// may run later on the handler thread.
					byte[] buffer = new byte[len];
					System.arraycopy(data, 0, buffer, 0, len);
					offset += buffer.length;
					if (request.downloadOutput == null) {
						baos.write(buffer);
					} else {
						request.downloadOutput.write(buffer);
					}
					post(new DataReceivedTask(this, buffer, offset, cl));
				}
				// A canceled in-memory run still keeps the bytes read before the loop broke.
				if (request.downloadOutput == null) {
					responseBytes = baos.toByteArray();
					responseJson = parseJson(responseBytes);
				}
			} catch (IOException e) {
				error = new HttpError(-105, "Get Response Data Bytes, Exception:" + e.getMessage());
				notifyError(error);
				return error;
			} finally {
				try {
					downloadStream.close();
					baos.close();
					if (request.downloadOutput != null) {
						request.downloadOutput.flush();
						request.downloadOutput.close();
					}
				} catch (IOException e) {
				}
			}
			// Posted only after the body loop ends without an IOException.
			post(new FinishedTask(this));
		} catch (Exception e) {
			// Any other exception, including a null activeRequest, ends the run here as -1.
			error = new HttpError(-1, "Exception:" + e.getMessage());
			notifyError(error);
			return error;
		} finally {
			// Runs on every return from the try, including the -102 and -105 returns inside it.
			if (activeRequest != null) {
				activeRequest.disconnect();
			}
			// Closes the download file on every path too; a second close does nothing.
			if (request.downloadOutput != null) {
				try {
					request.downloadOutput.close();
				} catch (IOException e) {
				}
			}
		}
		// Null tells startRequest that no error occurred.
		return null;
	}
}
