// Stand-in for AndEngine (not the real engine): a typeface at a size and colour, used to measure texts.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
    private final Paint mPaint = new Paint();

    public Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
    }

    public synchronized float getStringWidth(final String pText) {
        return mPaint.measureText(pText);
    }

    // Falls back to the font size where the platform reports no metrics.
    public synchronized float getLineHeight() {
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        final float height = metrics.descent - metrics.ascent;
        return height > 0 ? height : mPaint.getTextSize();
    }
}
