/*
 * Matches a node when its origin rectangle intersects the buffer of the ClearImage that owns this
 * matcher; ClearImage hands it out from getMatcher.
 */
package com.sk.csplayer.impl.ics.renderer;

import com.sk.csplayer.impl.ics.scene.AnimationNode;
import com.sk.csplayer.impl.ics.scene.Matcher2;

class DrawActionMatcher implements Matcher2 {
    private final ImageDrawingThread.ClearImage owner;

   DrawActionMatcher(ImageDrawingThread.ClearImage ins) {
      this.owner = ins;
   }

   @Override
   public boolean matches(AnimationNode other) {
      return this.owner.bufferContains(other.getOriginRect());
   }
}
