/*
 * Creates render surfaces and images from a size, encoded bytes, bounds or a URL, and tracks
 * animation frames. IcsImageClient flushes it before each frame batch, creates one image per entry
 * and releases it on close. RenderLayers reads isReady to choose how layers are registered.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.ics.scene.AnimationNode;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Rectangle;

import java.net.URL;

public interface SurfaceFactory {
      
	      public void addSurface(AnimationNode frame);

	    	public void removeSurface(AnimationNode frame);

		    public void flush();

	        public void initialize();

	        public boolean isReady();

	        public void startRendering();

	        public void release();

	        public void setScreenSize(Rectangle rect);

	        public RenderLayers getScreen();

	        public RenderSurface createSurface(int width, int height);

	        public SurfaceImage createSurface(byte[] data, int offset, int length);

	        public SurfaceImage createSurface(CsRectangle bounds);

	        public SurfaceImage createSurface(URL url);

	        public Rectangle getScreenSize();

}
