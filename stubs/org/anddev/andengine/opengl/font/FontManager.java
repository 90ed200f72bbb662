// Stand-in for AndEngine (not the real engine): keeps the set of loaded fonts (there is no glyph texture to fill).
package org.anddev.andengine.opengl.font;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FontManager {
    private final Set<Font> mFontsLoaded = Collections.synchronizedSet(new HashSet<Font>());

    public void loadFonts(final Font... pFonts) {
        mFontsLoaded.addAll(Arrays.asList(pFonts));
    }
}
