/*
 * Drives a GLTestSurfaceView through its surface callbacks by hand and checks that the probe of
 * the GL context reports its maximum texture size through the callback. The same result must also
 * come back from the view's getter.
 */
package com.h6ah4i.android.opengles.test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GLTestSurfaceViewTest {

	@Test
	public void glTestReportsTheContextsLimitsOnTheMainThread() {
		final AtomicReference<TestResultInfo> reported = new AtomicReference<>();
		GLTestSurfaceView view = new GLTestSurfaceView(RuntimeEnvironment.getApplication());
		// The callback keeps the last result reported, so a null value means no report reached it.
		view.setCallback(reported::set);

		// Calling the SurfaceHolder callbacks directly stands in for a real surface being created
		// and sized at 64 x 64 pixels.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 64, 64);
		// The report reaches the callback through the main looper, so idling it runs the delivery
		// before the result is read.
		shadowOf(getMainLooper()).idle();

		TestResultInfo result = reported.get();
		assertNotNull(result);
		assertEquals(4096, result.maxTextureSize);
		assertEquals(result, view.getTestResultInfo());
		view.surfaceDestroyed(view.getHolder());
	}
}
