/*
 * Shows or hides a screen and reports whether it is shown.
 */
package com.sk.csplayer.impl.ics;

/** Interface for managing screen visibility
 * Controls visible state of rendering surfaces */
public interface ScreenVisibility {
	  public void setVisible(boolean visible);

	    public boolean isVisible();
}
