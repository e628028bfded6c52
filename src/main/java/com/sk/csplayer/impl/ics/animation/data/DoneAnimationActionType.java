/*
 * Turns an integer into one of three shared repeat-handling constants; the private constructor
 * keeps them the only instances, so identity comparison works.
 */
package com.sk.csplayer.impl.ics.animation.data;

public class DoneAnimationActionType {
   public static final DoneAnimationActionType remove = new DoneAnimationActionType("REMOVE");
   public static final DoneAnimationActionType noRepeat = new DoneAnimationActionType("NO_REPEAT");
   public static final DoneAnimationActionType repeat = new DoneAnimationActionType("REPEAT");
   private String name;

   private DoneAnimationActionType(String name) {
      this.name = name;
   }

   /**
    * Only the sign matters: -2 gives remove, 0 gives noRepeat, 7 gives repeat.
    */
   public static DoneAnimationActionType fromValue(int value) {
      return value < 0?remove:(value == 0?noRepeat:repeat);
   }

   @Override
   public String toString() {
      return "DoneAnimationActionType{Name=\'" + this.name + '\'' + '}';
   }
}
