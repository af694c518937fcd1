/*
 * Robolectric tests for the 4x1 player-control widget, created through the shadow widget manager
 * and inspected once its views are built. One test checks that the play/pause and next buttons get
 * drawables. The other checks the default background, then follows the configure activity named in
 * the provider XML. It moves the opacity bar to its far end, pauses the screen, and checks that
 * the background turns opaque.
 */
package com.h6ah4i.android.music_visualizer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.h6ah4i.android.music_visualizer.preference.settings.AppWidgetPreferences;
import com.h6ah4i.android.preference.PreferenceHeaders;
import com.h6ah4i.android.preference.SeekBarWidgetIds;
import com.h6ah4i.android.music_visualizer2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlAppWidgetTest {
	/** The provider's update reaches the application's widget manager, which builds the views on a background task. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of a 50 ms sleep followed by a main-looper idle give about a second for
		// background work to post its results back to the main thread.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void addedWidgetGetsItsPlayerControls() throws InterruptedException {
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		// Creates one widget from this provider and layout and returns its id in the array.
		int[] ids = shadowOf(manager).createWidgets(MusicVisualizerAppWidget4x1Provider.class,
				R.layout.appwidget_layout_4x1_black_text, 1);
		settle();

		View widget = shadowOf(manager).getViewFor(ids[0]);
		assertNotNull(((ImageView) widget.findViewById(R.id.buttonPlayPause)).getDrawable());
		assertNotNull(((ImageView) widget.findViewById(R.id.buttonNext)).getDrawable());
	}

	private static int backgroundColor(AppWidgetManager manager, int id) {
		View container = shadowOf(manager).getViewFor(id).findViewById(R.id.containerAppWidget);
		// Expects the container background to be a GradientDrawable and reads the default colour
		// of its colour state list.
		return ((GradientDrawable) container.getBackground()).getColor().getDefaultColor();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void launcherKeepsTheWidgetItsConfigureScreenSetsUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int id = shadowOf(manager).createWidgets(MusicVisualizerAppWidget4x1Provider.class,
				R.layout.appwidget_layout_4x1_black_text, 1)[0];
		settle();
		// by default the widget stands on a visible background
		assertEquals(0xcc000000, backgroundColor(manager, id));

		// the launcher starts the configure screen that the provider's XML names, with the widget id
		XmlResourceParser xml = context.getResources().getXml(R.xml.widget_provider_4x1);
		// Advances to the first start tag, the root element, whose attributes hold the configure
		// activity.
		while (xml.next() != XmlResourceParser.START_TAG) {
		}
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(context, MusicVisualizerAppWidget4x1Provider.class);
		// The configure class name is read from the XML in the android namespace instead of being
		// written into the test, so the test follows whatever screen the launcher would start.
		info.configure = new ComponentName(context,
				xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
		shadowOf(manager).putWidgetInfo(id, info);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		ActivityController<Activity> controller = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(info.configure.getClassName()), configure).setup();
		assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
		PreferenceActivity activity = (PreferenceActivity) controller.get();

		// the opacity bar's far end makes the background opaque
		AppWidgetPreferences prefs = new AppWidgetPreferences(context,
				new com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences(context, info.provider, id));
		// Builds the preference's row view against the list so the bar inside it can be reached.
		View row = PreferenceHeaders.getHeaderHost(activity).findPreference(prefs.backgroundOpacityKey)
				.getView(null, activity.getListView());
		SeekBar bar = (SeekBar) row.findViewById(SeekBarWidgetIds.seekBar);
		// Calls the bar's listener directly with fromUser true at the bar's maximum, as a drag to
		// the far end would.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax(), true);
		// Leaving the screen pushes the new settings to the widget; settle then waits while the
		// views are rebuilt, and the alpha byte moves from 0xcc to 0xff.
		controller.pause();
		settle();
		assertEquals(0xff000000, backgroundColor(manager, id));
	}
}
