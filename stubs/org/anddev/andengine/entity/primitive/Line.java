// Stand-in for AndEngine (not the real engine): a coloured line from (x1, y1) to (x2, y2).
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.Entity;

public class Line extends Entity {
    private float mLineWidth = 1;

    public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
        super(pX1, pY1);
        mWidth = pX2 - pX1;
        mHeight = pY2 - pY1;
    }

    public void setLineWidth(final float pLineWidth) {
        mLineWidth = pLineWidth;
    }
}
