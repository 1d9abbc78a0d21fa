/*
 * Starts MainActivity under Robolectric and checks several things. The asset page is loaded with
 * JavaScript enabled, and the RecordUtil bridge is attached. A what-3 message sent to the handler
 * becomes a call into the page.
 */
package com.brareno.app.hanting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithPageBridgeAndCallbacks() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		ShadowWebView page = shadowOf(webView);

		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals("file:///android_asset/index.html", page.getLastLoadedUrl());
		assertNotNull(activity.getAssets().open("index.html"));
		assertTrue(page.getJavascriptInterface("RecordUtil") instanceof RecordUtil);

		// The list holds the function name and then its data, in the order MainActivity's handler
		// reads them.
		Message msg = activity.handler.obtainMessage(3, new ArrayList<String>(Arrays.asList("onDone", "x")));
		activity.handler.sendMessage(msg);
		// The handler runs on the main looper, so the message is handled only once that paused
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:onDone('x')", page.getLastLoadedUrl());
	}
}
