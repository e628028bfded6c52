/*
 * Declares the screen operations: viewport, native surface access, dirty-rectangle refresh,
 * RenderSurface callback management and visibility inherited from ScreenVisibility.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.utils.Rectangle;

public interface SurfaceScreen
  extends ScreenVisibility
{
  public abstract void setViewport(int x, int y, int width, int height);
  
  public abstract void setRenderCallback(RenderSurface surface);
  
  public abstract void refresh(Rectangle dirtyRect);
  
  public abstract Object getSurface();
  
  public abstract void addRenderCallback(RenderSurface surface);
  
  public abstract RenderSurface getRenderCallback();
  
  public abstract void removeRenderCallback(RenderSurface surface);
}
