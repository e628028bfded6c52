/*
 * Image surface with a pixel buffer, a size and an index; parseImages sets the index to the
 * client's socket id.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.utils.CsRectangle;

/** Interface for an image surface
 */
public interface SurfaceImage  {

	CsRectangle getPixelBuffer();

	void setIndex(int index);

	int getIndex();

	void copyFrom(SurfaceImage image);

	void setPixelBuffer(CsRectangle rectangle);

	int getWidth();

	int getHeight();

    void release();
	    

}
