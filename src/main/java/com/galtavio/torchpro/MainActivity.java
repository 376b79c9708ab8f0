/*
 * Shows a banner ad, a torch button and a seek bar, and drives TorchService by intents. Each
 * button tap flips the parity of toggleCount. An odd count shows the on icon and starts the
 * service: steady when the bar is at zero, blinking at the bar's value otherwise. An even count
 * shows the off icon and stops the service. Releasing the bar while the torch is on restarts the
 * service in the new mode.
 */
package com.galtavio.torchpro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

	private ImageButton flashlightButton;
	/**
	 * Odd means the next button tap turns the torch on, and even means it is on; starting at 1
	 * makes the first tap an on tap.
	 */
	int toggleCount = 1;
	SeekBar seekBar;
	AdView  adView;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		
        
        
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
    	flashlightButton = findViewById(R.id.buttonFlashlight);
    	seekBar = findViewById(R.id.seekBar1);
    	
    	seekBar.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener() {

			
			public void onStopTrackingTouch(SeekBar seekBar) {
				int speed = seekBar.getProgress();
				// Acts only while the torch is on (even count); when it is off, the bar value is
				// simply read on the next tap.
				if(toggleCount%2 == 0){
					Intent serviceIntent = new Intent(getBaseContext(), TorchService.class);
					// Stopping first ends the current steady or blinking mode before the start
					// command below sets the new one.
					stopService(serviceIntent);
					if(speed == 0){
						serviceIntent.putExtra("action", "On");
					}else{
						serviceIntent.putExtra("action", "trobe");
						serviceIntent.putExtra("speed", speed);
					}
					startService(serviceIntent);
				}
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
    	// Without a camera feature the button gets no click listener, so taps do nothing.
    	if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
    		Log.e("err", "Device has no camera!");
    		
    	}else{

        	flashlightButton.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View v) {
    				int speed = seekBar.getProgress();
    				
    				if(toggleCount%2 == 1){
    					//TurnOn flashlight;
    					flashlightButton.setImageResource(R.drawable.widon);
    					Intent serviceIntent = new Intent(getBaseContext(), TorchService.class);
    					if(speed == 0){
    						serviceIntent.putExtra("action", "On");
    					}else{
    						serviceIntent.putExtra("action", "trobe");
    						serviceIntent.putExtra("speed", speed);
    					}
    					startService(serviceIntent);
    				}else{
    					//TurnOff
    					flashlightButton.setImageResource(R.drawable.widoff);
    					Intent serviceIntent = new Intent(getBaseContext(), TorchService.class);
    					stopService(serviceIntent);
    				}
    				
    				// Example: from 1, a tap turns the torch on and makes it 2; the next tap turns
    				// it off and makes it 3.
    				toggleCount += 1;
    			} 
    	    });


    	}
    	
    }
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    
    @Override
	public void onResume() {
	    super.onResume();
	    if (adView != null) {
	    	adView.resume();
	    }
	}
    @Override
	protected void onPause() {
    	if (adView != null) {
    		adView.pause();
    	}
	    super.onPause();
	}

	@Override
	protected void onDestroy() {
		 if (adView != null) {
			 adView.destroy();
		 }
		 Intent serviceIntent = new Intent(getBaseContext(), TorchService.class);
		 stopService(serviceIntent);
		 super.onDestroy();
	}
}
