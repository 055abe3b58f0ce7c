package com.nornefen.international_clinic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import com.nornefen.ic.heart.HeartRate;
import com.nornefen.ic.helper.ImageProcessing;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartRateTest extends AppTest {

	@Test
	public void redMeanOfAKnownFrame() {
		// 4x2 luma, then one V,U row: V=128 for the left two columns, V=178 for the right two.
		// R = 1.164 (Y - 16) + 1.596 (V - 128), Y below 16 taken as 16, clamped to 0..255.
		byte[] frame = {
				116, 66, 116, 16,
				(byte) 216, 0, 76, (byte) 255,
				(byte) 128, (byte) 128, (byte) 178, (byte) 128 };
		// row 0: 116.4, 58.2, 116.4 + 79.8, 0 + 79.8 -> 116, 58, 196, 79
		// row 1: 232.8, 0, 69.8 + 79.8, above 255 -> 232, 0, 149, 255
		int expected = (116 + 58 + 196 + 79 + 232 + 0 + 149 + 255) / 8;
		assertEquals(expected, ImageProcessing.decodeYUV420SPtoRedAvg(frame, 4, 2));
	}

	@Test
	public void countsBeatsAtAKnownPaceDrawsTheTraceAndReleasesTheCameraOnPause() {
		ActivityController<HeartRateMonitor> controller = Robolectric.buildActivity(HeartRateMonitor.class).setup();
		HeartRateMonitor monitor = controller.get();
		Camera camera = monitor.camera;
		int width = monitor.size.width, height = monitor.size.height;
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, width * height, frame.length, (byte) 128);

		// 20 frames a second for 8 s, the red mean following a 72 bpm pulse
		double period = 60000.0 / 72;
		for (int ms = 0; ms < 8000; ms += 50) {
			int luma = 116 + (int) Math.round(40 * Math.sin(2 * Math.PI * ms / period));
			Arrays.fill(frame, 0, width * height, (byte) luma);
			shadowOf(camera).invokePreviewCallback(frame);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}

		String shown = text(monitor, R.id.txtHeartRate);
		assertTrue(shown, shown.endsWith(" BPM"));
		int bpm = Integer.parseInt(shown.replace(" BPM", ""));
		assertTrue(shown, Math.abs(bpm - 72) <= 3);

		// The black panel under the rate shows a green trace that rises and falls with the pulse
		Bitmap picture = picture(monitor);
		int[] at = new int[2];
		monitor.heartView.getLocationInWindow(at);
		int rowsWithTrace = 0;
		for (int y = at[1]; y < at[1] + monitor.heartView.getHeight(); y++) {
			for (int x = at[0]; x < at[0] + monitor.heartView.getWidth(); x++) {
				int pixel = picture.getPixel(x, y);
				if (Color.green(pixel) > 128 && Color.red(pixel) < 64 && Color.blue(pixel) < 64) {
					rowsWithTrace++;
					break;
				}
			}
		}
		assertTrue(rowsWithTrace + " rows", rowsWithTrace > monitor.heartView.getHeight() / 4);

		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void aTraceRunsLeftFromThePanelsRightEdgeWithEveryPointAtItsHeight() {
		// 100 points at -2, the panel's top, drawn 2 px apart into a 480x150 panel
		HeartRate view = new HeartRate(context(), null);
		view.setPoints(new ArrayList<Integer>(Collections.nCopies(100, -2)));
		view.layout(0, 0, 480, 150);
		Bitmap picture = Bitmap.createBitmap(480, 150, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		for (int x = 0; x < 480; x++) {
			assertEquals("column " + x, x >= 480 - 2 * 99, Color.green(picture.getPixel(x, 0)) > 128);
			for (int y = 5; y < 150; y++) {
				assertTrue(x + "," + y, Color.green(picture.getPixel(x, y)) <= 128);
			}
		}
	}
}
