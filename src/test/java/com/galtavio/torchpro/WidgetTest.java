/*
 * Places MyWidgetProvider's widget through Robolectric's AppWidgetManager shadow, with
 * Host.Launcher forwarding provider-wide view updates to that placed widget. It then taps the
 * widget's image twice. After each tap it checks the drawable the launcher shows and the
 * TorchService2 that Host runs or destroys.
 */
package com.galtavio.torchpro;

import static com.galtavio.torchpro.Host.app;
import static com.galtavio.torchpro.Host.camera;
import static com.galtavio.torchpro.Host.runStartedService;
import static com.galtavio.torchpro.Host.destroyStoppedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Launcher.class)
public class WidgetTest {

	@Test
	public void tappingThePlacedWidgetLightsTheTorchAndTheNextTapPutsItOut() {
		// toggleCount is static, so it is set back to 0, which starts the run from the off state
		// the first assertions expect.
		ReflectionHelpers.setStaticField(MyWidgetIntentReceiver.class, "toggleCount", 0);
		ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app()));
		// Places one widget for the provider and returns the id that getViewFor reads back.
		int widget = launcher.createWidget(MyWidgetProvider.class, R.layout.widget_demo);

		tap(launcher, widget);
		assertEquals(R.drawable.widon, image(launcher, widget));
		ServiceController<TorchService2> service = runStartedService(TorchService2.class);
		assertEquals("On", service.getIntent().getStringExtra("action"));
		Camera camera = camera(service.get());
		assertEquals(Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

		tap(launcher, widget);
		assertEquals(R.drawable.widoff, image(launcher, widget));
		destroyStoppedService(service);
		assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
	}

	private static void tap(ShadowAppWidgetManager launcher, int widget) {
		launcher.getViewFor(widget).findViewById(R.id.widget_image).performClick();
		// The click's work is queued on the main looper; idling runs it before the view or the
		// started services are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int image(ShadowAppWidgetManager launcher, int widget) {
		ImageView view = launcher.getViewFor(widget).findViewById(R.id.widget_image);
		// Compared by the resource id the drawable was created from, such as R.drawable.widoff.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
