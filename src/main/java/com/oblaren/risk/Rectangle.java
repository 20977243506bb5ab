/*
 * Stores an axis-aligned rectangle whose minimum and maximum hold whatever order the corners are
 * given in. contains includes all four edges, so a point on the border counts as inside.
 */
package com.oblaren.risk;

import android.graphics.Point;

public class Rectangle {
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    public Rectangle(Point pt1, Point pt2) {
        this(pt1.x, pt1.y, pt2.x, pt2.y);
    }

    /**
     * Corners (10, 5) and (2, 8) give x from 2 to 10 and y from 5 to 8.
     */
    public Rectangle(int x1, int y1, int x2, int y2) {
        minX = Math.min(x1, x2);
        maxX = Math.max(x1, x2);
        minY = Math.min(y1, y2);
        maxY = Math.max(y1, y2);
    }

    public int getMinX() {
        return minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean contains(int x, int y) {
        return (x >= minX && x <= maxX && y >= minY && y <= maxY);
    }
}
