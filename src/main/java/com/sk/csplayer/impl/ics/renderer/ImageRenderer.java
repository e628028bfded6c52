/*
 * Process-wide singleton holding the SurfaceScreen that factories render into. init must run
 * before setViewport, setRenderCallback, removeSurface or getComponent, because the screen starts
 * null; later init calls only swap the texture view on the existing AndroidSurfaceScreen. The
 * useOverlap flag picks between two paths: when true, createScreen builds a SurfaceOverlap per
 * factory and restart detaches the current render callback, and when false, createScreen returns
 * the shared screen and restart calls the factory's startRendering.
 */
package com.sk.csplayer.impl.ics.renderer;

import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceScreen;
import com.sk.csplayer.impl.ics.renderer.surface.AndroidSurfaceScreen;
import com.sk.csplayer.impl.ics.renderer.surface.SurfaceOverlap;
import com.sk.csplayer.impl.ics.RenderLayers;
import com.sk.csplayer.impl.utils.Log;

public class ImageRenderer {
   public static final String TAG = Log.getSimpleName(ImageRenderer.class);
   private SurfaceScreen screen = null;
   private static ImageRenderer instance = null;
   private boolean useOverlap = false;

   /**
    * Synchronized so that concurrent first calls create a single instance.
    */
   public static synchronized ImageRenderer getInstance() {
      if(instance == null) {
         instance = new ImageRenderer();
      }

      return instance;
   }

   public SurfaceScreen createScreen(SurfaceFactory creator) {
      return this.useOverlap?new SurfaceOverlap(creator):this.screen;
   }

   public void setViewport(int x, int y, int width, int height) {
      this.screen.setViewport(x, y, width, height);
   }

   public void setRenderCallback(RenderSurface callback) {
      // A null callback is ignored rather than passed to the screen.
      if(callback != null) {
         this.screen.setRenderCallback(callback);
      }
   }

   public void restart(SurfaceFactory creator) {
      RenderLayers target = creator.getScreen();
      if(this.useOverlap) {
         RenderSurface callback = target.getScreen().getRenderCallback();
         this.removeSurface(callback);
      } else {
         creator.startRendering();
      }

   }

   public void removeSurface(RenderSurface surface) {
      if(surface != null) {
         this.screen.removeRenderCallback(surface);
         surface.clear();
      }
   }

   public synchronized Object getComponent() {
      return this.screen.getSurface();
   }

   public SurfaceScreen getSurfaceScreen() {
      return this.screen;
   }

   public void init(Object surface) {
      if(this.screen == null) {
         this.screen = new AndroidSurfaceScreen(surface);
      } else {
         ((AndroidSurfaceScreen)this.screen).setTextureView(surface);
      }

   }
}
