// Stand-in for AndEngine (not the real engine): a text whose size is measured with its font
// (widest line by the number of lines).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends Entity {
    private final Font mFont;
    private String mText;

    public Text(final float pX, final float pY, final Font pFont, final String pText) {
        this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
    }

    // The alignment only places lines inside the text's box, which is not drawn.
    public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
        super(pX, pY);
        mFont = pFont;
        updateText(pText);
    }

    public String getText() {
        return mText;
    }

    protected void updateText(final String pText) {
        mText = pText;
        final String[] lines = pText.split("\n", -1);
        float width = 0;
        for (final String line : lines) {
            width = Math.max(width, mFont.getStringWidth(line));
        }
        mWidth = width;
        mHeight = lines.length * mFont.getLineHeight();
    }
}
