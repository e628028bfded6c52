/*
 * Queue that always reports empty: DestroyImage installs it as the thread's pending queue, so
 * offer releases each node immediately through dispatchAction and returns false, poll gives null,
 * and the drain loops find nothing to move.
 */
package com.sk.csplayer.impl.ics.renderer;

import com.sk.csplayer.impl.ics.scene.AnimationNode;
import com.sk.csplayer.impl.utils.Queue2;

import java.util.Iterator;
import java.util.List;

class SentinelQueue implements Queue2 {
    private final ImageDrawingThread owner;

   SentinelQueue(ImageDrawingThread ins) {
      this.owner = ins;
   }

   @Override
   public Object poll() {
      return null;
   }

   @Override
   public boolean offer(Object arg) {
      ImageDrawingThread.dispatchAction(this.owner, (AnimationNode)arg);
      return false;
   }

   @Override
   public boolean isEmpty() {
      return true;
   }

   @Override
   public Iterator iterator() {
      return null;
   }

   @Override
   public List asList() {
      return null;
   }
}
