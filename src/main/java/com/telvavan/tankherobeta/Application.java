package com.telvavan.tankherobeta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class Application extends Activity {
	// MEMBER DATA
	private static Context mContext;					// Context of the Application
	GraphicsManager mGraphicsManager;					// The manager for all graphics related activity
	GameManager mGameManager;							// Manager for the main game thread
	InputManager mInputManager;							// Manager for Input activity from the Game
	PowerManager mPowerManager;							// Add ability to prevent the system from sleeping
	PowerManager.WakeLock mWakeLock;					// Will be used with the PowerManager to prevent sleeping

	// Called when the Activity is first created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static context is kept so linkToTwitter can start an activity without an instance;
		// it is set before anything else here can use it.
		mContext = this;
		// Get device configurations
		int navigation = getResources().getConfiguration().navigation;
		// Trackball support is decided once from the device configuration and read through
		// InputManager's static setting.
		if(navigation == Configuration.NAVIGATION_TRACKBALL){
			InputManager.setTrackballSupported(true);
		} else{
			InputManager.setTrackballSupported(false);
		}
		// SCREEN_DIM_WAKE_LOCK keeps the screen on but allowed to dim; it is acquired in onResume
		// and released in onPause, so those calls must stay paired.
		this.mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Project0 Activity");
		// Match the hard/soft volume keys to the game music channel
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The file, asset and sound managers are static and must be initialised before the game
		// thread or native code ask them for data.
		FileManager.init(this.getBaseContext());
		AssetFileManager.init(this.getBaseContext());
		SoundManager.init(this.getBaseContext());
		NativeLibrary.applicationInit();
		mInputManager = new InputManager();
		// The game manager takes the input manager so the game thread can pull buffered input from
		// it each update.
		mGameManager = new GameManager(mInputManager);
		
		// Set up graphics manager and attach child GL view to this Activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mGraphicsManager = new GraphicsManager(this.getBaseContext()); // prepare the graphics wrapper
		setContentView(mGraphicsManager.getView()); // attach child view
	}

	// Called when this Activity is going to finish()
	protected void onDestroy() {
		// Graphics and sound are shut down before the native library, which is shut down last
		// before the superclass call.
		mGraphicsManager.shutdown();
		SoundManager.shutdown();
		NativeLibrary.applicationShutdown();
		super.onDestroy();
	}

	protected void onStart() {
		super.onStart();
		mGameManager.onStart();
	}

	// Called when this Activity is no longer visible
	protected void onStop() {
		mGameManager.onStop();
		super.onStop();
	}

	// Called when the Activity comes to the foreground
	protected void onResume() {
		super.onResume();

		// Paired with the release in onPause; acquiring without a matching release keeps the
		// screen from sleeping.
		this.mWakeLock.acquire();

		mGraphicsManager.mRendererView.onResume(); // start up the graphics view
		mInputManager.onResume(); // allow input thread to run
		mGameManager.onResume(); // allow game thread to run
	}

	// Called when another activity takes focus
	protected void onPause() {
		// Pausing runs in the reverse order of onResume: game first, then input, then graphics,
		// then the wake lock.
		mGameManager.onPause(); // pause the game
		mInputManager.onPause(); // pause input system
		mGraphicsManager.mRendererView.onPause(); // pause the graphics
		this.mWakeLock.release(); // let system know we don't require the app to be running in the foreground anymore
		super.onPause();
		// The process exits on every pause, so onStop and onDestroy are not reached after it and
		// each resume starts a fresh process.
		System.exit(0);
	}

	// Called before the Activity may be killed so that it can save its state
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    // Notification that a touch screen event occurred
	public boolean dispatchTouchEvent(MotionEvent aMotionEvent) {
		mInputManager.onMotionEvent(aMotionEvent);
		
		// Briefly hold the main thread after passing on the event
		try {
        	// Sleeping 30 ms on the UI thread after each touch event limits how often motion
        	// events are delivered to the input manager.
        	Thread.sleep(30);
        }
        catch(InterruptedException e){}
		
		// Returning true marks every touch event as consumed; no view receives it.
		return true;
	}
	
	// Notification that a trackball event occurred
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		mInputManager.onTrackballEvent(ev);
		
		// Briefly hold the main thread after passing on the event
		try {
        	Thread.sleep(30);
        }
        catch(InterruptedException e){}
		
		return true;
	}

    // Notification that a keyboard event occurred.
	public boolean dispatchKeyEvent(KeyEvent aKeyEvent) {
		// Returning false without calling the superclass means no view here handles key events.
		return false; // let system handle this event of subtype KeyEvent
	}
	
	// Open the game's Twitter page in a browser.
	public static void linkToTwitter() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/examplestudio"));
        // Uses the static context saved in onCreate, so this must not be called before onCreate.
        mContext.startActivity(browserIntent);
	}
}
