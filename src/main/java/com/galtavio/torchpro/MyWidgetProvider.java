/*
 * Sets up the torch widget. On each update it attaches a click intent that broadcasts the custom
 * change-state action, which MyWidgetIntentReceiver handles, and pushes the views to every widget
 * of this provider.
 */
package com.galtavio.torchpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class MyWidgetProvider extends AppWidgetProvider {
	
	  @Override
	  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_demo);
	    views.setOnClickPendingIntent(R.id.widget_image, createClickPendingIntent(context));
	    updateWidgetViews(context, views);
	  }
	 public static PendingIntent createClickPendingIntent(Context context) {
		  Intent intent = new Intent();
		  intent.setAction("com.galtavio.intent.action.changestate");
		  // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse the matching
		  // PendingIntent, so repeated updates share one click target.
		  return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		 }
	 public static void updateWidgetViews(Context context, RemoteViews views) {
		  // Addressing by provider component updates all placed instances at once.
		  ComponentName demoWidget = new ComponentName(context, MyWidgetProvider.class);
		  AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		  appWidgetManager.updateAppWidget(demoWidget, views);
		 }
	}
