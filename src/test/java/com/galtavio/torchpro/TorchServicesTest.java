package com.galtavio.torchpro;

import static com.galtavio.torchpro.Host.app;
import static org.junit.Assert.assertEquals;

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
@Config(shadows = TorchServicesTest.BusyCamera.class)
public class TorchServicesTest {

	/** Another application holds the camera. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	public void aBusyCameraShowsTheToastAndStoppingTouchesNoCamera() {
		for (Class<? extends Service> serviceClass : new Class[] {
				TorchService.class, TorchService2.class, TorchServiceforSmall.class }) {
			ShadowToast.reset();
			Intent intent = new Intent(app(), serviceClass).putExtra("action", "On");
			ServiceController<? extends Service> service = Robolectric.buildService(serviceClass, intent);
			service.create().startCommand(0, 1);
			assertEquals("Please stop others camera application", ShadowToast.getTextOfLatestToast());
			service.destroy();
		}
	}
}
