package com.jalmetor;

import android.util.Log;

/**
 * Only static native methods; the Java side keeps no per-instance state.
 */
public class FreeStylus {

	static {
		// A failed load is only logged, so the class still initialises. Every native call below
		// then throws UnsatisfiedLinkError.
		try{ 
			System.loadLibrary("jni_freestylus");
		} catch (UnsatisfiedLinkError ule) { 
		    Log.e("HWfreeStylus", "loadLibrary UnsatisfiedLinkError:" + ule.getMessage()); 
		} catch (SecurityException se) { 
		    Log.e("HWfreeStylus", "loadLibrary SecurityException:" + se.getMessage()); 
		}          
	}
	
	
	//set work memory
	public static native int SetWorkSpace(long[] WorkSpace, long WorkSpaceSize);	
		
	//set the range of recognition by Language type	
	public static native int SetRecogRange(long RecogRange);
		
	//get the range of recognition by Language type	
	public static native long GetRecogRange();
		
	//set recognition mode
	public static native int SetRecogMode(int RecogMode);	
	
	//get recognition mode
	public static native int GetRecogMode();	
			
	//set input box
	public static native int SetInputBox(int iLeft , int iTop , int iRight , int iBottom);
	
	//get input box
	public static native short[] GetInputBox();
	
	//start recognition
	public static native int Recognize(short[] InkArray);
		
	//get result
	public static native int GetResult(int iMaxCand, byte[] RecogResult);
	
	//get candidate by position		
	public static native int GetSegCharCand(short[] InkArray, int beginPos, int endPos, byte[] RecogResult);
	
	//get candidate by result block 
	public static native int GetNextBlockResult(int iBlock, byte[] byCandidate);
	
}
