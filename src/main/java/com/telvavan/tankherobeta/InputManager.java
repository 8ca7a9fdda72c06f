/*
 * Gathers touch and trackball events into one shared InputBuffer and hands them to a reader on
 * request. Touch input is kept for at most two pointers, by pointer index: index 0 fills the
 * primary fields, index 1 fills the "2" fields, and higher indexes are dropped. Each update
 * overwrites earlier values of its kind, so between two reads only the latest down, move and up
 * per slot survive, and their flags stay true. getBufferedInput then copies the buffer and clears
 * it. Every write and the copy take mAccessLock.
 */
package com.telvavan.tankherobeta;

import android.view.MotionEvent;

public class InputManager {

	/**
	 * Static, so one value is shared by every instance; it is only written and read through the
	 * static accessors at the bottom.
	 */
	private static boolean isTrackballSupported;
	
	private InputBuffer mInputBuffer;
	/**
	 * Guards mInputBuffer so a copy in getBufferedInput never sees a half-written update from the
	 * event handlers.
	 */
	private Object mAccessLock;
	
	public InputManager()
	{
		mInputBuffer = new InputBuffer();
		mAccessLock = new Object();
	}
	
	public void onMotionEvent(MotionEvent aMotionEvent)
	{
		/*--- get touch event type ---*/
        int eventAction = aMotionEvent.getAction();
        
        /*--- touch event ---*/
        switch (eventAction & MotionEvent.ACTION_MASK) {
              case MotionEvent.ACTION_DOWN:
              {
            	  // A plain DOWN or UP involves only one pointer, so index 0 is used.
            	  int id = aMotionEvent.getPointerId(0);
            	  updateDown(aMotionEvent.getX(0), aMotionEvent.getY(0), 0, id);
    			  break;
              }
              case MotionEvent.ACTION_MOVE:
              {
            	  // ACTION_MOVE holds every pointer's position at once, so each pointer is recorded.
            	  for (int i = 0; i < aMotionEvent.getPointerCount(); i++)
            	  {
            		  int id = aMotionEvent.getPointerId(i);
            		  updateMotion(aMotionEvent.getX(i), aMotionEvent.getY(i), i, id);
            	  }
            	  break;
              }
              case MotionEvent.ACTION_UP:
              {
            	  int id = aMotionEvent.getPointerId(0);
            	  updateUp(aMotionEvent.getX(0), aMotionEvent.getY(0), 0, id);
    			  break;
              }
              case MotionEvent.ACTION_POINTER_DOWN:
              {
            	  // The changed pointer's index is packed into the action; e.g. 0x0105 masked with
            	  // 0xff00 and shifted by 8 gives index 1.
            	  int i = (eventAction & MotionEvent.ACTION_POINTER_ID_MASK)>> MotionEvent.ACTION_POINTER_ID_SHIFT;
            	  int id = aMotionEvent.getPointerId(i);
            	  updateDown(aMotionEvent.getX(i), aMotionEvent.getY(i), i, id);
            	  break;
              }
              case MotionEvent.ACTION_POINTER_UP:
              {
            	  int i = (eventAction & MotionEvent.ACTION_POINTER_ID_MASK)>> MotionEvent.ACTION_POINTER_ID_SHIFT;
            	  int id = aMotionEvent.getPointerId(i);
            	  updateUp(aMotionEvent.getX(i), aMotionEvent.getY(i), i, id);
            	  break;
              }
        }
	}
	
	public void onTrackballEvent(MotionEvent aMotionEvent)
	{
		int actionType = aMotionEvent.getAction();
        // The action is not masked here; only MOVE and UP are acted on. Trackball coordinates stay
        // float, unlike touch.
        switch(actionType){
            case MotionEvent.ACTION_MOVE:
                updateTrackballMotion(aMotionEvent.getX(), aMotionEvent.getY());
                break;
                
            case MotionEvent.ACTION_UP:
                updateTrackballPush();
                break;
                
            default:
                break;
        }
	}
	
	public void onResume()
	{
		// Clears any input left over from before the pause, so it is not delivered after resuming.
		mInputBuffer.Reset();
	}
	
	public void onPause()
	{
		
	}
	
	/**
	 * Truncates coordinates to int (120.7 becomes 120). It stores the pointer id with the slot so
	 * the reader can tell which finger it belongs to.
	 */
	private void updateMotion(float aMotionX, float aMotionY, int aIndex, int aId)
	{
		if (aIndex > 1)
			return;
		
		synchronized(mAccessLock)
		{
			if (aIndex == 0)
			{
				mInputBuffer.mMotionX = (int)aMotionX;
				mInputBuffer.mMotionY = (int)aMotionY;
				mInputBuffer.mMotion = true;
				mInputBuffer.mPointerId = aId;
			}
			else
			{
				mInputBuffer.mMotionX2 = (int)aMotionX;
				mInputBuffer.mMotionY2 = (int)aMotionY;
				mInputBuffer.mMotion2 = true;
				mInputBuffer.mPointerId2 = aId;
			}
		}
	}
	
	/**
	 * Same slot rules as updateMotion, filling the down fields.
	 */
	private void updateDown(float aDownX, float aDownY, int aIndex, int aId)
	{
		if (aIndex > 1)
			return;

		synchronized(mAccessLock)
		{
			if (aIndex == 0)
			{
				mInputBuffer.mDownX = (int)aDownX;
				mInputBuffer.mDownY = (int)aDownY;
				mInputBuffer.mDown = true;
				mInputBuffer.mPointerId = aId;
			}
			else
			{
				mInputBuffer.mDownX2 = (int)aDownX;
				mInputBuffer.mDownY2 = (int)aDownY;
				mInputBuffer.mDown2 = true;
				mInputBuffer.mPointerId2 = aId;
			}
		}
	}
	
	/**
	 * Same slot rules as updateMotion, filling the up fields.
	 */
	private void updateUp(float aUpX, float aUpY, int aIndex, int aId)
	{
		if (aIndex > 1)
			return;
		
		synchronized(mAccessLock)
		{
			if (aIndex == 0)
			{
				mInputBuffer.mUpX = (int)aUpX;
				mInputBuffer.mUpY = (int)aUpY;
				mInputBuffer.mUp = true;
				mInputBuffer.mPointerId = aId;
			}
			else
			{
				mInputBuffer.mUpX2 = (int)aUpX;
				mInputBuffer.mUpY2 = (int)aUpY;
				mInputBuffer.mUp2 = true;
				mInputBuffer.mPointerId2 = aId;
			}
		}
	}
	
	private void updateTrackballMotion(float aMotionX, float aMotionY)
	{
		synchronized(mAccessLock)
		{
			mInputBuffer.mTrackBallMotion = true;
			mInputBuffer.mTrackBallMotionX = aMotionX;
			mInputBuffer.mTrackBallMotionY = aMotionY;
		}
	}
	
	private void updateTrackballPush()
	{
		synchronized(mAccessLock)
		{
			// Set when the trackball is released, and it stays set until the next read.
			mInputBuffer.mTrackBallPush = true;
		}
	}
	
	public void getBufferedInput(InputBuffer aInputBuffer)
	{
		synchronized(mAccessLock)
		{
			// Copy and Reset run under one lock, so no event can be recorded between them and be
			// lost. Each event is returned by one read only.
			InputBuffer.copy(aInputBuffer, mInputBuffer);
			mInputBuffer.Reset();
		}
	}
	
	public static void setTrackballSupported(boolean aTrackballSupported)
	{
		isTrackballSupported = aTrackballSupported;
	}
	
	public static boolean isTrackballSupported()
	{
		return isTrackballSupported;
	}
}
