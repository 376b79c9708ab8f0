/*
 * Stand-in for the window of Sony's small-app framework, which no registry here serves. It keeps
 * what the small app gives it (attributes, header view) for the host to use. The host here never
 * moves focus, so the focus listener is not kept.
 */
package com.sony.smallapp;

import android.view.View;

public class SmallAppWindow {

	public static class Attributes {
		public int width;
		public int height;
		public int minWidth;
		public int minHeight;
		public int flags;
	}

	public interface OnWindowFocusChangeListener {
		void onWindowFocusChanged(boolean hasFocus);
	}

	private Attributes attributes = new Attributes();
	private View headerView;

	public Attributes getAttributes() {
		return attributes;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public void setOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
	}
}
