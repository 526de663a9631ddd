/*
 * Shows one note reminder full screen. onCreate fills the date line, title and memo from the
 * launching intent's extras, loads a banner ad, and wakes the screen over the lock screen. When
 * the Ring extra equals "Ring", PlaySound starts R.raw.sound looping in a SoundPool and keeps the
 * stream id in sid. onExit, onStop(View) and onDestroy stop that id, so leaving by the back key or
 * onQuit silences the ring before finish().
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

 public class NoteViewAlert extends Activity {
	EditText    noteview_alert_title;
	EditText    noteview_alert_memo;
	TextView    noteview_alert_str;
    String Title;
    String Memo;
    String Str;
    /**
     * Stays null when the extra is absent; only the exact value "Ring" starts the sound.
     */
    String Ring = null;
    SoundPool  soundPool = null;
    /**
     * Stream id returned by SoundPool.play; it stays 0 until playback has started, which is also
     * the condition that ends the retry loop in PlaySound.
     */
    int sid = 0;
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noteview_alert);
		AdRequest adRequest =
		  new AdRequest.Builder().build();

		// Start loading the ad in the background.
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(adRequest);	                   
        noteview_alert_title = (EditText)findViewById(R.id.noteview_alert_title);
        noteview_alert_memo  = (EditText)findViewById(R.id.noteview_alert_memo);
        noteview_alert_str   = (TextView)findViewById(R.id.noteview_alert_str);
    	// Precondition: the launching intent carries extras, as NoteViewService sends them with
    	// STitle, SMemo, Str and Ring.
    	Bundle  bundle = this.getIntent().getExtras();
    	Title  =   bundle.getString("STitle");
    	Memo  =   bundle.getString("SMemo");
    	Str  =   bundle.getString("Str");
    	Ring   =   bundle.getString("Ring");
    	if ( Ring!=null )
    	{
    		if ( Ring.equals("Ring") )
    		 PlaySound(  R.raw.sound);
    	}
    	noteview_alert_str.setText( Str );  
        noteview_alert_title.setText( Title );  
        noteview_alert_memo. setText( Memo);
        // The two window flags are separate bits, so adding them acts as a bitwise OR.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON+WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
    
    public boolean onKeyDown( int keyCode, KeyEvent msg )
    {
        // Back is consumed so that the looping sound is stopped before the activity closes.
        if ( keyCode==KeyEvent.KEYCODE_BACK )
        {
        	onExit();
        	return  true;
        }
        return super.onKeyDown( keyCode, msg );
    }  
    public void onQuit(View v) {
    	onExit();
    }   
    
    void onExit() 
    { 
 		if (soundPool!=null)
			soundPool.stop(sid); 
 		finish();
    }      
    
    /**
     * This overload takes a View, the shape of a click handler, and is distinct from the lifecycle
     * onStop(); it silences the ring but leaves the screen open.
     */
    public void onStop(View v)
    {
 		if (soundPool!=null)
			soundPool.stop(sid); 
    }  
   /* 單音播放  */
    void PlaySound( int SDR)
    {
    	int loadid=0;
    	int i=0;
        // A new pool on each call, allowing up to 10 streams on the music stream.
        soundPool=new SoundPool(10,AudioManager.STREAM_MUSIC,0);   
        loadid=soundPool.load(this,SDR,1);  
    	// retry until the sample is loaded and playback starts, at most 1000 times
    	for ( i=0; i<1000; i++ )  
    	{  
    		// play() returns 0 while the sample is still loading. The first nonzero id ends the
    		// loop, so there are at most 1000 attempts, 1 ms apart.
    		if (sid != 0) 
    		{  
    			Log.e("PlaySound", "22222222");
    			break;  
    		}  
    		try 
    		{  
    			// Loop count -1 repeats the sample until stop() is called; rate 1 is normal speed.
    			sid = soundPool.play(loadid, 1.0f, 1.0f, 0, -1, 1); 
    			Thread.sleep(1); 
    		} 
    		catch (InterruptedException e)  {e.printStackTrace();}  
    	} 	   	     
    }     
    @Override
    protected void onDestroy() {
 		// Stop before release, then null the field so the other checks see no pool.
 		if (soundPool!=null)
 		{
			soundPool.stop(sid); 
			soundPool.release();
			soundPool = null;
 		}
    	super.onDestroy();
    }    
    
}
