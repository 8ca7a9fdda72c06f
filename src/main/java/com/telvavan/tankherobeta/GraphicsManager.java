package com.telvavan.tankherobeta;

import android.content.Context;
import android.view.View;

/**
 * Owns the single GL view; Application drives its pause and resume through mRendererView.
 */
public class GraphicsManager
{
	RendererView mRendererView;					// The GL view managed by this class

	public GraphicsManager(Context aContext) // GraphicsManager constructor
	{
		mRendererView = new RendererView(aContext);
	}

	// Retrieve the view for attaching to and setting up the current Activity
	public View getView() 
	{
		return mRendererView;
	}
	
	// Clean up the View associated with this manager 
	public void shutdown()
	{
		mRendererView.shutdown();
	}
}
