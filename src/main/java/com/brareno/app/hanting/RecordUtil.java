/*
 * Wraps an MP3 recorder, an MP3 player and an uploader for a WebView page. Recording goes to a
 * fixed file in the external cache directory. Playback uses that file or a given URL, and postFile
 * uploads the file on a background thread. Upload results and errors reach JavaScript through the
 * Handler as message 3, carrying the function name and the data.
 */
package com.brareno.app.hanting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.veldatix.lame.Mp3Player;
import com.veldatix.lame.RecordToMp3;
import com.veldatix.lame.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class RecordUtil {
	private RecordToMp3 mRecorder;
	private Mp3Player player = null;
	private WebView mWebView;
	private Handler mHandler;
	/**
	 * play and stop both synchronize on this lock, so a stop cannot run between play's file check
	 * and the start of playback.
	 */
	private Object playerLock = new Object();
    
    public RecordUtil(Context context, WebView webView, Handler handler)
    {
    	// Every instance records to this same path.
    	String fn = context.getExternalCacheDir()+"/hantingrecord.mp3";
    	Debug.debugLog("fn = "+fn);
    	this.mRecorder = new RecordToMp3(fn, 16000);
    	this.player = new Mp3Player();
    	this.mWebView = webView;
    	this.mHandler = handler;
    }
    
    /**
     * Returns 0 once start has been requested, and -1 only if mRecorder is null.
     */
    public int startRecord()
    {
    	if (mRecorder != null) {
    		mRecorder.start();
    		return 0;
    	}
    	
    	return -1;
    }
    
    public int stopRecord()
    {
    	if (mRecorder != null) {
    		mRecorder.stop();
    		return 0;
    	}
    	return -1;
    }
    
    public boolean recording()
    {
    	if (mRecorder != null) {
    		return mRecorder.isRecording();
    	}
    	return false;
    }
    
    public String getfilename()
    {
    	if (mRecorder != null) {
    		return mRecorder.getFileName();
    	}
    	return "";
    }
    
    public int play(String name,String js_fun)
    {
    	// 如果 name 有值，则播放网络音频，如果没有值，则播放录音
    	Debug.debugLog("nnn name = "+name);
    	synchronized (playerLock) {
	    	if (name == null || name.length() == 0) {
	    		name = getfilename();
	    	}
	    	// 判断是否存在录音文件
	    	if (name != null && name.length() > 0 && player != null && (name.startsWith("http") || new File(name).exists())) {
	    		player.setCallback(mHandler, js_fun);
	    		player.play(name);
	    		return 0;
	    	}
	    	
	    	return -1;
    	}
    }
	
    public boolean playing()
    {
    	if (player != null) {
    		return player.isPlaying();
    	}
    	return false;
    }
    
    /**
     * Returns 0 whenever a player exists, whether or not anything was playing.
     */
    public int stop()
    {
    	synchronized(playerLock) {
	    	if (player != null) {
	    		player.stop();
	    		return 0;
	    	}
    	}
		return -1;
    }
    
    /**
     * Static, so a domain given to any instance's postFile stays in use for every later upload.
     */
    private static String UPLOAD_DOMAIN = "http://upload.example";
    private static final String UPLOAD_API    =  "/upload.php";    
    public void postFile(String domain,String js_fun)
    {   
    	if (domain != null && domain.length() > 0) {
        	if (domain.startsWith("http://") || domain.startsWith("https://")) {
        		UPLOAD_DOMAIN = domain;
        	} else {
        		UPLOAD_DOMAIN = "http://"+domain;
        	}
    	}
    	// 检测是否支持 Javascript 回调函数
    	final boolean bJsCallback =  (js_fun != null && js_fun.length() > 0);
    	if (!bJsCallback) {
    		Debug.debugLog("js callback fun = null");
    	}

        // The file is checked on the calling thread. If it is missing, an error goes to the
        // callback and no thread starts.
        File file = new File(this.getfilename());    
        if (!file.exists()) {
        	if (bJsCallback) {
        		this.postError(js_fun, "录音文件不存在");
        	}
        	return; 
        }     
    	//创建一个将要提交的属性列表 
        List<NameValuePair> nameValuePairs =new ArrayList<NameValuePair>();
        NameValuePair pair = new MyNamePair("mp3",this.getfilename());
        nameValuePairs.add(pair);

    	// The upload runs on a new thread because Android forbids network I/O on the main thread.
    	// Its result goes back through execJsFunc.
    	new Thread(null, new Runnable() {
            @Override
            public void run() {
            	String responseString = "";
            	try {
                    String api_url = UPLOAD_DOMAIN+UPLOAD_API;
                    responseString = UploadUtil.uploadFile(new File(getfilename()), api_url);
                    Debug.debugLog("ret");
    		        Debug.debugLog("ret = "+responseString);
 
        		    if (bJsCallback) 
        		    {
        		    	execJsFunc(js_fun, responseString);
    		        }
            	} catch (Exception e) {    
                    e.printStackTrace();    
                    if (bJsCallback) {
                		postError(js_fun, "返回数据格式异常");
                	}
                }  
            }            
    	}, "").start();
    }
    
    /**
     * Builds {"status":0,"msg":err_str,"recordset":"[]"} and sends it down the same Handler path
     * as a successful response.
     */
    private void postError(String fun, String err_str)
    {
    	try {
    		JSONObject json = new JSONObject();
    		json.put("status", 0);
    		json.put("msg", err_str);
    		json.put("recordset", "[]");
    		execJsFunc(fun, json.toString());
    	} catch (Exception ex) {
			ex.printStackTrace();
    	}
    }
 
    /**
     * Message what=3 carries obj as a list of exactly [function name, data] in that order, so the
     * Handler must read it the same way. Sending a Message lets the worker thread pass the call to
     * the Handler's thread.
     */
    private void execJsFunc(String fun, String data)
    {
    	Message msg = new Message();
    	msg.what = 3;
    	ArrayList<String> list = new ArrayList<String>();
    	list.add(fun);
    	list.add(data);
    	msg.obj = list;
    	mHandler.sendMessage(msg);
    }
    
    /**
     * Minimal NameValuePair that returns the key and value exactly as given to the constructor.
     */
    class MyNamePair implements NameValuePair
    {
    	private String keyStr = ""; 
    	private String valStr = ""; 
    	
    	public MyNamePair(String key,String val)
    	{
    		keyStr = key;
    		valStr = val;
    	}
	
    	@Override
    	public String getValue() {
		return valStr;
    	}
    
    	@Override
    	public String getName() {
		return keyStr;
    	}
	}
}
