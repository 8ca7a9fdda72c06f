/*
 * Holds all game audio in static state. Short effects go in a SoundPool of up to five streams, and
 * each music track has its own MediaPlayer, both addressed by position in mRes and mMusicRes. init
 * must run before play or playMusic. shutdown releases the pool and the players.
 */
package com.telvavan.tankherobeta;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	
	public static SoundPool mSoundPool;
	public static MediaPlayer[] mMusicPlayer;
	public static int[] mIDs;
	
	public static Context mContext;
	
	public static int[] mRes =
	{
		R.raw.canon_fire_a,
		R.raw.explosion_a,
		R.raw.explosion_b,
		R.raw.countdown
	};
	
	public static int[] mMusicRes =
	{
		R.raw.bigrock,
		R.raw.sudden_defeat,
		R.raw.victory,
		R.raw.menu
	};
		
	static {
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        mIDs = new int[mRes.length];
        mMusicPlayer = new MediaPlayer[mMusicRes.length];
    }

	
	public SoundManager(){
		
	}
	
	public static void init(Context aContext){
		for (int i = 0; i < mRes.length; i++){
			// mIDs[i] holds the SoundPool sound ID for mRes[i], so play(0, ...) plays
			// canon_fire_a.
			mIDs[i] = mSoundPool.load(aContext, mRes[i], 1);
		}
		for (int i = 0; i < mMusicPlayer.length; i++){
			mMusicPlayer[i] = MediaPlayer.create(aContext, mMusicRes[i]);
			mMusicPlayer[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMusicPlayer[i].setLooping(true);
			
			// Every track loops except sudden_defeat and victory, which play once.
			if (mMusicRes[i] == R.raw.sudden_defeat || mMusicRes[i] == R.raw.victory)
				mMusicPlayer[i].setLooping(false);
		}
	}
	
	public static void shutdown(){
		mSoundPool.release();
		for (int i = 0; i < mMusicPlayer.length; i++){
			if (mMusicPlayer[i] != null)
				mMusicPlayer[i].release();
			// Emptied slots make playMusic and stopMusic skip these tracks after shutdown.
			mMusicPlayer[i] = null;
		}
		mContext = null;
	}
	public static void play(int aIndex, float aVolume, float aPitch) {
		// Equal left and right volume, priority 1, loop 0 (play once); aPitch is the playback
		// rate.
		mSoundPool.play(mIDs[aIndex], aVolume, aVolume, 1, 0, aPitch);
	}
	public static void loadMusic(int aIndex) {
		
	}
	public static void unloadMusic() {
		for (int i = 0; i < mMusicPlayer.length; i++){
			MediaPlayer curMusic = mMusicPlayer[i];
		}
	}
	public static void playMusic(int aIndex, float aVolume) {
		if (mMusicPlayer[aIndex] != null){
			mMusicPlayer[aIndex].setVolume(aVolume, aVolume);
			mMusicPlayer[aIndex].start();
		}
	}
	public static void crossFadeMusic() {
		
	}
	public static void stopMusic(int aIndex) {
		if (mMusicPlayer[aIndex] != null){
			// Rewinds and then pauses, not stop(), so the player stays prepared and the next
			// playMusic starts from the beginning.
			mMusicPlayer[aIndex].seekTo(0);
			mMusicPlayer[aIndex].pause();
		}
	}
}
