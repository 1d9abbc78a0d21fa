/*
 * A worker thread reads PCM from the microphone, encodes each chunk with LAME and appends the MP3
 * bytes to the file until bRun is cleared. The two volatile flags are shared with that thread:
 * bRun asks the loop to end, while isRecording stays true until the file is closed, and that is
 * what stop() polls.
 */
package com.veldatix.lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.brareno.app.hanting.Debug;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;

/**
 * Records the microphone (mono, 16-bit PCM) on a worker thread and encodes it with LAME into one MP3 file.
 */
public class RecordToMp3 {

	private final String mFileName;
	private final int mSampleRate;
	private volatile boolean isRecording = false;
	private volatile boolean bRun = false;

	public RecordToMp3(String fileName, int sampleRate){
		mFileName = fileName;
		mSampleRate = sampleRate;
	}

	public void start() {
		if(bRun){
			stop();
		}

		// Both flags are set before the thread starts, so a stop() called right after start()
		// waits for the new thread instead of returning at once.
		bRun = true;
		isRecording = true;

		new Thread(){
			public void run(){
				AudioRecord record = null;
				LameEncoder encoder = null;
				FileOutputStream out = null;
				try {
					int bufferSize = AudioRecord.getMinBufferSize(mSampleRate,
							AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
					record = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
							AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
					// AudioRecord gives little-endian signed samples.
					encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(mSampleRate, 16, 1, true, false));
					byte[] pcm = new byte[encoder.getPCMBufferSize()];
					byte[] mp3 = new byte[encoder.getMP3BufferSize()];
					out = new FileOutputStream(mFileName);
					record.startRecording();

					while(bRun){
						// read is a byte count. Zero or a negative error code skips the write, and
						// the loop reads again while bRun is set.
						int read = record.read(pcm, 0, pcm.length);
						if (read > 0){
							out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
						}
					}
					// Flushes the frames LAME still holds. This runs only when the loop ended
					// through bRun, not after an exception.
					out.write(mp3, 0, encoder.encodeFinish(mp3));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (record != null){
						record.release();
					}
					if (encoder != null){
						encoder.close();
					}
					if (out != null){
						try {
							out.close();
						} catch (Exception e) {
						}
					}
					bRun = false;
					// Cleared last, so a waiting stop() returns only once the file is complete.
					isRecording = false;
					Debug.debugLog("record end: " + mFileName);
				}
			}
		}.start();
	}

	public boolean isRecording(){
		return isRecording;
	}

	/**
	 * Blocks the caller, polling every 50 ms, until the worker has closed the file. If no
	 * recording runs, it returns at once.
	 */
	public void stop(){
		bRun = false;

		while(isRecording){
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}
	}

	public String getFileName(){
		return mFileName;
	}
}
