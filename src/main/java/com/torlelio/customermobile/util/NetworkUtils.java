/*
 * Builds Apache HttpClient instances with a fixed user agent, a chosen redirect setting and
 * 15-second connect and read timeouts, and runs requests on them. createHttpClient fills in the
 * parameters first, so the plain client and the SSL client share the same settings. executeRequest
 * clears expired pooled connections before each call.
 */
package com.torlelio.customermobile.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkUtils {

	/**
	 * Milliseconds, used for both the connection timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 15000;
	
	public static final HttpClient createHttpClient(boolean isSSL, boolean redirect) {
		HttpParams httpParameters = new BasicHttpParams();
		
		HttpClientParams.setRedirecting(httpParameters, redirect);

		String userAgent = "yihu";
		HttpProtocolParams.setUserAgent(httpParameters, userAgent);

		setTimeout(httpParameters, TIMEOUT);

		HttpClient client;
		// With isSSL, a scheme registry maps http to port 80 and https to port 443 with
		// browser-compatible hostname checks, behind a thread-safe connection manager that threads
		// using this client share.
		if (isSSL) {
			try {
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				SchemeRegistry supportedSchemes = new SchemeRegistry();
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				supportedSchemes.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				supportedSchemes.register(new Scheme("https", sf, 443));

				ClientConnectionManager ccm = new ThreadSafeClientConnManager(
						httpParameters, supportedSchemes);

				client = new DefaultHttpClient(ccm, httpParameters);

			} catch (Exception e) {
				// If building the SSL setup throws, the client falls back to the default scheme
				// configuration with the same parameters.
				client = new DefaultHttpClient(httpParameters);
			}
		} else {
			client = new DefaultHttpClient(httpParameters);
		}

		return client;
	}

	public static void setTimeout(HttpParams httpParameters, int timeout) {

		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);

		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);

	}

	/**
	 * Changes the client's own parameter object, so later requests on that client use the new
	 * timeouts.
	 */
	public static void setTimeout(HttpClient httpclient, int timeout) {
		HttpParams httpParameters = httpclient.getParams();
		setTimeout(httpParameters, timeout);
	}

	public static final HttpResponse executeRequest(HttpClient client,
			HttpUriRequest request) throws IOException {

		try {
			client.getConnectionManager().closeExpiredConnections();
			return client.execute(request);

		} catch (IOException e) {
			// The request is aborted so it stops and gives up its connection before the
			// IOException reaches the caller.
			request.abort();
			throw e;
		}
	}

}
