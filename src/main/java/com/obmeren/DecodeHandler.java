package com.obmeren;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.obmeren.camera.CameraManager;

/**
 * Handler decodes received frames and determine vin code.
 * 
 */
final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();
	private final CaptureActivity activity;
	private CameraManager cameraManager = CameraManager.get();

	public native int add(int a, int b);
	public native int subtract(int a, int b);
	public native String findvin(byte[] data, int left, int top, int width, int height);
	public native String findDataMatrixVin(byte[] data, int left, int top, int width, int height);

	DecodeHandler(CaptureActivity activity) {
	  this.activity = activity;
	  // The native methods are bound from this library, so it must be loaded before the first
	  // decode. It is loaded again for each new handler.
	  System.loadLibrary("vinlib-shared");
	}

	@Override
	public void handleMessage(Message message) {
	  switch (message.what) {
	  	case R.id.decode:
	  		decode((byte[]) message.obj, message.arg1, message.arg2);
	  		break;
	  	case R.id.quit:
	  		// Stops the looper of the thread handling this message, which ends all further
	  		// decoding there.
	  		Looper.myLooper().quit();
	  		break;
	  	}
	  }
	  
	  private void decode(byte[] data, int width, int height) {
	    
		Rect frmRect = cameraManager.getFramingRect();
		// The framing rectangle's left and top are passed as offsets into the whole frame of width
		// by height.
		String barDecodeOutput_String = findvin(data, frmRect.left, frmRect.top, 
		    width, height);
		// The code treats N the same as null, as no result, and only in that case tries the Data
		// Matrix reader.
		if(barDecodeOutput_String==null || barDecodeOutput_String.equals("N")) {

			barDecodeOutput_String = findDataMatrixVin(data, frmRect.left, frmRect.top, 
			    width, height).trim();
			    
			 System.gc();
			 
			 if (barDecodeOutput_String != null && barDecodeOutput_String.length() > 0 && !barDecodeOutput_String.equals("N")) {	
			  barDecodeOutput_String = barDecodeOutput_String.replace("I", "");
			  if (barDecodeOutput_String.length() > 17 ){
			    barDecodeOutput_String = barDecodeOutput_String.substring(0,17);         
			}

			  //vibrate the phone
			  Vibrator v = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
			  v.vibrate(200);             
			  // The VIN travels both as the message object and in the bundle under barcode_bitmap,
			  // so the receiver can read either.
			  Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, barDecodeOutput_String);
			  Bundle bundle = new Bundle();
			  bundle.putString("barcode_bitmap", barDecodeOutput_String);
			  message.setData(bundle);
			  message.sendToTarget();
			 }
			 else {
			       // A failure carries no payload, only the decode_failed code.
			       Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
	       		   message.sendToTarget();
			 }  
		}
		else {
			barDecodeOutput_String = barDecodeOutput_String.replace("I", "");
			if (barDecodeOutput_String.length() > 17 ){
				barDecodeOutput_String = barDecodeOutput_String.substring(0,17);
			}
			Vibrator v = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(200);

			Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, barDecodeOutput_String);

			Bundle bundle = new Bundle();
			bundle.putString("barcode_bitmap", barDecodeOutput_String);
	
			message.setData(bundle);
			message.sendToTarget();
		}	

	}

}
