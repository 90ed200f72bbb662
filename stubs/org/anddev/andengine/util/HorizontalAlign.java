// Stand-in for AndEngine (not the real engine): horizontal alignment of text lines.
package org.anddev.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER
}
