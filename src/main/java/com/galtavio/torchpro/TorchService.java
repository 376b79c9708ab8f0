/*
 * Controls the camera flash as a started, unbound service. Each start command opens the camera and
 * reads the "action" extra. "On" sets torch mode and starts the preview. "trobe" stores the
 * "speed" extra and starts a main-thread loop that alternates the flash off and on. These methods
 * share the camera, its parameters, the blinking flag and the phase counter. onDestroy switches
 * the flash off, releases the camera and ends the loop.
 */
package com.galtavio.torchpro;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

public class TorchService extends Service {
	
	private Camera camera;
	int blinkPhase = 0;
	int blinkSpeed;
	boolean blinking = false;
	Parameters parameters;
	Boolean cameraAvailable = true;

	
	@Override
	public IBinder onBind(Intent intent) {
	    return null;
	}
	
	@Override
	public int onStartCommand(Intent intent,int flags, int startId) {
		
		try{
			camera = Camera.open();
		}catch (RuntimeException ex){
	    	showCameraBusyToast();
	    	// Unless an earlier start holds the camera, every flash call and onDestroy do nothing from
	    	// here on.
	    	cameraAvailable = camera != null;
	        return START_STICKY_COMPATIBILITY;
		}
		parameters = camera.getParameters();
		String action = intent.getStringExtra("action");
		if(action.equals("On")){
			turnFlashOn();
		}else if(action.equals("trobe")){
			// Defaults to 5 when absent; MainActivity sends "trobe" only with a nonzero speed.
			blinkSpeed = intent.getIntExtra("speed", 5);
			blinking = true;
			startBlinking();
		}
	    return START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
		if(cameraAvailable){
		    turnFlashOff();
		    if (camera !=null) {
			camera.release();
		    }
		    blinking = false;
		}
	}
	public void turnFlashOff() {
		if(cameraAvailable){
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		    camera.setParameters(parameters);
		    camera.stopPreview();
		}
	}
	public void turnFlashOn() {
		if(cameraAvailable){
			parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
		    camera.setParameters(parameters);
		    camera.startPreview();
		}
	}
	public void startBlinking() {
		if(cameraAvailable){
			final Handler handler = new Handler();
		    Runnable runnable = new Runnable() { 
		    	  public void run() { 
		    		if(blinking){
				   	    // Even phases turn the flash off for 1000/speed ms and odd phases turn it
				   	    // on for half that. At speed 5 that is 200 ms off, then 100 ms on; integer
				   	    // division gives 333 and 166 at speed 3.
				   	    if(blinkPhase%2 == 0){
				    	  turnFlashOff();
				    	  handler.postDelayed(this, 1000/blinkSpeed);
				      }else{
				    	  turnFlashOn();
				    	  handler.postDelayed(this, 1000/(blinkSpeed*2)); 
					}
				      blinkPhase += 1;
		    		} 
		    	  }
		    	};
		    runnable.run();	
		 }  
	}
	void showCameraBusyToast() {
		  Toast.makeText(getApplicationContext(), "Please stop others camera application", Toast.LENGTH_LONG).show();
		}
}
