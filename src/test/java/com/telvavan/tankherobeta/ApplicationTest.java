/*
 * Robolectric tests that build the Application activity and check its window setup, the path of
 * touch, trackball and key events into the InputManager's buffer, the pause path that ends the
 * process, the release of the sound pool on stop and destroy, and the view intent it starts. Touch
 * events come from touch(), and pointer() packs a pointer index into the action. Tests that use
 * setup() also resume the activity, which starts the game thread, so they end it with onDestroy.
 */
package com.telvavan.tankherobeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.PlayerBase;
import android.net.Uri;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Before
	public void setUp() {
		// The host's media info: without it MediaPlayer.create gives null under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(aDataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	// A touch event whose pointers have the ids 5, 7 and 9 in index order.
	static MotionEvent touch(int aAction, float... aXY) {
		// Coordinates come in x, y pairs, so six values give three pointers, and an odd trailing
		// value is dropped.
		int count = aXY.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = 5 + 2 * i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = aXY[2 * i];
			coords[i].y = aXY[2 * i + 1];
		}
		// The arguments after the coordinates are meta state 0, button state 0, x and y precision
		// 1, then device id, edge flags, source and flags all 0. Both times are 0.
		return MotionEvent.obtain(0, 0, aAction, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static int pointer(int aAction, int aIndex) {
		// ACTION_POINTER_INDEX_SHIFT is 8, so pointer(ACTION_POINTER_DOWN, 1) gives 5 | 256 = 261.
		return aAction | (aIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	@Test
	public void startsTheGameFullscreenWithTheGameThreadTakingInput() throws Exception {
		// setup() runs the lifecycle through resume, so the game thread is running and the view is
		// attached.
		Application activity = Robolectric.buildActivity(Application.class).setup().get();
		try {
			Window window = activity.getWindow();
			assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
			assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			RendererView view = activity.mGraphicsManager.mRendererView;
			assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
			// Robolectric's fake surface holder records the pixel format the view asked for.
			assertEquals(PixelFormat.RGB_565, ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getRequestedFormat());
			assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
			assertFalse(InputManager.isTrackballSupported());
			assertEquals(activity.getFilesDir().getAbsolutePath(), FileManager.getInternalStoragePath());
			// The wake lock taken during setup must still be held while the activity is resumed.
			assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

			// The running game thread takes a touch in one of its next updates.
			InputBuffer left = new InputBuffer();
			boolean taken = false;
			// The test and the game thread take input from the same buffer. When the test finds
			// mDown cleared, an update took the touch first. If the test got it, it dispatches
			// again, for up to 50 rounds 100 ms apart.
			for (int i = 0; i < 50 && !taken; i++) {
				activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 12, 34));
				Thread.sleep(100);
				activity.mInputManager.getBufferedInput(left);
				taken = !left.mDown;
			}
			assertTrue(taken);
		} finally {
			// This runs even when an assertion fails, so the thread never outlives the test.
			activity.mGameManager.onDestroy();
		}
	}

	@Test
	public void touchesOfTwoPointersReachTheInputBuffer() {
		// The activity is only created and started, not resumed, so the test reads the buffer with
		// nothing else taking it.
		Application activity = Robolectric.buildActivity(Application.class).create().start().get();
		InputBuffer taken = new InputBuffer();

		assertTrue(activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20)));
		// The second pointer sits at index 1 and has id 7.
		assertTrue(activity.dispatchTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 10, 20, 30, 40)));
		// A third pointer is dropped.
		assertTrue(activity.dispatchTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 2), 10, 20, 30, 40, 50, 60)));
		// The third pointer's move to 55, 66 is ignored. Only ids 5 and 7 are tracked, and the
		// move of id 7 is kept as 33, 44.
		assertTrue(activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 20, 33, 44, 55, 66)));
		activity.mInputManager.getBufferedInput(taken);
		// A single take returns every down and motion buffered since the last take.
		assertTrue(taken.mDown && taken.mDown2 && taken.mMotion && taken.mMotion2);
		assertEquals(5, taken.mPointerId);
		assertEquals(10, taken.mDownX);
		assertEquals(20, taken.mDownY);
		assertEquals(7, taken.mPointerId2);
		assertEquals(30, taken.mDownX2);
		assertEquals(40, taken.mDownY2);
		assertEquals(33, taken.mMotionX2);
		assertEquals(44, taken.mMotionY2);

		// Id 7 is lifted at 31, 41, then the first pointer goes up at 11, 21.
		assertTrue(activity.dispatchTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), 11, 21, 31, 41)));
		assertTrue(activity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 11, 21)));
		activity.mInputManager.getBufferedInput(taken);
		// The previous take cleared the downs and motions, so only the two ups remain.
		assertFalse(taken.mDown || taken.mDown2 || taken.mMotion || taken.mMotion2);
		assertTrue(taken.mUp && taken.mUp2);
		assertEquals(11, taken.mUpX);
		assertEquals(21, taken.mUpY);
		assertEquals(31, taken.mUpX2);
		assertEquals(41, taken.mUpY2);

		// The back key is left unhandled by the activity.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	@Config(qualifiers = "trackball")
	public void trackballMotionAndPushReachTheInputBuffer() {
		Application activity = Robolectric.buildActivity(Application.class).create().start().get();
		assertTrue(InputManager.isTrackballSupported());

		// The trackball move is relative, 0.5 in x and -1.25 in y.
		assertTrue(activity.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, -1.25f, 0)));
		// A trackball up is buffered as a push.
		assertTrue(activity.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
		InputBuffer taken = new InputBuffer();
		activity.mInputManager.getBufferedInput(taken);
		assertTrue(taken.mTrackBallMotion);
		assertEquals(0.5f, taken.mTrackBallMotionX, 0);
		assertEquals(-1.25f, taken.mTrackBallMotionY, 0);
		assertTrue(taken.mTrackBallPush);
	}

	// Turns System.exit into a SecurityException that keeps the status.
	static class ExitTrap extends SecurityManager {
		Integer mStatus;

		@Override
		public void checkPermission(Permission aPermission) {
		}

		@Override
		public void checkExit(int aStatus) {
			mStatus = aStatus;
			throw new SecurityException("exit " + aStatus);
		}
	}

	@Test
	public void pausePausesTheGameReleasesTheWakeLockAndExits() throws Exception {
		ActivityController<Application> controller = Robolectric.buildActivity(Application.class).setup();
		Application activity = controller.get();
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		ExitTrap trap = new ExitTrap();
		System.setSecurityManager(trap);
		try {
			// onPause is expected to call System.exit(0), which the trap turns into a
			// SecurityException.
			controller.pause();
			fail("onPause returned without ending the process");
		} catch (SecurityException e) {
			assertEquals(Integer.valueOf(0), trap.mStatus);
		} finally {
			// The trap is removed even when no exit happened, so later code can exit normally.
			System.setSecurityManager(null);
		}
		// The wake lock must already be released when the process is told to exit.
		assertFalse(wakeLock.isHeld());

		// The paused game thread takes no input.
		activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 12, 34));
		Thread.sleep(300);
		InputBuffer left = new InputBuffer();
		activity.mInputManager.getBufferedInput(left);
		// After 300 ms the touch is still buffered, which shows the paused thread takes no
		// updates.
		assertTrue(left.mDown);
		// Resuming and then destroying ends the paused game thread before the next test.
		activity.mGameManager.onResume();
		activity.mGameManager.onDestroy();
	}

	@Test
	public void stopAndDestroyReleaseTheSoundPool() throws Exception {
		Robolectric.buildActivity(Application.class).create().start().stop().destroy();
		// SoundPool's player state is read through PlayerBase's private mState field.
		Field state = PlayerBase.class.getDeclaredField("mState");
		state.setAccessible(true);
		assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, state.getInt(SoundManager.mSoundPool));
	}

	@Test
	public void linkToTwitterOpensTheStudioPage() {
		Application activity = Robolectric.buildActivity(Application.class).create().get();
		// linkToTwitter is static, yet the shadow of this activity records the intent it starts.
		Application.linkToTwitter();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("http://www.twitter.com/examplestudio"), started.getData());
	}
}
