package com.telvavan.tankherobeta;

class GameThread extends Thread
{
	// Thread States
	public static final int THREADSTATE_RUNNING = 1;	// Thread running, executing updates
	public static final int THREADSTATE_WAITING = 2;	// Thread waiting for a pause or resume command
	public static final int THREADSTATE_TERMINATED = 3;	// Shutting the thread down
	/**
	 * Equal to THREADSTATE_RUNNING, so a fresh thread already reads as running before start.
	 */
	public static final int THREADSTATE_NOTSTARTED = 1;	// Thread in standby, waiting for a start() or join()
	
	public static final int TIMESTEP_MS = 32;
	/**
	 * 32 ms is 32,000,000 ns, which still fits in an int.
	 */
	public static final int TIMESTEP_NANO = TIMESTEP_MS * 1000000;
	public static final int UPDATE_SLEEP_MS = 4;				// Milliseconds the Game thread sleeps in between updates;
	private volatile int mThreadState = THREADSTATE_NOTSTARTED;
	public Object mRunLock = new Object();

	public InputBuffer mInputBuffer = new InputBuffer();
    public InputManager mInputManager;

	public GameThread(InputManager aInputManager)
	{
		setName("Game"); // Set the friendly-name of the thread
		mInputManager = aInputManager;
	}

	public void run()
	{
		// Starting one timestep in the past makes the first update run at once.
		long cumulativeTime = System.nanoTime() - TIMESTEP_NANO;
		nativeGameInit(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil);
		System.gc();

		synchronized(mRunLock)
		{
			while(mThreadState != THREADSTATE_TERMINATED)
			{
				// Check to see if the thread should pause
				if(mThreadState == THREADSTATE_WAITING) 
				{
					long lostTime = System.nanoTime();
					try
					{
						nativeGamePause(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil);
						// Waiting releases mRunLock, which lets setThreadState's notify run.
						mRunLock.wait();
						nativeGameResume(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil);
					}
					catch(InterruptedException e){}
					lostTime = System.nanoTime() - lostTime; // elapsed time
					// Time spent paused is skipped so resuming does not cause a burst of catch-up
					// updates.
					cumulativeTime += lostTime; //add to cumulative time
				}

				// Cycle updates
				long elapsedTime;
				long currentTime = System.nanoTime();
				while((currentTime - cumulativeTime) < TIMESTEP_NANO)
				{
					try
					{
						Thread.sleep(UPDATE_SLEEP_MS);
					}
					catch(InterruptedException e){}
					currentTime = System.nanoTime();
				}
				elapsedTime = currentTime - cumulativeTime;
				
				// Simulation Game Updates: Catch up as many times as necessary (hard realtime)
				while(elapsedTime >= TIMESTEP_NANO)
				{
					int elapsedMs = (int)(elapsedTime / 1000000);	// Nanoseconds to milliseconds
					
					// Fetch input buffer then reset it
					mInputManager.getBufferedInput(mInputBuffer);

					// Parse game loop inside of the native layer
					nativeGameUpdate(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil, elapsedMs, mInputBuffer);
					// Fixed steps: e.g. 70 ms elapsed gives two 32 ms updates and 6 ms carried
					// over.
					elapsedTime -= TIMESTEP_NANO;
					cumulativeTime += TIMESTEP_NANO;
				}
			}//threadstate check
		}//sync

		// Shut down the native game
		nativeGameShutdown(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil);
	}

	public void setThreadState(int aThreadState)
	{
		// Only a running-to-waiting change needs to wait for the game thread to reach its pause.
		boolean pauseThreadBeforeContinuing = (aThreadState == THREADSTATE_WAITING) && (mThreadState == THREADSTATE_RUNNING);
		
		if(aThreadState == THREADSTATE_RUNNING || aThreadState == THREADSTATE_TERMINATED)
		{
			if(mThreadState == THREADSTATE_WAITING)		// wake waiting thread to run or to end, and switch state
			{
				synchronized(mRunLock)
				{
					// The state is changed while holding the lock, so the woken thread sees the
					// new state.
					mRunLock.notify();
					mThreadState = aThreadState;
					return;
				}
			}
			else if(aThreadState == THREADSTATE_RUNNING && mThreadState == THREADSTATE_NOTSTARTED)	// start thread for first time
			{
				// With NOTSTARTED equal to RUNNING, this branch is taken only for other matching
				// states.
				start();
			}
		}

		mThreadState = aThreadState;
		if(pauseThreadBeforeContinuing) // having changed thread state, wait for thread to pause before carrying on to app state
		{
			// Entering the empty block waits until the game thread holds no lock, i.e. it is
			// inside wait.
			synchronized(mRunLock)
			{
				
			}
		}
	}

	// Native Library Calls
	private static native void nativeGameInit(Object aRendererLock, ThreadUtil aThreadUtil);
	private static native void nativeGamePause(Object aRendererLock, ThreadUtil aThreadUtil);
	private static native void nativeGameResume(Object aRendererLock, ThreadUtil aThreadUtil);
	private static native void nativeGameUpdate(Object aRendererLock, ThreadUtil aThreadUtil, int elapsedTime, InputBuffer aInputBuffer);
	private static native void nativeGameShutdown(Object aRendererLock, ThreadUtil aThreadUtil);

	static
	{
		// Loaded when the class is first used, before any native call here.
		System.loadLibrary("native");
	}
}
