/*
 * Forwards GLSurfaceView render-thread callbacks to native code: surface creation, resizing and
 * each frame. Every call passes the shared ThreadUtil.gRendererLock and ThreadUtil.mThreadUtil
 * objects.
 */
package com.telvavan.tankherobeta;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class RendererImpl implements GLSurfaceView.Renderer
{
	Context mContext;
	
	static {
        // NativeLibrary loads the same library. A repeated System.loadLibrary of an already loaded
        // library in the same class loader is ignored.
        System.loadLibrary("native");
    }
	
	// initialization
    private static native void nativeRendererInit(Object aRendererLock, ThreadUtil aThreadUtilInstance);	
    
    // shutdown
    private static native void nativeRendererShutdown(Object aRendererLock, ThreadUtil aThreadUtilInstance);
    
    // resize
    private static native void nativeRendererResize(Object aRendererLock, ThreadUtil aThreadUtilInstance, int w, int h);

    // render
    private static native void nativeRendererDraw(Object aRendererLock, ThreadUtil aThreadUtilInstance);
	
	public RendererImpl(Context aContext){
		mContext = aContext;
	}

	public void onDrawFrame(GL10 gl) {
		nativeRendererDraw(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeRendererResize(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil, width, height);
		System.gc();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d("GraphicsManager", "Creating surface...");
		nativeRendererInit(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil);
    	System.gc();
	}
	
	/**
	 * This is not a Renderer callback. RendererView.shutdown calls it directly, so it runs on the
	 * caller's thread, not the GL thread.
	 */
	public void shutdown(){
		nativeRendererShutdown(ThreadUtil.gRendererLock, ThreadUtil.mThreadUtil);
	}
}
