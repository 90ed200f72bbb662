// Stand-in for AndEngine (not the real engine): a text that can be changed, holding at most
// the given number of characters (longer text is cut).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
    private final int mCharactersMaximum;

    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
        super(pX, pY, pFont, pText);
        mCharactersMaximum = pCharactersMaximum;
        setText(pText);
    }

    public void setText(final String pText) {
        setText(pText, false);
    }

    // Text past the capacity cannot be held, so it is cut whether or not the caller allows it.
    public void setText(final String pText, final boolean pAllowCharactersToBeCut) {
        updateText(pText.length() > mCharactersMaximum ? pText.substring(0, mCharactersMaximum) : pText);
    }
}
