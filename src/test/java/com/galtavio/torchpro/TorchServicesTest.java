/*
 * Runs all three torch services against a camera shadow that refuses a second client until the
 * first has released the camera. One test holds the camera as another app would and expects each
 * service to show a toast instead. The other starts each service, sends it a second start command
 * while lit, and checks that its camera ends up released. Services are built from plain intents
 * with action "On", not through the app.
 */
package com.galtavio.torchpro;

import static com.galtavio.torchpro.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchServicesTest.OneClientCamera.class)
public class TorchServicesTest {

	private static final Class<?>[] SERVICES = { TorchService.class, TorchService2.class, TorchServiceforSmall.class };

	/** The phone's camera serves one client at a time, until it is released. */
	@Implements(Camera.class)
	public static class OneClientCamera extends ShadowCamera {
		/**
		 * The last camera handed out; it is static, so every open call in the run sees it.
		 */
		static Camera held;

		@Implementation
		protected static Camera open() {
			// A later open succeeds again once the holder has released the camera, as after
			// otherApplications.release().
			if (held != null && !shadowOf(held).isReleased()) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return held = ShadowCamera.open();
		}
	}

	@Test
	public void aBusyCameraShowsTheToastAndStoppingTouchesNoCamera() {
		Camera otherApplications = Camera.open();
		for (Class<?> serviceClass : SERVICES) {
			// Cleared each round, so a toast from the previous service cannot satisfy the next
			// check.
			ShadowToast.reset();
			ServiceController<? extends Service> service = start(serviceClass).startCommand(0, 1);
			assertEquals("Please stop others camera application", ShadowToast.getTextOfLatestToast());
			// Destroying a service whose camera never opened must not fail.
			service.destroy();
		}
		otherApplications.release();
	}

	@Test
	public void aServiceStartedAgainWhileLitReleasesItsCameraAndIsNotRestartedWithoutAnIntent() {
		for (Class<?> serviceClass : SERVICES) {
			ServiceController<? extends Service> service = start(serviceClass);
			Intent intent = service.getIntent();
			// A sticky service is restarted with a null intent once the system has killed its process.
			assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(intent, 0, 1));
			Camera camera = Host.camera(service.get());
			// Sends a second start command while the torch is lit, then destroys the service; the
			// assertion message names whichever class failed.
			service.startCommand(0, 2).destroy();
			assertTrue(serviceClass.getSimpleName(), shadowOf(camera).isReleased());
		}
	}

	/**
	 * The cast is unchecked because SERVICES holds Class<?>; each of its entries is a Service
	 * subclass.
	 */
	@SuppressWarnings("unchecked")
	private static ServiceController<? extends Service> start(Class<?> serviceClass) {
		Intent intent = new Intent(app(), serviceClass).putExtra("action", "On");
		return Robolectric.buildService((Class<? extends Service>) serviceClass, intent).create();
	}
}
