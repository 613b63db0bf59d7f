package com.aldano.werewolfkilled.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class NSHttpResponseHandler extends AsyncHttpResponseHandler {

	private static final String LOG_TAG = "TextHttpResponseHandler";

	public NSHttpResponseHandler() {
		this("UTF-8");
	}

	/**
	 * Creates a new handler with given encoding
	 *
	 * @param encoding result string encoding
	 */
	public NSHttpResponseHandler(String encoding) {
		super();
		setCharset(encoding);
	}

	/**
	 * Fired when request was successful
	 *
	 * @param statusCode
	 *            http response status code.
	 * @param headers
	 *            HTTP response headers.
	 * @param responseString
	 *            string response of requested URI.
	 */
	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	/**
	 * Fired when request failed
	 *
	 * @param statusCode
	 *            http response status code.
	 * @param headers
	 *            HTTP response headers.
	 * @param responseString
	 *            string response of requested URI.
	 */
	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
		onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
	}

	/**
	 * Attempts to encode response bytes as string of given charset
	 *
	 * @param charset
	 *            charset to create string with
	 * @param stringBytes
	 *            response bytes
	 * @return String of response bytes in given charset
	 */
	public static String getResponseString(byte[] stringBytes, String charset) {
		try {
			String toReturn = (stringBytes == null ? null : new String(stringBytes, charset));
			// Remove UTF-8 BOM if present
			if (toReturn != null && toReturn.startsWith("\uFEFF")) {
				toReturn = toReturn.substring(1);
			}
			return toReturn;
		} catch (UnsupportedEncodingException e) {

		}
		return null;
	}
}
