/*
 * Drives the bridge as the page would: recording, playing, stopping and uploading, with
 * Robolectric shadows feeding the microphone and the media player. Callbacks to the page show up
 * as javascript: URLs on the WebView shadow. awaitPageCall polls for them while idling the main
 * looper, because they may arrive later.
 */
package com.brareno.app.hanting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import stubs.UploadServer;

/** The page's recording bridge, as MainActivity attaches it. */
@RunWith(RobolectricTestRunner.class)
public class RecordUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ShadowWebView page;
	private RecordUtil bridge;

	@Before
	public void startApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		page = shadowOf(webView);
		bridge = (RecordUtil) page.getJavascriptInterface("RecordUtil");
		// Deletes a recording left by an earlier test, so that uploadWithoutRecordingTellsThePage
		// finds no file.
		new File(bridge.getfilename()).delete();
	}

	/** Records a 440 Hz tone for a moment and returns the MP3 file. */
	private File record() throws Exception {
		ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
			private long sample;

			@Override
			public int readInByteArray(byte[] data, int offset, int length, boolean blocking) {
				for (int i = 0; i + 1 < length; i += 2, sample++) {
					// Amplitude 8000 of the 16-bit range, with 16000 samples per second. sample
					// keeps counting across reads, so the wave continues from one read to the
					// next.
					short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
					// Low byte first (little-endian): 8000 is 0x1F40, so it is written as 0x40,
					// then 0x1F.
					data[offset + i] = (byte) value;
					data[offset + i + 1] = (byte) (value >> 8);
				}
				// Reports whole samples only; a requested length of 7 fills and reports 6 bytes.
				return length & ~1;
			}
		});
		assertEquals(0, bridge.startRecord());
		assertTrue(bridge.recording());
		Thread.sleep(300);
		assertEquals(0, bridge.stopRecord());
		assertFalse(bridge.recording());
		return new File(bridge.getfilename());
	}

	/** Runs the main looper until the page is called with the function, and returns the data it got. */
	private String awaitPageCall(String function) throws Exception {
		String prefix = "javascript:" + function + "('";
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String url = page.getLastLoadedUrl();
			if (url != null && url.startsWith(prefix)) {
				// Cuts off the prefix and the closing "')"; for javascript:onEnd('') this leaves
				// "".
				return url.substring(prefix.length(), url.length() - 2);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the page was not called with " + function + ", last: " + page.getLastLoadedUrl());
	}

	@Test
	public void recordsTheVoiceToMp3() throws Exception {
		File mp3 = record();

		assertTrue(mp3.getName().endsWith(".mp3"));
		byte[] bytes = Files.readAllBytes(mp3.toPath());
		assertTrue(bytes.length > 1000);
		// An MP3 frame begins with 11 set sync bits: a first byte of 0xFF and the top three bits
		// of the second byte.
		assertEquals(0xFF, bytes[0] & 0xFF);
		assertEquals(0xE0, bytes[1] & 0xE0);
	}

	@Test
	public void playsTheRecordingAndCallsThePageWhenStopped() throws Exception {
		File mp3 = record();
		// Registers the recording with the player shadow as a 10000 ms clip with no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));

		// play gets an empty path and still returns 0. After the explicit stop(), the page is
		// expected to receive onEnd with empty data.
		assertEquals(0, bridge.play("", "onEnd"));
		assertTrue(bridge.playing());
		assertEquals(0, bridge.stop());
		assertFalse(bridge.playing());
		assertEquals("", awaitPageCall("onEnd"));

		assertEquals(-1, bridge.play(folder.getRoot() + "/none.mp3", "onEnd"));
	}

	@Test
	public void aFileThatWillNotPlayEndsThePlayback() throws Exception {
		File broken = folder.newFile("broken.mp3");
		// Makes the player shadow throw this IOException when it is given this path.
		ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("undecodable"));
		// Like a device: stop() before prepare() throws.
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
		try {
			// play still returns 0; the failure shows up only later, as the onEnd call and
			// playing() turning false.
			assertEquals(0, bridge.play(broken.getPath(), "onEnd"));
			assertEquals("", awaitPageCall("onEnd"));
			assertFalse(bridge.playing());
		} finally {
			System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
		}
	}

	@Test
	public void uploadsTheRecordingAndAnswersThePage() throws Exception {
		File dir = folder.newFolder("uploads");
		HttpServer server = UploadServer.start(0, dir);
		try {
			File mp3 = record();
			// Only a host and port are given. The checks below need the file part to reach
			// UploadServer's /upload.php.
			bridge.postFile("127.0.0.1:" + server.getAddress().getPort(), "onUpload");

			JSONObject answer = new JSONObject(awaitPageCall("onUpload"));
			assertEquals(1, answer.getInt("status"));
			JSONObject recordset = answer.getJSONObject("recordset");
			assertEquals(mp3.length(), recordset.getLong("size"));
			// The saved copy must equal the recording byte for byte.
			assertArrayEquals(Files.readAllBytes(mp3.toPath()),
					Files.readAllBytes(new File(dir, recordset.getString("file")).toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void uploadGoesToASecureServerAsGiven() throws Exception {
		record();
		// This plain socket never answers the TLS handshake, so the upload can only fail.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(10000);
			bridge.postFile("https://127.0.0.1:" + server.getLocalPort(), "onUpload");
			try (Socket client = server.accept()) {
				assertEquals(0x16, client.getInputStream().read()); // a TLS handshake
			}
		}
		assertEquals(0, new JSONObject(awaitPageCall("onUpload")).getInt("status"));
	}

	@Test
	public void uploadWithoutRecordingTellsThePage() throws Exception {
		// startApp deleted the recording, so the page is expected to get status 0 with the message
		// checked below.
		bridge.postFile("127.0.0.1:1", "onUpload");

		JSONObject answer = new JSONObject(awaitPageCall("onUpload"));
		assertEquals(0, answer.getInt("status"));
		assertEquals("录音文件不存在", answer.getString("msg"));
	}
}
