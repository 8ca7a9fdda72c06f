/*
 * Sets up a GLSurfaceView with RGB_565 pixels and a ConfigChooser-selected EGL config, and renders
 * through RendererImpl.
 */
package com.telvavan.tankherobeta;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

class RendererView extends GLSurfaceView {
	
	RendererImpl mRenderer;

    public RendererView(Context context) {
        super(context);

        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new RendererImpl(context);
        
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.RGB_565); 
        setEGLConfigChooser(new ConfigChooser());
        // Must come after setEGLConfigChooser, because GLSurfaceView rejects a config chooser set
        // after the renderer.
        setRenderer(mRenderer);
    }
    
    public void shutdown()
    {
    	mRenderer.shutdown();
    }
}
