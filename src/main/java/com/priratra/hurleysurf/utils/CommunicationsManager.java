/*
 * Fetches JSON over HTTP: GET requests return a JSONObject or JSONArray, and a POST sends a
 * JSONObject body and returns a JSONObject. The constructor builds one client on a thread-safe
 * connection manager, and every request uses it. Both GET methods call downloadContent, which
 * checks the status code and passes the body stream to toString for UTF-8 decoding before the
 * caller parses it. Download, status and parse failures are reported as AppException, except a 401
 * reply to the POST, which returns null.
 */
package com.priratra.hurleysurf.utils;

import android.util.Log;

import com.priratra.hurleysurf.AppException;
import com.priratra.hurleysurf.NotAuthorizedException;
import com.newrelic.agent.android.instrumentation.ApacheInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CommunicationsManager {

	private static String TAG = "CommuncationsManager";
	/**
	 * Every request method uses this client; the constructor replaces this default instance with
	 * one built on a pooled connection manager.
	 */
	DefaultHttpClient httpClient = new DefaultHttpClient();
	
	public CommunicationsManager()
	{
		HttpParams params = new BasicHttpParams();
		// Registers plain sockets for http on port 80 and the platform SSL socket factory for
		// https on 443, with browser-compatible hostname checking.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(
		         new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		schemeRegistry.register(new Scheme("https", socketFactory, 443));

		// The thread-safe manager lets the single client serve requests from several threads at
		// once.
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		httpClient = new DefaultHttpClient(cm, params); 
	}
	
	
	
	
	/*
	 * 
	 *  PUBLIC METHODS
	 * 
	 */
	
	public JSONObject getJSONObjectFromUrl(String url, Header... headers) throws AppException
	{
		try {
			// downloadContent has already rejected non-200 replies, so this step only parses; a
			// body that is not a JSON object becomes an AppException.
			return JSONObjectInstrumentation.init(downloadContent(url,headers));			
		} catch(JSONException jsonEx) {
			throw new AppException("Error while parsing JSON",jsonEx);
		} 
	}
	
	public JSONArray getJSONArrayFromUrl(String url, Header... headers) throws AppException
	{
			try{
				return JSONArrayInstrumentation.init(downloadContent(url,headers));
			}
			catch(JSONException jsonEx) {
				throw new AppException("Error while parsing JSON",jsonEx);
			}
	}
	
	
	/*
	 * 
	 *   PRIVATE UTILITY METHODS
	 * 	
	 */
	private String downloadContent(String url, Header... headers) throws AppException
	{
		// Assigned only on the 200 branch; every other path throws, so the read below always has a
		// response stream.
		InputStream is;
		try {
		    HttpGet req = new HttpGet(url);
		    
		    // Null entries in the varargs are skipped, so callers may pass optional headers as
		    // null.
		    for(Header header : headers)
		    	if(header != null)
		    		req.addHeader(header);
		    
		    
		    HttpResponse httpResponse = ApacheInstrumentation.execute(httpClient, req);
		    HttpEntity entity = httpResponse.getEntity();
		    
		    // For 200 the stream stays open and is read after the try; for 403 and other codes the
		    // body is consumed first so the pooled connection is released before throwing.
		    if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		    	is = entity.getContent();
		    else if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN)
		    {
		    	if(entity != null)
		    		entity.consumeContent();
		    	throw new NotAuthorizedException();
		    }
		    else
		    {
		    	if(entity != null)
		    		entity.consumeContent();
		    	throw new AppException("Error while downloading JSON");
		    }
		}
		catch(Exception e)
		{
			throw new AppException("Error while downloading JSON", e);
		}
		
		try{
			// Read failures carry the parse message, so callers see "Error while parsing JSON"
			// even for I/O errors.
			return toString(is);			
		} catch(Exception e) {
			Log.e(TAG, "Error converting result "+e.toString());
			throw new AppException("Error while parsing JSON",e);
		}
	
	}

	/**
	 * Closes the reader, and with it the given stream, once the end is reached; an empty stream
	 * gives an empty string.
	 */
	private String toString(InputStream inputStream) throws UnsupportedEncodingException, IOException
	{
		// Reads the whole stream as UTF-8 text
	    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
	                                                    inputStream,"utf-8"),8);
	    StringBuilder sb = new StringBuilder();
	 
	    // Each read fills up to 1024 chars and only the count actually read is appended, so a
	    // short final chunk adds no leftover characters.
	    final char[] buffer = new char[1024];
	    for(int read = 0; (read=bufferedReader.read(buffer)) != -1; )
	    	sb.append(buffer, 0, read);
	 
	    
	    bufferedReader.close();
	    return sb.toString();
	}

	public JSONObject postJSONForJSONObject(String url, JSONObject parameters, Header... headers) throws AppException {
		HttpPost httppost = new HttpPost(url);
		try {
			// An unsupported encoding is logged and rethrown as AppException before any request is
			// sent.
			httppost.setEntity(new StringEntity(JSONObjectInstrumentation.toString(parameters), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			Log.e(TAG, "Error encoding JSON");
			throw new AppException("Error encoding JSON", e1);
		}
		 // setHeader fixes Content-Type first; caller headers are then appended, so a
		 // caller-supplied Content-Type becomes a second header instead of replacing it.
		 httppost.setHeader("Content-Type","application/json");
		
		for(Header header: headers)
			if(header != null)
				httppost.addHeader(header);
					
			
		// Execute HTTP Post Request
		try {
		    HttpResponse httpResponse = ApacheInstrumentation.execute(httpClient, httppost);
			HttpEntity entity = httpResponse.getEntity();
		    JSONObject jResult;
		    
		    // Unlike the GET path, 401 rather than 403 is the not-authorized case here, and it
		    // returns null instead of throwing, so callers must check for null.
		    if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		    	jResult = JSONObjectInstrumentation.init(toString(entity.getContent()));
		    else if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
		    {
		    	// not authorized
		    	entity.consumeContent();
		    	return null;
		    }
		    else {
		    	// For other codes the response body text becomes the exception message, which the
		    	// catch below wraps under the generic posting message.
		    	throw new AppException(toString(entity.getContent()));
		    }
		    

		    return jResult;
		}
		catch (Exception e) {
		    Log.e(TAG, "Error posting for JSON");
		    e.printStackTrace();
			throw new AppException("Error posting for JSON", e);
		} 
	
	}
}
