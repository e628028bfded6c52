/*
 * A Rectangle that also carries a public z-order value, copied along with the bounds by copyFrom.
 */
package com.sk.csplayer.impl.utils;

public class CsRectangle extends Rectangle {

    public int zOrder;


	public CsRectangle(){
        super();
	}
	
	public CsRectangle(int x, int y, int width, int height){
        super(x, y, width, height);
	}

    public int getZOrder(){
        return zOrder;
    }

    public void copyFrom(CsRectangle newRect) {
        // setFrom copies only the four bounds fields, so zOrder must be copied separately.
        super.setFrom(newRect);
        zOrder = newRect.zOrder;
    }

    @Override
    public String toString() {
        return "CsRectangle{" +
                "x=" + left +
                ", y=" + top +
                ", w=" + width +
                ", h=" + height +
                ", z=" + zOrder +
                '}';
    }
}
