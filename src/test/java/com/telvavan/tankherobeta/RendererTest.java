/*
 * Tests that the renderer takes surface callbacks without a real GL context, and the order in
 * which ConfigChooser prefers EGL configs. ListedEgl fakes EGL10: eglChooseConfig hands back every
 * listed Config whatever the attributes asked, and eglGetConfigAttrib reads each size from that
 * Config. choose() runs the chooser against such a list. The assertions show that the chooser
 * itself checks each candidate's sizes.
 */
package com.telvavan.tankherobeta;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {

	@Test
	public void rendererForwardsTheSurfaceCallbacksAndShutdownToNative() {
		// Building the GraphicsManager on the Robolectric application creates the RendererView and
		// its renderer.
		GraphicsManager graphics = new GraphicsManager(RuntimeEnvironment.getApplication());
		RendererImpl renderer = graphics.mRendererView.mRenderer;
		// GLSurfaceView gets no surface here: the test calls back as the GL thread would.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		graphics.shutdown();
	}

	// An EGL config with its red, green, blue, alpha, depth and stencil sizes.
	static class Config extends EGLConfig {
		/**
		 * The sizes are indexed in the same order as the attribute array in eglGetConfigAttrib.
		 */
		final int[] mSizes;

		Config(int... aSizes) {
			mSizes = aSizes;
		}
	}

	// Stands in for the device's EGL: it offers every config it lists, as EGL may offer more than the exact ones.
	static class ListedEgl implements EGL10 {
		final Config[] mConfigs;

		ListedEgl(Config... aConfigs) {
			mConfigs = aConfigs;
		}

		public boolean eglChooseConfig(EGLDisplay aDisplay, int[] aAttribList, EGLConfig[] aConfigs, int aConfigSize, int[] aNumConfig) {
			// At most the caller's capacity is copied, so four listed configs with room for two
			// report 2.
			aNumConfig[0] = Math.min(mConfigs.length, aConfigSize);
			System.arraycopy(mConfigs, 0, aConfigs, 0, aNumConfig[0]);
			return true;
		}

		public boolean eglGetConfigAttrib(EGLDisplay aDisplay, EGLConfig aConfig, int aAttribute, int[] aValue) {
			// Index i of this array picks index i of mSizes, so EGL_DEPTH_SIZE reads mSizes[4].
			int[] attributes = {EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE};
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] == aAttribute) {
					aValue[0] = ((Config) aConfig).mSizes[i];
					return true;
				}
			}
			// Any other attribute is reported as unavailable.
			return false;
		}

		/**
		 * Only the two methods above carry data. The rest return fixed failure values.
		 */
		public boolean eglCopyBuffers(EGLDisplay aDisplay, EGLSurface aSurface, Object aNativePixmap) { return false; }
		public EGLContext eglCreateContext(EGLDisplay aDisplay, EGLConfig aConfig, EGLContext aShareContext, int[] aAttribList) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay aDisplay, EGLConfig aConfig, int[] aAttribList) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay aDisplay, EGLConfig aConfig, Object aNativePixmap, int[] aAttribList) { return null; }
		public EGLSurface eglCreateWindowSurface(EGLDisplay aDisplay, EGLConfig aConfig, Object aNativeWindow, int[] aAttribList) { return null; }
		public boolean eglDestroyContext(EGLDisplay aDisplay, EGLContext aContext) { return false; }
		public boolean eglDestroySurface(EGLDisplay aDisplay, EGLSurface aSurface) { return false; }
		public boolean eglGetConfigs(EGLDisplay aDisplay, EGLConfig[] aConfigs, int aConfigSize, int[] aNumConfig) { return false; }
		public EGLContext eglGetCurrentContext() { return null; }
		public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int aReadDraw) { return null; }
		public EGLDisplay eglGetDisplay(Object aNativeDisplay) { return null; }
		public int eglGetError() { return 0; }
		public boolean eglInitialize(EGLDisplay aDisplay, int[] aMajorMinor) { return false; }
		public boolean eglMakeCurrent(EGLDisplay aDisplay, EGLSurface aDraw, EGLSurface aRead, EGLContext aContext) { return false; }
		public boolean eglQueryContext(EGLDisplay aDisplay, EGLContext aContext, int aAttribute, int[] aValue) { return false; }
		public String eglQueryString(EGLDisplay aDisplay, int aName) { return null; }
		public boolean eglQuerySurface(EGLDisplay aDisplay, EGLSurface aSurface, int aAttribute, int[] aValue) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglSwapBuffers(EGLDisplay aDisplay, EGLSurface aSurface) { return false; }
		public boolean eglTerminate(EGLDisplay aDisplay) { return false; }
		public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int aEngine, Object aBindTarget) { return false; }
	}

	static EGLConfig choose(Config... aConfigs) {
		// The display is null because ListedEgl ignores it.
		return new ConfigChooser().chooseConfig(new ListedEgl(aConfigs), null);
	}

	@Test
	public void chooseConfigTakesTheFirstExactMatchInItsOrder() {
		Config rgba8888Depth24 = new Config(8, 8, 8, 8, 24, 0);
		Config rgb565Depth16 = new Config(5, 6, 5, 0, 16, 0);
		Config rgb565Depth24Stencil8 = new Config(5, 6, 5, 0, 24, 8);
		Config rgb565Depth24 = new Config(5, 6, 5, 0, 24, 0);
		Config rgb565NoDepth = new Config(5, 6, 5, 0, 0, 0);
		Config rgba8888Depth16 = new Config(8, 8, 8, 8, 16, 0);
		Config rgba8888NoDepth = new Config(8, 8, 8, 8, 0, 0);

		// RGB565 before RGBA8888, depth 24 before 16, all sizes checked before depth alone.
		assertSame(rgb565Depth24, choose(rgba8888Depth24, rgb565Depth16, rgb565Depth24Stencil8, rgb565Depth24));
		// Without the exact one, RGB565 with depth 24 and stencil 8 still beats RGB565 with depth
		// 16.
		assertSame(rgb565Depth24Stencil8, choose(rgba8888Depth24, rgb565Depth16, rgb565Depth24Stencil8));
		// RGB565 with depth 16 beats RGBA8888 even with depth 24.
		assertSame(rgb565Depth16, choose(rgba8888Depth24, rgb565Depth16));
		// Any depth of RGBA8888 before RGB565 without one.
		assertSame(rgba8888Depth16, choose(rgb565NoDepth, rgba8888Depth16));
		assertSame(rgb565NoDepth, choose(rgba8888NoDepth, rgb565NoDepth));
		// A 4-bit colour config never qualifies, whatever its depth, so RGBA8888 with no depth is
		// taken.
		assertSame(rgba8888NoDepth, choose(new Config(4, 4, 4, 4, 16, 0), rgba8888NoDepth));
		// With no acceptable config the chooser returns null.
		assertNull(choose(new Config(4, 4, 4, 4, 16, 0)));
	}
}
