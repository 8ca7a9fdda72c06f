/*
 * Holds the process-wide renderer lock and ThreadUtil instance passed to native rendering, plus a
 * sleep helper.
 */
package com.telvavan.tankherobeta;

public class ThreadUtil {
	
    public static ThreadUtil mThreadUtil = new ThreadUtil();
    public static Object gRendererLock = new Object();
    
	public static void sleep(int aMSecs) 
	{
    	try {
    		Thread.sleep(aMSecs);
    	} 
    	catch (InterruptedException e){
    	}
    }
}
