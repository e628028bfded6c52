/*
 * A mutable rectangle made of a left/top corner and a width/height size, with public fields.
 * setFrom and setBounds end in setRect, and resize ends in setSize, so a subclass that overrides
 * those changes all of them.
 */
package com.sk.csplayer.impl.utils;

public class Rectangle {
    public int left;
    public int top;
    public int width;
    public int height;

    public Rectangle() {
        this(0, 0, 0, 0);
    }

    public Rectangle(int width, int height) {
        this(0, 0, width, height);
    }

    public Rectangle(int x, int y, int width, int height) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle(Rectangle r) {
        this(r.left, r.top, r.width, r.height);
    }

    public void setFrom(Rectangle r) {
        setBounds(r.left, r.top, r.width, r.height);
    }

    public void resize(int width, int height) {
        setSize(width, height);
    }

    public void setBounds(int x, int y, int width, int height) {
        setRect(x, y, width, height);
    }

    public Rectangle copy() {
        return new Rectangle(left, top, width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRect(int x, int y, int width, int height) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }

    public boolean intersects(Rectangle other) {
        // Uses strict comparisons, so edges that only touch do not count: (0,0,10,10) and
        // (10,0,5,5) fail because 10 < 0+10 is false.
        return other.left + other.width > left &&
                other.top + other.height > top &&
                other.left < left + width &&
                other.top < top + height;
    }

    public Rectangle intersection(Rectangle other) {
        int dx = this.left;
        int dy = this.top;
        int sx = other.left;
        int sy = other.top;

        // The far edges are computed in long so x + width cannot overflow int.
        long dx1 = (long)dx + this.width;
        long dy1 = (long)dy + this.height;
        long sx1 = (long)sx + other.width;
        long sy1 = (long)sy + other.height;

        if (dx < sx) {
            dx = sx;
        }

        if (dy < sy) {
            dy = sy;
        }

        if (dx1 > sx1){
            dx1 = sx1;
        }

        if (dy1 > sy1) {
            dy1 = sy1;
        }

        // No overlap gives a width or height of zero or less: (0,0,10,10) with (20,0,5,5) gives
        // width 10-20 = -10. (0,0,10,10) with (5,5,10,10) gives (5,5,5,5).
        dx1 -= dx;
        dy1 -= dy;

        // Clamps to Integer.MIN_VALUE so the int cast below keeps the sign.
        if (dx1 < -2147483648L) {
            dx1 = -2147483648L;
        }

        if (dy1 < -2147483648L) {
            dy1 = -2147483648L;
        }

        return new Rectangle(dx, dy, (int)dx1, (int)dy1);
    }

    @Override
    public boolean equals(Object other) {
        // Compares only the four bounds with any Rectangle subclass, so CsRectangles that differ
        // only in zOrder are equal.
        if (other instanceof Rectangle) {
            Rectangle rect = (Rectangle) other;
            return left == rect.left && top == rect.top && width == rect.width && height == rect.height;
        }

        // Reached only for objects that are not Rectangles, where Object.equals returns false.
        return super.equals(other);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[x=" + left +
                ",y=" + top + ",width=" + width +
                ",height=" + height + "]";
    }
}
