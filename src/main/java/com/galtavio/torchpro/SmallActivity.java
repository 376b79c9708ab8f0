/*
 * Runs the torch as a small app window. A tap on the image toggles TorchServiceforSmall between
 * steady on and stopped and shows a matching icon. A header option menu opens MainActivity. The
 * window is sized from dimension resources and flagged before being applied. Destroying the small
 * app stops the service, so the torch does not stay on.
 */
package com.galtavio.torchpro;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.sony.smallapp.SmallAppWindow;
import com.sony.smallapp.SmallApplication;

public class SmallActivity extends SmallApplication {
	ImageView flashlightView;
	/**
	 * Incremented before each check, so from 0 the first tap makes it 1 (odd, on) and the second 2
	 * (even, off).
	 */
	int toggleCount = 0;
    
    @Override
    protected void onCreate() {
    	super.onCreate();
    	setContentView(R.layout.small_activity);
    	
    	
    	flashlightView = (ImageView) findViewById(R.id.buttonFlashlight);
    	
    	flashlightView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				toggleCount += 1;
				
				if(toggleCount%2 == 1){
					//TurnOn flashlight;
					flashlightView.setImageResource(R.drawable.widon);
					Intent serviceIntent = new Intent(getBaseContext(), TorchServiceforSmall.class);
					// Unlike MainActivity, no speed is sent, so this window only asks for steady
					// light.
					serviceIntent.putExtra("action", "On");
					startService(serviceIntent);
				}else{
					//TurnOff
					flashlightView.setImageResource(R.drawable.widoff);
					Intent serviceIntent = new Intent(getBaseContext(), TorchServiceforSmall.class);
					stopService(serviceIntent);
				}
			}
		});
    	
        // Width, height and minimum sizes come from dimension resources in pixels; the edited
        // attributes take effect through setAttributes below.
        SmallAppWindow.Attributes attributes = getWindow().getAttributes();
        attributes.width = getResources().getDimensionPixelSize(R.dimen.width);
        attributes.height = getResources().getDimensionPixelSize(R.dimen.height);
        attributes.minWidth = getResources().getDimensionPixelSize(R.dimen.min_width);
        attributes.minHeight = getResources().getDimensionPixelSize(R.dimen.min_height);
        // small app window behaviour flags
        attributes.flags |= 2;
        attributes.flags |= 1;
        attributes.flags |= 4;

        getWindow().setAttributes(attributes);

        // Installs the header bar whose option button opens MainActivity.
        addHeaderMenu();
        
        getWindow().setOnWindowFocusChangeListener(new SmallAppWindow.OnWindowFocusChangeListener() {
        	
            public void onWindowFocusChanged(boolean hasFocus) {
            }
        });
        
        
    }
    @Override
    protected void onDestroy() {
    	// Stops the torch whenever the small app closes, even if it was left on.
    	Intent serviceIntent = new Intent(getBaseContext(), TorchServiceforSmall.class);
    	stopService(serviceIntent); 
   	 
    	super.onDestroy();
    }
    @Override
    protected void onStart() {
	    super.onStart();
   }
    @Override
    protected void onStop() {
	    super.onStop();
    }
    private void addHeaderMenu() {
        final View headerMenuView = LayoutInflater.from(this).inflate(R.layout.header, null);
        final View optionButton = headerMenuView.findViewById(R.id.option_menu);
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View headerItem) {
            	
                PopupMenu menu = new PopupMenu(SmallActivity.this, optionButton);
                MenuInflater inflater = menu.getMenuInflater();
                inflater.inflate(R.menu.menus, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					// Every item opens MainActivity in a new task; the clicked item is not
					// checked, and returning true marks the click handled.
					public boolean onMenuItemClick(MenuItem item) {
						Intent startMain = new Intent(SmallActivity.this, MainActivity.class);
		           	    startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           	    startActivity(startMain);
		           	    
						return true;
					}
				});
                menu.show();
            }
        });
        getWindow().setHeaderView(headerMenuView);
    }
}
