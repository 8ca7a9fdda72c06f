package com.telvavan.tankherobeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameThreadTest {
	/**
	 * Nanoseconds in one millisecond.
	 */
	static final long MS = 1000000;

	// Notes when and on which thread each update takes the buffered input, and what it took.
	static class RecordingInputManager extends InputManager {
		final List<Long> mTimes = new ArrayList<>();
		final List<Boolean> mDowns = new ArrayList<>();
		/**
		 * Volatile fields, because the game thread writes them and the test thread reads them.
		 */
		volatile Thread mGameThread;
		/**
		 * -1 never equals a count, so no update stalls by default.
		 */
		volatile int mStallAt = -1;

		@Override
		public void getBufferedInput(InputBuffer aInputBuffer) {
			super.getBufferedInput(aInputBuffer);
			mGameThread = Thread.currentThread();
			synchronized (this) {
				mTimes.add(System.nanoTime());
				mDowns.add(aInputBuffer.mDown);
				notifyAll();
			}
			// The count already includes this update, so a value of 6 stalls the sixth update,
			// index 5.
			if (count() == mStallAt) {
				ThreadUtil.sleep(500);
			}
		}

		synchronized int count() {
			return mTimes.size();
		}

		synchronized void awaitUpdates(int aCount) throws InterruptedException {
			// Waits at most 10 s. wait(100) rechecks the count, so a missed notify costs at most
			// 100 ms.
			long end = System.currentTimeMillis() + 10000;
			while (mTimes.size() < aCount && System.currentTimeMillis() < end) {
				wait(100);
			}
			assertTrue("updates: " + mTimes.size(), mTimes.size() >= aCount);
		}

		synchronized long time(int aIndex) {
			return mTimes.get(aIndex);
		}
	}

	@Test
	public void updatesTakeTheInputInFixedStepsAndCatchUpWhenLate() throws Exception {
		RecordingInputManager input = new RecordingInputManager();
		GameManager game = new GameManager(input);
		input.mStallAt = 6;
		long resumed = System.nanoTime();
		game.onResume();
		try {
			input.awaitUpdates(1);
			input.onMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 4, 0));
			input.awaitUpdates(5);
			// Update n comes no sooner than n steps after the start.
			assertTrue(input.time(4) - resumed >= 4 * GameThread.TIMESTEP_MS * MS);
			// After the 500 ms stall in update 6 the missed steps run back to back.
			input.awaitUpdates(16);
			// Without catch-up, the ten updates after the stall would need the 500 ms plus about
			// ten steps. The bound allows only five steps.
			assertTrue(input.time(15) - input.time(5) < (500 + 5 * GameThread.TIMESTEP_MS) * MS);
			// The touch reaches one update only: the buffer is reset after each.
			synchronized (input) {
				assertEquals(1, input.mDowns.stream().filter(aDown -> aDown).count());
			}
		} finally {
			game.onDestroy();
		}
	}

	@Test
	public void pauseWaitsForTheThreadAndSkipsThePausedTime() throws Exception {
		RecordingInputManager input = new RecordingInputManager();
		GameManager game = new GameManager(input);
		game.onResume();
		try {
			input.awaitUpdates(2);
			game.onPause();
			// Read right after onPause returns: WAITING shows the pause only returns once the
			// thread is parked.
			Thread.State pausedState = input.mGameThread.getState();
			int paused = input.count();
			// Forty steps pass while the thread is paused.
			Thread.sleep(40 * GameThread.TIMESTEP_MS);
			int afterPause = input.count();
			game.onResume();
			assertEquals(Thread.State.WAITING, pausedState);
			assertEquals(paused, afterPause);

			input.awaitUpdates(paused + 1);
			Thread.sleep(3 * GameThread.TIMESTEP_MS);
			// The forty steps spent paused are not caught up.
			assertTrue(input.count() - paused < 20);
		} finally {
			game.onDestroy();
		}
	}

	@Test
	public void destroyEndsARunningOrPausedThread() throws Exception {
		for (boolean pause : new boolean[] {false, true}) {
			RecordingInputManager input = new RecordingInputManager();
			GameManager game = new GameManager(input);
			game.onResume();
			input.awaitUpdates(1);
			if (pause) {
				game.onPause();
			}
			// Destroyed on a thread of its own, so a thread that never ends fails the test.
			Thread destroy = new Thread(game::onDestroy);
			// A daemon, so a destroy that hangs does not keep the JVM from exiting.
			destroy.setDaemon(true);
			destroy.start();
			destroy.join(5000);
			assertFalse(destroy.isAlive());
			assertFalse(input.mGameThread.isAlive());
		}
	}

	@Test
	public void threadUtilSleepEndsEarlyWhenInterrupted() {
		// The interrupt flag is already set, so the 10 s sleep must return at once.
		Thread.currentThread().interrupt();
		long start = System.nanoTime();
		ThreadUtil.sleep(10000);
		assertTrue(System.nanoTime() - start < 5000 * MS);
		// The flag is cleared by the sleep.
		assertFalse(Thread.interrupted());
	}
}
