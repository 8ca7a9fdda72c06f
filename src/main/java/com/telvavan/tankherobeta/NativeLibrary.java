/*
 * Loads the native library and declares its application startup and shutdown entry points.
 */
package com.telvavan.tankherobeta;

public class NativeLibrary 
{
	static {
        System.loadLibrary("native");
    }
	
	// initialization
    public static native void applicationInit();	
    public static native void applicationShutdown();
}
