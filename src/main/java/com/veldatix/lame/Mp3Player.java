/*
 * Plays an audio file on a worker thread using MediaPlayer and reports the end through a Handler
 * message. stop clears bRun and waits until the worker's finally block clears isPlaying, so play
 * starts a new worker only after the old player is released.
 */
package com.veldatix.lame;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.brareno.app.hanting.Debug;

import java.util.ArrayList;

public class Mp3Player {

	private MediaPlayer player = null;
	private volatile boolean isPlaying = false;
	private volatile boolean bRun = false;
	//用于回调
	private Handler mHandler= null;
	private String mCallback=null;
	
	public Mp3Player(){
		isPlaying=false;
		mHandler=null;
		mCallback=null;
	}
	
	public void play(final String fn) {

		if(bRun){
			stop();
		}
		
		bRun = true;
		isPlaying = true;
		
		new Thread(){
			public void run(){
				try {
					player = new MediaPlayer();  
					player.setDataSource(fn);
					player.prepare();
					player.start(); 

					// Polls every 50 ms, so stop takes effect within about one interval; the loop
					// also exits when playback ends on its own.
					while(bRun && player.isPlaying()){
						Thread.sleep(50);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (player != null){
						try {
							// stop throws IllegalStateException if setDataSource or prepare
							// failed; release still runs.
							player.stop();
						} catch (IllegalStateException ex) {
							// never prepared: nothing to stop
						}
						player.release();
					}
					player = null;
					bRun = false;
					isPlaying = false;
					
					// The message has what 3 and obj set to a list of the callback name and empty
					// data.
					if(mHandler!=null&&mCallback!=null&&mCallback.length() > 0){	
						execJsFunc(mCallback,"");
						Debug.debugLog("play end callback");
					}
				}
			}
		}.start();
	}
	
	public boolean isPlaying(){
		return isPlaying;
	}
	
	public void stop(){
		bRun = false;
		
		while(isPlaying){
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}
	}
	
	public void setCallback(Handler handle,String callback){
		mHandler = handle;
		mCallback = callback;
	}
	private void execJsFunc(String fun,String data){
		
		Message msg = new Message();
		msg.what = jsMsg;
		
		ArrayList<String> list = new ArrayList<String>();	
		list.add(fun);
		list.add(data);
			
		msg.obj = list;
		
		mHandler.sendMessage(msg);
	}

	private final static int jsMsg = 3;
}
