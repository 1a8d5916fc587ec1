/*
 * Plays one of seven short raw sound resources, chosen by a string key, through one shared
 * instance. playSound returns without sound when the user has muted sounds, the context is null or
 * the notification volume is zero. Otherwise it stops and releases the previous player, maps the
 * key to a resource and starts a new MediaPlayer for it, so only one sound plays at a time. An
 * unknown key releases the old player and plays nothing.
 */
package com.lanredor.arktrader.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lanredor.arktrader.R;
import com.lanredor.arktrader.preferences.UserPreferences;

/*
 * Simple to user class to play a file from the following : 
 * 
 * LOGIN, LOGOUT, NEWPOSITION, NEWUPDATEORDER, CANCELORDER, CLOSEPOSITION, SELECTACCOUNT
 *
 * LOCATION: A sound file should be placed on the res/raw. 
 */

public class SoundManager {
    /**
     * Shared instance handed out by getInstance.
     */
    private volatile static SoundManager sInstance;
    /**
     * Keys callers pass to playSound, one for each raw sound.
     */
    private static final String LOGIN 			= "login";
    private static final String LOGOUT 			= "logout";
    private static final String NEWPOSITION 	= "newposition";
    private static final String NEWUPDATEORDER = "newupdateorder";
    private static final String CANCELORDER 	= "cancelorder";
    private static final String CLOSEPOSITION 	= "closeposition";
    private static final String SELECTACCOUNT 	= "selectaccount";
    
    /**
     * Player of the most recent sound, kept so the next call can stop and release it.
     */
    private MediaPlayer mp = null;

    /**
     * Creates the instance when none exists yet, then returns the stored one.
     */
    public static SoundManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoundManager();
        }

        return sInstance;
    }
    
    public void playSound(Context context, String audio){
        // Is the sound has been muted by the user?
        if (UserPreferences.getInstance().isMuteSounds()){
        	return;
        }
    	
    	if (context != null) {
          AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    	
          try {
        	  // A notification volume of zero counts as silent, so nothing is played.
        	  if (manager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 0) {
        		  
        		  	// Reset stops playback and release frees the player before a new one replaces
        		  	// it.
        		  	if (mp != null){
        		  		mp.reset();
        		  		mp.release();
        		  		mp = null;
        		  	}
	        		
        		  	int choice = -1;
        		  	// Maps the key to 0 to 6; an unmatched key leaves -1, and a null key throws
        		  	// NullPointerException, which the catch below reports.
        		  	switch (audio){
        		  		case LOGIN:
        		  			choice = 0;
        		  			break;
        		  		case LOGOUT:
        		  			choice = 1;
        		  			break;
        		  		case NEWPOSITION:
        		  			choice = 2;
        		  			break;
        		  		case NEWUPDATEORDER:
        		  			choice = 3;
        		  			break;
        		  		case CANCELORDER:
        		  			choice = 4;
        		  			break;
        		  		case CLOSEPOSITION:
        		  			choice = 5;
        		  			break;
        		  		case SELECTACCOUNT:
        		  			choice = 6;
        		  			break;
        		  	}
	        		
        		  	// Example: "logout" gives 1, so R.raw.logout is loaded; -1 matches no case and
        		  	// mp stays null.
        		  	switch (choice){
	        			case 0:
	        				mp = MediaPlayer.create(context, R.raw.login);
	        				break;
	        			case 1:
	        				mp = MediaPlayer.create(context, R.raw.logout);
	        				break;
	        			case 2:
	        				mp = MediaPlayer.create(context, R.raw.newposition);
	        				break;
	        			case 3:
	        				mp = MediaPlayer.create(context, R.raw.newupdateorder);
	        				break;
	        			case 4:
	        				mp = MediaPlayer.create(context, R.raw.cancelorder);
	        				break;
	        			case 5:
	        				mp = MediaPlayer.create(context, R.raw.closeposition);
	        				break;
	        			case 6:
	        				mp = MediaPlayer.create(context, R.raw.selectaccount);
	        				break;
	        		}
	        		
	        		// MediaPlayer.create returns null when the player can't be created, so start
	        		// is only called on success.
	        		if (mp != null) {
	        			mp.start();
	        		}
	                        	
          		}
	        }catch (NullPointerException e){
	        		e.printStackTrace();
	        }
	        	
        }
    } 
}
