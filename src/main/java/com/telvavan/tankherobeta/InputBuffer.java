package com.telvavan.tankherobeta;

public class InputBuffer
{
	//First Pointer
	public int mPointerId;
	public int mMotionX;
	public int mMotionY;
	public int mDownX;
	public int mDownY;		// Mouse-Down event positions
	public int mUpX;
	public int mUpY;		// Mouse-Up event positions
	public boolean mMotion;	// Is the mouse active
	public boolean mDown;	// mouse-down event has been triggered but not read
	public boolean mUp;		// mouse-up event has been triggered but not read
	
	//Second Pointer
	public int mPointerId2;
	public int mMotionX2;
	public int mMotionY2;
	public int mDownX2;
	public int mDownY2;		// Mouse-Down event positions
	public int mUpX2;
	public int mUpY2;		// Mouse-Up event positions
	public boolean mMotion2;	// Is the mouse active
	public boolean mDown2;	// mouse-down event has been triggered but not read
	public boolean mUp2;		// mouse-up event has been triggered but not read
	
	//Trackball Stuff
	public boolean mTrackBallPush;
	public boolean mTrackBallMotion;
	public float mTrackBallMotionX;
	public float mTrackBallMotionY;

	public InputBuffer() {
		mPointerId = -1;
		mMotionX = 0;
		mMotionY = 0;
		mDownX = 0;
		mDownY = 0;
		mUpX = 0;
		mUpY = 0;
		mMotion = false;
		mDown = false;
		mUp = false;
		mPointerId2 = -1;
		mMotionX2 = 0;
		mMotionY2 = 0;
		mDownX2 = 0;
		mDownY2 = 0;
		mUpX2 = 0;
		mUpY2 = 0;
		mMotion2 = false;
		mDown2 = false;
		mUp2 = false;
		mTrackBallPush = false;
		mTrackBallMotion = false;
		mTrackBallMotionX = 0.0f;
		mTrackBallMotionY = 0.0f;
	}
	
	/**
	 * Sets every field to the same values as the constructor; keep the two in step.
	 */
	public void Reset()
	{
		mPointerId = -1;
		mMotionX = 0;
		mMotionY = 0;
		mDownX = 0;
		mDownY = 0;
		mUpX = 0;
		mUpY = 0;
		mMotion = false;
		mDown = false;
		mUp = false;
		mPointerId2 = -1;
		mMotionX2 = 0;
		mMotionY2 = 0;
		mDownX2 = 0;
		mDownY2 = 0;
		mUpX2 = 0;
		mUpY2 = 0;
		mMotion2 = false;
		mDown2 = false;
		mUp2 = false;
		mTrackBallPush = false;
		mTrackBallMotion = false;
		mTrackBallMotionX = 0.0f;
		mTrackBallMotionY = 0.0f;
	}
	
	/**
	 * Field-by-field copy; a new field must be added here as well as in Reset and the constructor.
	 */
	public static void copy(InputBuffer aDest, InputBuffer aSource)
	{
		aDest.mPointerId = aSource.mPointerId;
		aDest.mMotionX = aSource.mMotionX;
		aDest.mMotionY = aSource.mMotionY;
		aDest.mDownX = aSource.mDownX;
		aDest.mDownY = aSource.mDownY;
		aDest.mUpX = aSource.mUpX;
		aDest.mUpY = aSource.mUpY;
		aDest.mMotion = aSource.mMotion;
		aDest.mDown = aSource.mDown;
		aDest.mUp = aSource.mUp;
		
		aDest.mPointerId2 = aSource.mPointerId2;
		aDest.mMotionX2 = aSource.mMotionX2;
		aDest.mMotionY2 = aSource.mMotionY2;
		aDest.mDownX2 = aSource.mDownX2;
		aDest.mDownY2 = aSource.mDownY2;
		aDest.mUpX2 = aSource.mUpX2;
		aDest.mUpY2 = aSource.mUpY2;
		aDest.mMotion2 = aSource.mMotion2;
		aDest.mDown2 = aSource.mDown2;
		aDest.mUp2 = aSource.mUp2;
		
		aDest.mTrackBallPush = aSource.mTrackBallPush;
		aDest.mTrackBallMotion = aSource.mTrackBallMotion;
		aDest.mTrackBallMotionX = aSource.mTrackBallMotionX;
		aDest.mTrackBallMotionY = aSource.mTrackBallMotionY;
	}
}
