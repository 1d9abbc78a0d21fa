/*
 * Shows a page from the app's assets in a WebView and gives its JavaScript a RecordUtil object
 * under the name RecordUtil. Work done off the page reports back through the main-thread handler,
 * which turns each message into a javascript: URL that calls a page function with one string
 * argument.
 */
package com.brareno.app.hanting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import java.util.ArrayList;

public class MainActivity extends Activity {
	private WebView webView;

	// RecordUtil and Mp3Player send what 3 with obj holding [function name, data]; it runs in the page.
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				@SuppressWarnings("unchecked")
				ArrayList<String> list = (ArrayList<String>) msg.obj;
				// For the list ["onDone", "x"] this loads javascript:onDone('x'); the data goes
				// between single quotes as it is given.
				webView.loadUrl("javascript:" + list.get(0) + "('" + list.get(1) + "')");
			}
		}
	};

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new RecordUtil(this, webView, handler), "RecordUtil");
		webView.loadUrl("file:///android_asset/index.html");
	}
}
