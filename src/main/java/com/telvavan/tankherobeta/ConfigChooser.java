package com.telvavan.tankherobeta;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the first EGL config matching exactly, trying RGB565 before RGBA8888 and deeper depth
 * before shallower.
 */
class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

    //Override the eglChoose method
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
    	String DEBUG_TAG = "ConfigChooser";
    	Log.d(DEBUG_TAG, "Choosing an EGL config...");
    	// First attempts: RGB565 with a 24-bit, then a 16-bit depth buffer.
    	EGLConfig config = findConfig(egl, display, 5, 6, 5, 0, 24, 0, true, true, true);
    	if (config == null)
    	{
    		config = findConfig(egl, display, 5, 6, 5, 0, 24, 0, false, true, false);
    		if (config == null)
    		{
    			config = findConfig(egl, display, 5, 6, 5, 0, 16, 0, true, true, true);
    			if (config == null)
    			{
    				config = findConfig(egl, display, 5, 6, 5, 0, 16, 0, false, true, false);
    				if (config == null)
    				{
    	    	    	// Next attempts: RGBA8888 with a 24-bit, then a 16-bit depth buffer
    					config = findConfig(egl, display, 8, 8, 8, 8, 24, 0, true, true, true);
    					if (config == null)
    					{
    						config = findConfig(egl, display, 8, 8, 8, 8, 24, 0, false, true, false);
    			    		if (config == null)
    			    		{
    			    			config = findConfig(egl, display, 8, 8, 8, 8, 16, 0, true, true, true);
    							if (config == null)
    							{
    								config = findConfig(egl, display, 8, 8, 8, 8, 16, 0, false, true, false);
    								if (config == null)
    								{
    									// Then RGB565 without any depth requirement.
    									config = findConfig(egl, display, 5, 6, 5, 0, 0, 0, false, false, false);
    									if (config == null)
    									{
    										// Finally RGBA8888 without any depth requirement.
    										// Returning null if nothing matches leaves the
    										// failure to the caller.
    										config = findConfig(egl, display, 8, 8, 8, 8, 0, 0, false, false, false);
    									}
    								}
    			    			}
    			    		}
    					}
    				}
    			}
    		}
    	}
    	
    	return config;
    }

    private EGLConfig findConfig(EGL10 aEgl, EGLDisplay aDisplay, int aRedSize, int aGreenSize, int aBlueSize, int aAlphaSize, int aDepthSize, int aStencilSize, boolean aCheckAlpha, boolean aCheckDepth, boolean aCheckStencil)
    {
    	EGLConfig foundConfig = null;
    	// Only the first 10 configs EGL returns are examined; a matching config beyond these is
    	// not found.
    	EGLConfig configList[] = new EGLConfig[10];
    	int[] numConfigs = new int[1];
    	int[] eglConfigSpec = {
                EGL10.EGL_RED_SIZE, aRedSize,
                EGL10.EGL_GREEN_SIZE, aGreenSize,
                EGL10.EGL_BLUE_SIZE, aBlueSize,
                EGL10.EGL_ALPHA_SIZE, aAlphaSize,
                EGL10.EGL_DEPTH_SIZE, aDepthSize,
                EGL10.EGL_STENCIL_SIZE, aStencilSize,
                EGL10.EGL_NONE
        };
    	
    	// Ask EGL for all possible configurations satisfying this request (number of formats put into numConfigs[0])
    	aEgl.eglChooseConfig(aDisplay, eglConfigSpec, configList, configList.length, numConfigs);
    	
    	// EGL may return configs that are not exact matches, so select one here.
    	// Linear search for the first config whose color sizes match exactly and whose
    	// alpha, depth and stencil sizes match exactly where they are checked.
		int[] r = new int[1];
		int[] g = new int[1];
		int[] b = new int[1];
		int[] a = new int[1];
		int[] ds = new int[1];
		int[] ss = new int[1];
    	// numConfigs[0] is not clamped here and is assumed to be no more than the array length.
    	for(int i = 0; i < numConfigs[0]; i++)
    	{
    		aEgl.eglGetConfigAttrib(aDisplay, configList[i], EGL10.EGL_RED_SIZE, r);
    		aEgl.eglGetConfigAttrib(aDisplay, configList[i], EGL10.EGL_GREEN_SIZE, g);
    		aEgl.eglGetConfigAttrib(aDisplay, configList[i], EGL10.EGL_BLUE_SIZE, b);
    		aEgl.eglGetConfigAttrib(aDisplay, configList[i], EGL10.EGL_ALPHA_SIZE, a);
    		aEgl.eglGetConfigAttrib(aDisplay, configList[i], EGL10.EGL_DEPTH_SIZE, ds);
    		aEgl.eglGetConfigAttrib(aDisplay, configList[i], EGL10.EGL_STENCIL_SIZE, ss);
        	Log.d("ConfigChooser", "configs[" + i + "]: RGBADS={" + r[0] + "/" + g[0] + "/" + b[0] + "/"+ a[0] + "/" + ds[0] + "/" + ss[0] + "}");
    		// Colour sizes are always compared exactly; only alpha, depth and stencil can be
    		// skipped.
    		if(r[0] == aRedSize)
    		{
    			if(g[0] == aGreenSize)
    			{
    				if(b[0] == aBlueSize)
    				{
    					if(a[0] == aAlphaSize || (!aCheckAlpha))
    					{
    						if(ds[0] == aDepthSize || (!aCheckDepth))
    						{
    							if(ss[0] == aStencilSize || (!aCheckStencil))
    							{
    								foundConfig = configList[i];
    								break;
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    	return foundConfig;
    }
}
