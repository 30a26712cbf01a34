/*
 * Runs CaptureActivity under Robolectric with a shadow camera. Setup calls surfaceCreated by hand,
 * which opens the camera and starts the decode thread. Each test then draws a Code 39 or Data
 * Matrix VIN into a white 640x480 NV21 frame at the framing rectangle and hands it over through
 * the one-shot preview callback. It then waits for the decode thread's reply on the main looper.
 * The tests cover both symbologies, the dropping of "I" and cutting to 17 characters, a blank
 * frame asking for another, and pause stopping the thread and releasing the camera.
 */
package com.obmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.Code39Writer;
import com.obmeren.camera.CameraManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** Frames go through Robolectric's camera to DecodeHandler and the native vinlib-shared. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	private static final String VIN = "1HGCM82633A004352";
	private ActivityController<CaptureActivity> controller;
	private ShadowCamera camera;

	@Before
	public void openCamera() throws Exception {
		controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		SurfaceView preview = controller.get().findViewById(R.id.preview_view);
		// The callbacks registered on Robolectric's fake holder are called here by hand, which
		// opens the camera and starts decoding.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// CameraManager keeps its Camera private, so reflection fetches it to reach its shadow.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		camera = shadowOf((Camera) field.get(CameraManager.get()));
	}

	@After
	public void pause() {
		// A test that already paused has released the camera, so it is not paused a second time.
		if (!camera.isReleased()) {
			controller.pause();
		}
	}

	/** A white 640x480 NV21 frame with the code drawn at the framing rectangle, scale px a module. */
	private byte[] frame(BitMatrix code, int scale) {
		// NV21 is a full-size luma plane followed by a half-size chroma plane: 640*480 + 640*480/2
		// = 460800 bytes.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// 255 makes every luma byte white, and only the luma plane is drawn into below.
		Arrays.fill(frame, (byte) 255);
		// With a 640x480 preview this is (40,120)-(600,360), so the code is drawn from pixel
		// (40,120).
		Rect rect = CameraManager.get().getFramingRect();
		// A null code leaves the frame blank. Otherwise pixel (x,y) takes module (x/scale,
		// y/scale), so each module becomes a scale-by-scale black square.
		for (int y = 0; code != null && y < code.getHeight() * scale; y++) {
			for (int x = 0; x < code.getWidth() * scale; x++) {
				if (code.get(x / scale, y / scale)) {
					// Rows are 640 bytes apart, the frame width, so row r starts at r * 640.
					frame[(rect.top + y) * 640 + rect.left + x] = 0;
				}
			}
		}
		return frame;
	}

	private byte[] code39(String text) {
		// Width 0 lets the writer use its own minimum width, and at scale 2 the 40-row bars are 80
		// px tall.
		return frame(new Code39Writer().encode(text, BarcodeFormat.CODE_39, 0, 40), 2);
	}

	/** Hands the frame over and waits for DecodeHandler's answer on the main looper. */
	private void deliver(byte[] frame) throws InterruptedException {
		camera.invokePreviewCallback(frame);
		// Waits up to 500 × 10 ms = 5 s for the decode thread to post to the main looper. isIdle
		// turns false once a message is queued, and idle then runs it.
		for (int wait = 0; wait < 500 && shadowOf(Looper.getMainLooper()).isIdle(); wait++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String result() {
		assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
		assertTrue(controller.get().isFinishing());
		return shadowOf(controller.get()).getResultIntent().getStringExtra("barcode_bitmap");
	}

	@Test
	public void code39VinComesBack() throws Exception {
		deliver(code39(VIN));
		assertEquals(VIN, result());
	}

	@Test
	public void dataMatrixVinComesBack() throws Exception {
		// Each Data Matrix module is drawn 6 px square.
		deliver(frame(new DataMatrixWriter().encode(VIN, BarcodeFormat.DATA_MATRIX, 26, 26), 6));
		assertEquals(VIN, result());
	}

	@Test
	public void everyIIsDroppedAndTheVinCutTo17() throws Exception {
		// The leading "I" must be removed and the 18 characters left cut to 17, which drops the
		// trailing "X".
		deliver(code39("I" + VIN + "X"));
		assertEquals(VIN, result());
	}

	@Test
	public void blankFrameAsksForTheNextFrame() throws Exception {
		// A blank frame gives decode_failed, which requests the next frame, so the second deliver
		// still reaches the decoder.
		deliver(frame(null, 1));
		assertFalse(controller.get().isFinishing());
		deliver(code39(VIN));
		assertEquals(VIN, result());
	}

	@Test
	public void pauseQuitsDecodingAndReleasesTheCamera() throws Exception {
		controller.pause();
		assertTrue(camera.isReleased());
		// The thread is found by the "decode" name that CaptureActivity gives it, and quit must
		// end its looper within 5 s.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("decode")) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}
}
