/*
 * Runs under NATIVE graphics so views draw real pixels into bitmaps. Host.Launcher serves as the
 * AppWidgetManager shadow, so views the app pushes for its provider reach the placed widget. The
 * single run method goes in order through the main screen, the widget and the small app. Each is
 * tapped, its started service is run by Host and described by Host.flash, and the screen is then
 * drawn by save. None of the three services is stopped.
 */
package com.galtavio.torchpro;

import static com.galtavio.torchpro.Host.app;
import static com.galtavio.torchpro.Host.flash;
import static com.galtavio.torchpro.Host.runStartedService;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.sony.smallapp.SmallAppWindow;

/**
 * Starts the app on a Robolectric phone with a camera, doing the hosts' part: the launcher opens the
 * main screen, places the widget and the small-app host opens its window; each is tapped once, and
 * what the torch service did to the camera is printed and each screen saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Launcher.class)
public class Start {

	@Test
	public void run() throws Exception {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// The activity comes from the manifest's launch intent rather than a named class, so the
		// start opens whichever activity is marked as the launcher entry.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> launcherActivity =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcherActivity, launch).setup().get();
		main.findViewById(R.id.buttonFlashlight).performClick();
		System.out.println("Main screen tapped: TorchService " + flash(runStartedService(TorchService.class).get()));
		save(main.getWindow().getDecorView(), "main");

		ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app()));
		int widget = launcher.createWidget(MyWidgetProvider.class, R.layout.widget_demo);
		launcher.getViewFor(widget).findViewById(R.id.widget_image).performClick();
		// The widget tap's work is queued on the main looper; idling runs it so the service start
		// is recorded before runStartedService looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Widget tapped: TorchService2 " + flash(runStartedService(TorchService2.class).get()));
		save(launcher.getViewFor(widget), "widget");

		SmallActivity small = new SmallActivity();
		small.attach(app());
		small.open();
		small.findViewById(R.id.buttonFlashlight).performClick();
		System.out.println("Small app tapped: TorchServiceforSmall "
				+ flash(runStartedService(TorchServiceforSmall.class).get()));
		// The header and content are stacked in one vertical layout, measured and laid out exactly
		// at the window attributes' width and height. The saved image therefore has the size the
		// small app asks for.
		SmallAppWindow.Attributes size = small.getWindow().getAttributes();
		LinearLayout window = new LinearLayout(app());
		window.setOrientation(LinearLayout.VERTICAL);
		window.setBackgroundColor(0xFF202020);
		window.addView(small.getWindow().getHeaderView());
		window.addView(small.findViewById(R.id.buttonFlashlight).getRootView());
		window.measure(MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY));
		window.layout(0, 0, size.width, size.height);
		save(window, "small");
	}

	private static void save(View view, String name) throws IOException {
		// A width of 0 means the view was never laid out, so it is measured without limits and
		// laid out at its own measured size; a zero width would make Bitmap.createBitmap fail.
		if (view.getWidth() == 0) {
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or FileOutputStream throws. Quality 100 is ignored for lossless PNG.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/" + name + ".png");
	}
}
