/*
 * Plays the small-app host around SmallActivity. It attaches the application as the activity's
 * Context and opens it, then checks the window size, which comes from dimension resources. It
 * toggles the torch through the button while Host runs and destroys TorchServiceforSmall, opens
 * the main screen from the header's option menu, and finally closes the window while the torch is
 * lit.
 */
package com.galtavio.torchpro;

import static com.galtavio.torchpro.Host.app;
import static com.galtavio.torchpro.Host.camera;
import static com.galtavio.torchpro.Host.runStartedService;
import static com.galtavio.torchpro.Host.destroyStoppedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera.Parameters;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;

import com.sony.smallapp.SmallAppWindow;

@RunWith(RobolectricTestRunner.class)
public class SmallActivityTest {

	@Test
	public void theWindowTogglesTheTorchOpensTheAppFromItsMenuAndPutsItOutOnClosing() {
		SmallActivity small = new SmallActivity();
		// attach must come before open, since open runs onCreate, which inflates through this
		// Context; without it the inflater has no base Context.
		small.attach(app());
		small.open();

		SmallAppWindow.Attributes attributes = small.getWindow().getAttributes();
		Resources resources = app().getResources();
		assertEquals(resources.getDimensionPixelSize(R.dimen.width), attributes.width);
		assertEquals(resources.getDimensionPixelSize(R.dimen.height), attributes.height);
		assertEquals(resources.getDimensionPixelSize(R.dimen.min_width), attributes.minWidth);
		assertEquals(resources.getDimensionPixelSize(R.dimen.min_height), attributes.minHeight);
		assertEquals(7, attributes.flags);

		ImageView button = (ImageView) small.findViewById(R.id.buttonFlashlight);
		button.performClick();
		assertEquals(R.drawable.widon, shadowOf(button.getDrawable()).getCreatedFromResId());
		ServiceController<TorchServiceforSmall> service = runStartedService(TorchServiceforSmall.class);
		assertEquals(Parameters.FLASH_MODE_TORCH, camera(service.get()).getParameters().getFlashMode());
		button.performClick();
		assertEquals(R.drawable.widoff, shadowOf(button.getDrawable()).getCreatedFromResId());
		destroyStoppedService(service);
		assertTrue(shadowOf(camera(service.get())).isReleased());

		// The option menu button sits in the header view that the activity gave the window, not in
		// its content view, so it is looked up there.
		small.getWindow().getHeaderView().findViewById(R.id.option_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The first item is clicked directly through the listener, as the popup is never shown on
		// a screen.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The activity is started from a non-activity Context, which Android allows only with
		// FLAG_ACTIVITY_NEW_TASK set.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		button.performClick();
		service = runStartedService(TorchServiceforSmall.class);
		// Closing the window while lit must stop the service and leave the flash off.
		small.close();
		destroyStoppedService(service);
		assertEquals(Parameters.FLASH_MODE_OFF, camera(service.get()).getParameters().getFlashMode());
	}
}
