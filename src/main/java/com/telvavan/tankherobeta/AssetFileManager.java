package com.telvavan.tankherobeta;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class AssetFileManager
{
	private static Context mContext;
	private static ByteBuffer mByteBuffer;
	private static int mBufferSize;
	/**
	 * The shared buffer starts at this size and grows to fit a larger asset.
	 */
	private static final int INIT_BUFFER_SIZE = 2 * 1024 * 1024; // 2 MiB
	
	// These constants identify which set (PVR, PNG, ETC, LVL, etc) an asset belongs to.
	static final int ASSET_TYPE_EFF = 1;		// Effect file
	static final int ASSET_TYPE_EMF = 2;		// Entity Map file
	static final int ASSET_TYPE_PVR = 5;		// PVR texture
	static final int ASSET_TYPE_PNG = 3;		// PNG texture
	static final int ASSET_TYPE_ATI = 4;		// ATI texture
	static final int ASSET_TYPE_ETC = 6;		// ETC texture
	static final int ASSET_TYPE_LVL = 7;		// Level file
	
	// Folder names per asset type; every asset file name ends in EXTSTR_NO_COMPRESS
	static final String EXTSTR_PNG = "png";
	/**
	 * Every asset name ends in ".png" whatever its type, e.g. type 7, id 3 gives
	 * "lvl/asset_3.png".
	 */
	static final String EXTSTR_NO_COMPRESS = "png";
	static final String EXTSTR_EFF = "eff";
	static final String EXTSTR_EMF = "emf";
	static final String EXTSTR_PVR = "pvr";
	static final String EXTSTR_ATI = "ati";
	static final String EXTSTR_ETC = "etc";
	static final String EXTSTR_LVL = "lvl";
	
	public static void init(Context aContext)
	{
		mContext = aContext;
		mBufferSize = INIT_BUFFER_SIZE;
		mByteBuffer = ByteBuffer.allocateDirect(mBufferSize);
	}
	
	/**
	 * Returns null for an unknown type id, which yields a path starting with "null/" and fails to
	 * open.
	 */
	private static String getExtStr(int aAssetTypeId)
	{
		String extStr = null;
		switch(aAssetTypeId)
		{
		case ASSET_TYPE_EFF: extStr = EXTSTR_EFF; break;
		case ASSET_TYPE_EMF: extStr = EXTSTR_EMF; break;
		case ASSET_TYPE_PNG: extStr = EXTSTR_PNG; break;
		case ASSET_TYPE_ATI: extStr = EXTSTR_ATI; break;
		case ASSET_TYPE_PVR: extStr = EXTSTR_PVR; break;
		case ASSET_TYPE_ETC: extStr = EXTSTR_ETC; break;
		case ASSET_TYPE_LVL: extStr = EXTSTR_LVL; break;
		}
		return extStr;
	}
	
	public static boolean assetFileExists(int aAssetType, int aAssetID)
	{
		boolean exists = true;
		String extStr = getExtStr(aAssetType);
		
		// Check whether the asset file can be opened from the Android assets
		try {
			String path = extStr + "/asset_" + aAssetID + "." + EXTSTR_NO_COMPRESS;
			// openFd only works on assets stored uncompressed, so a compressed asset reports as
			// missing.
			AssetFileDescriptor assetDesc = mContext.getAssets().openFd(path); // will throw IOException if missing or compressed
			assetDesc.close();
		}
		catch (IOException e)
		{	
			exists = false;
		}
		return exists;
	}
	
	public static AssetFile getAssetFile(int aAssetType, int aAssetID)
	{
		AssetFile assetFile = null;
		AssetFileDescriptor afd;
		FileChannel fchannel;
		FileInputStream fis;
		String extStr = getExtStr(aAssetType);
		
		// Load the asset file from the Android assets
		try {
			String path = extStr + "/asset_" + aAssetID + "." + EXTSTR_NO_COMPRESS;
			// The AssetFile is created before opening, so an IOException after this still returns
			// a non-null object with no buffer.
			assetFile = new AssetFile();
			afd = mContext.getAssets().openFd(path); // will throw IOException if missing or compressed
			long fd_len = afd.getLength();
			long fd_offset = afd.getStartOffset();

			fis = new FileInputStream(afd.getFileDescriptor());
			fchannel = fis.getChannel();

			if(fd_len > mBufferSize) // does file fit in cache
			{
				mBufferSize = (int)fd_len;
				mByteBuffer = ByteBuffer.allocateDirect(mBufferSize);
			}
			mByteBuffer.clear();
			// The descriptor points at the whole package file, so the channel must be moved to the
			// asset's start offset.
			fchannel.position(fd_offset); // aim file channel to start of asset
			fchannel.read(mByteBuffer);

			fchannel.close();
			fis.close();
			afd.close();
			assetFile.numBytes = (int)fd_len;
			// Every call returns the same buffer, so the previous asset's contents are overwritten
			// by the next load.
			assetFile.bytebuffer = mByteBuffer;
		}
		catch (IOException e)
		{
			Log.d("AssetFileManager", "IOException caught while loading assets " + e.getMessage());
		}
		return assetFile;
	}
}
