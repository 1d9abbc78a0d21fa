/*
 * Fetches the text body of a URL with an HTTP GET through the Apache DefaultHttpClient, trying up
 * to three times. The two shorter overloads fill in a null Context and, for the one-argument form,
 * a 5-second timeout, then delegate to the three-argument method. That method either returns the
 * body of a 200 reply or throws the error from the final failed attempt.
 */
package com.brareno.app.hanting;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
	public static String readContentFromGet(String path) throws Exception {
		return readContentFromGet(null, path, 5);
	}
	
	/**
	 * 从指定地址获取文本内容
	 * @param path 地址
	 * @return 获取的内容
	 * @throws Exception
	 */
	public static String readContentFromGet(String path, int timeoutsecond) throws Exception { 
		return readContentFromGet(null, path, timeoutsecond); 
	}
	
	/**
	 * 从指定地址获取文本内容
	 * @param path 地址
	 * @return 获取的内容
	 * @throws Exception
	 */
	public static String readContentFromGet(Context context, String path, int timeoutsecond) throws Exception { 
		// Stays empty unless some attempt gets a 200 reply.
		String rt = "";
		Exception e = null;
		if (path == null) {
			throw new Exception("request url is null");
		}
		//1、设置网络连接参数
		HttpParams params = new BasicHttpParams();
		// Only the connection timeout is set, in milliseconds; a timeoutsecond of 5 gives 5000.
		HttpConnectionParams.setConnectionTimeout(params, timeoutsecond*1000); //设置连接建立超时 timeoutSeconds 秒
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		
		//2、设置使用 GET 方法获取
		HttpGet get = new HttpGet(path);

		// The same HttpGet is sent up to three times. A 200 reply breaks out of the loop, while
		// any other status or exception records an error and retries.
		for (int i = 0; i < 3; i ++) {
			Debug.debugLog("try times:"+i);
			try {
				//3、执行请求
				HttpResponse response = httpClient.execute(get);
				//4、判断状态码
				if (response.getStatusLine().getStatusCode() == 200) {
					// Clears an error left by an earlier attempt, so a late success still returns
					// normally.
					e = null;
					HttpEntity entity = response.getEntity();
					rt = EntityUtils.toString(entity);
					break;
				} else {
					// A non-200 reply becomes an exception whose message is the response body.
					e = new Exception(EntityUtils.toString(response.getEntity())); 
				}
				
			} catch (Exception ex) {
				e = ex;
			}
		}
		// Runs after the loop and before the return or throw, so the client is shut down on both
		// paths.
		httpClient.getConnectionManager().shutdown(); //断开连接

		Debug.debugLog("get:\""+rt+"\"");
		if (e != null) {
			throw e;
		} else {
			return rt;
		}
	}
}
