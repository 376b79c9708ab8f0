/*
 * Handles the widget's tap broadcast. Each tap advances a static counter, swaps the widget image
 * and starts or stops TorchService2 to match, then re-sends the views with the click intent
 * attached again.
 */
package com.galtavio.torchpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class MyWidgetIntentReceiver extends BroadcastReceiver {
	private static int toggleCount = 0;
	 public void onReceive(Context context, Intent intent) {
		    if(intent.getAction().equals("com.galtavio.intent.action.changestate")) {
		      refreshWidget(context);
		    }
		  }

	 private void refreshWidget(Context context) {
	  RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_demo);
	  // nextWidgetImage increments the counter, so it must run before the parity check below; on
	  // the first tap 0 becomes 1, giving the on icon and a service start.
	  views.setInt(R.id.widget_image, "setImageResource", nextWidgetImage());
	  Intent serviceIntent = new Intent(context, TorchService2.class);
		if(toggleCount%2 == 1){
			serviceIntent.putExtra("action", "On");
			context.startService(serviceIntent);
			
		}else{
			context.stopService(serviceIntent);
		}
	  
	  views.setOnClickPendingIntent(R.id.widget_image, MyWidgetProvider.createClickPendingIntent(context));
	  MyWidgetProvider.updateWidgetViews(context.getApplicationContext(), views);
	 }
	 private int nextWidgetImage() {
		 	toggleCount += 1;
			return toggleCount%2 == 0 ? R.drawable.widoff : R.drawable.widon;
		}
}
