/*
 * Stand-in for Sony's small-app framework, which no registry here serves. A small app is a Context
 * that the host attaches; it inflates its content, owns a SmallAppWindow, and the host opens and
 * closes it, which runs the lifecycle methods.
 */
package com.sony.smallapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;

public abstract class SmallApplication extends ContextWrapper {

	private final SmallAppWindow window = new SmallAppWindow();
	private View contentView;

	public SmallApplication() {
		super(null);
	}

	/** The host's part: hands the small app its Context before opening it. */
	public void attach(Context base) {
		attachBaseContext(base);
	}

	/** The host's part: opens the window. */
	public void open() {
		onCreate();
		onStart();
	}

	/** The host's part: closes the window. */
	public void close() {
		onStop();
		onDestroy();
	}

	protected void onCreate() {
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	protected void onDestroy() {
	}

	public void setContentView(int layoutResId) {
		contentView = LayoutInflater.from(this).inflate(layoutResId, null);
	}

	public View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public SmallAppWindow getWindow() {
		return window;
	}
}
