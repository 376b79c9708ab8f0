/*
 * Drives MainActivity under Robolectric and checks what it asks of the torch service. Each tap or
 * seek-bar release is expected to start or stop TorchService. The test then plays the system's
 * part through Host: it runs the started service, or destroys it once the app has stopped it.
 * After that it checks the shadow camera's flash mode, preview and release, and the button's
 * drawable. The camera feature is set on the package manager before each activity is built, since
 * one test expects a phone without a camera to start nothing.
 */
package com.galtavio.torchpro;

import static com.galtavio.torchpro.Host.app;
import static com.galtavio.torchpro.Host.camera;
import static com.galtavio.torchpro.Host.runStartedService;
import static com.galtavio.torchpro.Host.destroyStoppedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> open(boolean hasCamera) {
		// Set before the activity is built, so any check the activity makes already sees the
		// chosen answer.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, hasCamera);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static ImageButton button(MainActivity activity) {
		return activity.findViewById(R.id.buttonFlashlight);
	}

	private static int image(MainActivity activity) {
		// Drawables are compared by the resource id they were created from, such as
		// R.drawable.widon, since two drawables are not equal objects.
		return shadowOf(button(activity).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Setting progress from code does not call onStopTrackingTouch, so the listener is called by
	 * hand to act as a finger lifting off the bar.
	 */
	private static void releaseSeekBar(MainActivity activity, int progress) {
		SeekBar seekBar = activity.findViewById(R.id.seekBar1);
		seekBar.setProgress(progress);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	@Test
	public void tapLightsTheTorchAndTheNextTapPutsItOut() {
		MainActivity activity = open(true).get();
		button(activity).performClick();

		ServiceController<TorchService> service = runStartedService(TorchService.class);
		Camera camera = camera(service.get());
		assertEquals(Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(R.drawable.widon, image(activity));

		button(activity).performClick();
		destroyStoppedService(service);
		assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(R.drawable.widoff, image(activity));
	}

	@Test
	public void speedAboveZeroStrobesOffThenOnForHalfAsLong() {
		MainActivity activity = open(true).get();
		((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(5);
		button(activity).performClick();

		ServiceController<TorchService> service = runStartedService(TorchService.class);
		Intent intent = service.getIntent();
		assertEquals("trobe", intent.getStringExtra("action"));
		assertEquals(5, intent.getIntExtra("speed", 0));
		Camera camera = camera(service.get());
		assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// Traced at speed 5: the flash starts off and is still off at 199 ms. It comes on at 200
		// ms and goes off again 100 ms later, so the off period is twice the on period.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
		assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		// Destroyed directly rather than through destroyStoppedService, because nothing asked it
		// to stop. Idling a further second then shows that no pending toggle turns the flash back
		// on, and that preview has ended.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
	}

	@Test
	public void releasingTheSeekBarRestartsTheTorchOnlyWhileItIsOn() {
		MainActivity activity = open(true).get();
		// While the torch is off, a release must not start the service.
		releaseSeekBar(activity, 3);
		assertNull(shadowOf(app()).getNextStartedService());

		button(activity).performClick();
		ServiceController<TorchService> service = runStartedService(TorchService.class);
		// While lit, each release stops the running service and starts a new one: at 0 with action
		// "On", at 3 with action "trobe" and speed 3.
		releaseSeekBar(activity, 0);
		destroyStoppedService(service);
		service = runStartedService(TorchService.class);
		assertEquals("On", service.getIntent().getStringExtra("action"));

		releaseSeekBar(activity, 3);
		destroyStoppedService(service);
		service = runStartedService(TorchService.class);
		assertEquals("trobe", service.getIntent().getStringExtra("action"));
		assertEquals(3, service.getIntent().getIntExtra("speed", 0));
	}

	@Test
	public void withoutACameraATapStartsNothing() {
		MainActivity activity = open(false).get();
		button(activity).performClick();
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void leavingTheScreenStopsTheTorch() {
		ActivityController<MainActivity> screen = open(true);
		button(screen.get()).performClick();
		ServiceController<TorchService> service = runStartedService(TorchService.class);

		// Leaving the screen must ask the service to stop; destroyStoppedService fails if it did
		// not.
		screen.pause().stop().destroy();
		destroyStoppedService(service);
		assertTrue(shadowOf(camera(service.get())).isReleased());
	}
}
