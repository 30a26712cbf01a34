/*
 * A process-wide holder for one Camera: openDriver opens it and starts the preview on a surface,
 * and closeDriver stops and releases it. requestPreviewFrame arms a one-shot callback that posts
 * the next frame to the given handler. requestPreviewFrame and getFramingRect use the open camera,
 * so they are called only between openDriver and closeDriver.
 */
package com.obmeren.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera, runs its preview and hands single preview frames to a handler.
 */
public final class CameraManager {

	/**
	 * Created on the first call to get and kept for the life of the process.
	 */
	private static CameraManager cameraManager;
	private Camera camera;
	/**
	 * Set by each request and cleared after one frame, so one request yields at most one message.
	 */
	private Handler previewHandler;
	private int previewMessage;

	/**
	 * Sends one NV21 frame as what = previewMessage, arg1 = width, arg2 = height, obj = data,
	 * then waits for the next request.
	 */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (previewHandler != null) {
				// The size is read from the camera parameters for every frame, so the receiver
				// gets the current preview size.
				Camera.Size size = camera.getParameters().getPreviewSize();
				previewHandler.obtainMessage(previewMessage, size.width, size.height, data)
						.sendToTarget();
				previewHandler = null;
			}
		}
	};

	public static CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// Camera.open() takes the first back-facing camera, and setPreviewDisplay can throw
		// IOException, which CaptureActivity handles by finishing.
		camera = Camera.open();
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field lets a second closeDriver return without touching a released
			// camera.
			camera = null;
		}
	}

	public void requestPreviewFrame(Handler handler, int message) {
		previewHandler = handler;
		previewMessage = message;
		// Android calls a one-shot callback for a single frame and then drops it, so each frame
		// needs a new request.
		camera.setOneShotPreviewCallback(previewCallback);
	}

	/**
	 * The centred part of the frame where the label is aimed: 7/8 of its width, half its height.
	 */
	public Rect getFramingRect() {
		// For a 640x480 preview: left = 40 and top = 120, giving the Rect (40, 120, 600, 360),
		// which is 560x240 px.
		Camera.Size size = camera.getParameters().getPreviewSize();
		int left = size.width / 16;
		int top = size.height / 4;
		return new Rect(left, top, size.width - left, size.height - top);
	}
}
