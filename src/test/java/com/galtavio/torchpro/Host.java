package com.galtavio.torchpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.RemoteViews;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's part around the app, for the tests and the start: it runs the services that the app
 * starts and stops, and a launcher that shows the views pushed to its widgets.
 */
final class Host {

	private Host() {
	}

	/** Runs the service that the app started last, as the system would. */
	static <T extends Service> ServiceController<T> runStartedService(Class<T> serviceClass) {
		Intent intent = expect(shadowOf(app()).getNextStartedService(), serviceClass, "not started: ");
		return Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
	}

	/** Destroys the running service once the app has stopped it, as the system would. */
	static void destroyStoppedService(ServiceController<?> controller) {
		expect(shadowOf(app()).getNextStoppedService(), controller.get().getClass(), "not stopped: ");
		controller.destroy();
	}

	private static Intent expect(Intent intent, Class<?> serviceClass, String failure) {
		if (intent == null || !intent.getComponent().getClassName().equals(serviceClass.getName())) {
			throw new AssertionError(failure + serviceClass.getSimpleName());
		}
		return intent;
	}

	static Camera camera(Service service) {
		return ReflectionHelpers.getField(service, "camera");
	}

	/** What the service did to the camera, as the start prints it. */
	static String flash(Service service) {
		Camera camera = camera(service);
		return "flash " + camera.getParameters().getFlashMode() + ", preview " + shadowOf(camera).isPreviewing()
				+ ", released " + shadowOf(camera).isReleased();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A launcher shows the views given for a provider on each of its placed widgets. */
	@Implements(AppWidgetManager.class)
	public static class Launcher extends ShadowAppWidgetManager {
		@RealObject
		AppWidgetManager manager;

		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
		}
	}
}
