/*
 * Tests the managers' static state as Application.onCreate sets it up. The activity is created
 * afresh before each test. They cover assets read into a shared direct buffer, including one
 * larger than that buffer and one that is missing; the internal and external storage paths and
 * when external storage counts as ready; which sound effect an index plays; and music that plays,
 * stops rewound, and either loops or plays once.
 */
package com.telvavan.tankherobeta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

// The managers as Application.onCreate initialises them.
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
	Application mActivity;

	@Before
	public void setUp() {
		// The host's media info: without it MediaPlayer.create gives null under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(aDataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		mActivity = Robolectric.buildActivity(Application.class).create().get();
	}

	@Test
	public void assetsAreReadIntoTheSharedBuffer() throws Exception {
		// src/test/assets/png/asset_1.png, a 73-byte PNG.
		assertTrue(AssetFileManager.assetFileExists(AssetFileManager.ASSET_TYPE_PNG, 1));
		// The asset's bytes start at index 0 of the returned buffer, and numBytes gives their
		// length.
		AssetFile asset = AssetFileManager.getAssetFile(AssetFileManager.ASSET_TYPE_PNG, 1);
		assertEquals(73, asset.numBytes);
		byte[] signature = new byte[8];
		asset.bytebuffer.get(0, signature);
		// These are the eight signature bytes that begin every PNG file.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, signature);

		// An asset larger than the shared buffer still arrives whole.
		Field size = AssetFileManager.class.getDeclaredField("mBufferSize");
		Field buffer = AssetFileManager.class.getDeclaredField("mByteBuffer");
		size.setAccessible(true);
		buffer.setAccessible(true);
		size.setInt(null, 16);
		buffer.set(null, ByteBuffer.allocateDirect(16));
		asset = AssetFileManager.getAssetFile(AssetFileManager.ASSET_TYPE_PNG, 1);
		byte[] whole = new byte[asset.numBytes];
		asset.bytebuffer.get(0, whole);
		// Every one of the 73 bytes must still match the asset read straight from the asset
		// manager.
		assertArrayEquals(mActivity.getAssets().open("png/asset_1.png").readAllBytes(), whole);

		assertFalse(AssetFileManager.assetFileExists(AssetFileManager.ASSET_TYPE_PNG, 2));
		// A missing asset still yields an AssetFile, whose buffer is null.
		assertNull(AssetFileManager.getAssetFile(AssetFileManager.ASSET_TYPE_PNG, 2).bytebuffer);
	}

	@Test
	public void storagePathsAndExternalStorageState() {
		assertEquals(mActivity.getFilesDir().getAbsolutePath(), FileManager.getInternalStoragePath());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), FileManager.getExternalStoragePath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileManager.isExternalStorageReady());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// A mount that is read-only does not count as ready.
		assertFalse(FileManager.isExternalStorageReady());
	}

	@Test
	public void playPlaysTheEffectLoadedForItsIndex() {
		ShadowSoundPool soundPool = shadowOf(SoundManager.mSoundPool);
		// Earlier plays are cleared so that only this call counts.
		soundPool.clearPlayed();
		// Index 2 must play explosion_b and not explosion_a.
		SoundManager.play(2, 0.5f, 1.0f);
		assertTrue(soundPool.wasResourcePlayed(R.raw.explosion_b));
		assertFalse(soundPool.wasResourcePlayed(R.raw.explosion_a));
	}

	@Test
	public void musicPlaysAndStopsRewound() {
		MediaPlayer bigrock = SoundManager.mMusicPlayer[0];
		SoundManager.playMusic(0, 1.0f);
		assertTrue(bigrock.isPlaying());
		// Idling the main looper for 300 ms moves the fake player's clock past 0.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(bigrock.getCurrentPosition() > 0);
		SoundManager.stopMusic(0);
		// The player finishes its seek on the main looper.
		ShadowLooper.idleMainLooper();
		assertFalse(bigrock.isPlaying());
		assertEquals(0, bigrock.getCurrentPosition());

		// The defeat and victory tracks play once, the others loop.
		assertTrue(bigrock.isLooping());
		assertFalse(SoundManager.mMusicPlayer[1].isLooping());
		assertFalse(SoundManager.mMusicPlayer[2].isLooping());
		assertTrue(SoundManager.mMusicPlayer[3].isLooping());
	}
}
