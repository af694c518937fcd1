package com.h6ah4i.android.music_visualizer.widget;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.music_visualizer2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlAppWidgetTest {
	@Test
	public void addedWidgetGetsItsPlayerControls() throws InterruptedException {
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		int[] ids = shadowOf(manager).createWidgets(MusicVisualizerAppWidget4x1Provider.class,
				R.layout.appwidget_layout_4x1_black_text, 1);
		// The provider's update reaches the application's widget manager, which builds the views on
		// a background task.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		View widget = shadowOf(manager).getViewFor(ids[0]);
		assertNotNull(((ImageView) widget.findViewById(R.id.buttonPlayPause)).getDrawable());
		assertNotNull(((ImageView) widget.findViewById(R.id.buttonNext)).getDrawable());
	}
}
