/*
 * HTTP client built on the loopj AsyncHttpClient. Every constructor adds a gzip Accept-Encoding
 * header. The three-argument get and post overrides attach the app's common fields through
 * NetUtils in two ways: get merges them into the query params, and post appends them to the URL
 * while sending the caller's params as they were given. Both pass a null Context to the parent
 * method.
 */
package com.aldano.werewolfkilled.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.conn.scheme.SchemeRegistry;

public class NSAsyncHttpClient extends AsyncHttpClient {

	public static NSAsyncHttpClient nsAsyncHttpClient;

	public NSAsyncHttpClient() {
		super();
		addHeaderParams();
	}

	/**
	 * Called from every constructor after super, so each instance asks for gzip responses,
	 * whatever port or scheme setup it uses.
	 */
	private void addHeaderParams() {
		addHeader("Accept-Encoding", "gzip");

	}

	public NSAsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
		super(fixNoHttpResponseException, httpPort, httpsPort);
		addHeaderParams();
	}

	public NSAsyncHttpClient(int httpPort, int httpsPort) {
		super(httpPort, httpsPort);
		addHeaderParams();
	}

	public NSAsyncHttpClient(int port) {
		super(port);
		addHeaderParams();
	}

	public NSAsyncHttpClient(SchemeRegistry schemeRegistry) {
		super(schemeRegistry);
		addHeaderParams();
	}

	@Override
	public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		// Null params are allowed, because makeCommonPrams creates a new RequestParams in that
		// case.
		params = NetUtils.makeCommonPrams(params);
		return super.get(null, url, params, responseHandler);
	}

	@Override
	public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		// The common fields go into the URL's query string rather than the body, so params carries
		// only the caller's own fields.
		return super.post(null, NetUtils.makePostURL(url), params, responseHandler);
	}

}
