/*
 * Opens the camera once the preview surface exists and starts a "decode" thread with its own
 * looper that runs DecodeHandler. It asks CameraManager for one preview frame at a time, delivered
 * to that handler as R.id.decode. Replies reach the main-thread handler that getHandler returns:
 * decode_succeeded ends the activity with the message's data as the OK result, and decode_failed
 * asks for another frame. onPause sends R.id.quit to the decode thread and closes the camera, so
 * decoding stops with the activity.
 */
package com.obmeren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obmeren.camera.CameraManager;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Shows the camera preview and returns the VIN that DecodeHandler finds, under "barcode_bitmap".
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Written on the decode thread and read on the main thread. It is null before surfaceCreated
	 * and again after onPause.
	 */
	private DecodeHandler decodeHandler;

	/**
	 * Built during construction on the main thread, so it binds to the main looper and its
	 * callbacks run there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case R.id.decode_succeeded:
				// The data bundle from the message becomes the extras of the result intent
				// unchanged.
				setResult(RESULT_OK, new Intent().putExtras(message.getData()));
				finish();
				break;
			case R.id.decode_failed:
				// None after onPause, which closed the camera.
				if (decodeHandler != null) {
					CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
				}
				break;
			}
		}
	};

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException e) {
			finish();
			return;
		}
		// DecodeHandler takes the looper of the thread that creates it.
		final CountDownLatch ready = new CountDownLatch(1);
		new Thread("decode") {
			@Override
			public void run() {
				// prepare must come before the handler is built, because a Handler created on a
				// thread without a looper throws.
				Looper.prepare();
				decodeHandler = new DecodeHandler(CaptureActivity.this);
				// The count goes down before loop, because loop does not return until the looper
				// quits.
				ready.countDown();
				Looper.loop();
			}
		}.start();
		try {
			// Blocks the main thread until decodeHandler is set, so the request below has a
			// handler to send the frame to.
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Asks for the first frame only; later requests come from decode_failed.
		CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (decodeHandler != null) {
			// quit goes to the decode thread, and the field is cleared so that a late
			// decode_failed requests no frame from the camera closed below.
			Message.obtain(decodeHandler, R.id.quit).sendToTarget();
			decodeHandler = null;
		}
		// closeDriver does nothing when the camera never opened, for example after an IOException
		// in surfaceCreated.
		CameraManager.get().closeDriver();
	}
}
