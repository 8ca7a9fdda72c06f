/*
 * Drives one game thread from activity lifecycle calls: resume sets it running (starting it the
 * first time), pause makes it wait, and destroy marks it terminated then joins it.
 */
package com.telvavan.tankherobeta;

public class GameManager
{
	private GameThread mThread;
	
	public GameManager(InputManager aInputManager)
	{
		mThread = new GameThread(aInputManager);
	}

	public void destroyThread()
	{
		boolean retry = true;
		mThread.setThreadState(GameThread.THREADSTATE_TERMINATED);
		// Interruptions are swallowed and join is retried until the thread has actually ended.
		while(retry)
		{
			try
			{
				mThread.join();
				retry = false;
			}
			catch(InterruptedException e){}
		}
	}
	
	public void onStart()
	{
		
	}

	public void onStop()
	{
		
	}
	
	public void onResume()
	{
		mThread.setThreadState(GameThread.THREADSTATE_RUNNING); //thread will now cycle updates
	}
	
	public void onPause()
	{
		mThread.setThreadState(GameThread.THREADSTATE_WAITING); //will wait until resumed
	}
	
	public void onDestroy()
	{
		destroyThread();
	}
}
