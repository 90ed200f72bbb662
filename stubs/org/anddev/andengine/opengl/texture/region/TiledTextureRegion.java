// Stand-in for AndEngine (not the real engine): an image cut into columns x rows tiles. Its size is the
// whole image; it holds the current tile, which every sprite on this region object shows. A clone has
// its own current tile.
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
    private final int mTileColumns;
    private final int mTileRows;
    private int mCurrentTileIndex;

    public TiledTextureRegion(final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
        super(pWidth, pHeight);
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
    }

    public float getTileWidth() {
        return (float) getWidth() / mTileColumns;
    }

    public float getTileHeight() {
        return (float) getHeight() / mTileRows;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(final int pTileIndex) {
        mCurrentTileIndex = pTileIndex;
    }

    public void setCurrentTileIndex(final int pTileColumn, final int pTileRow) {
        setCurrentTileIndex(pTileRow * mTileColumns + pTileColumn);
    }

    @Override
    public TiledTextureRegion clone() {
        final TiledTextureRegion clone = new TiledTextureRegion(getWidth(), getHeight(), mTileColumns, mTileRows);
        clone.mCurrentTileIndex = mCurrentTileIndex;
        return clone;
    }
}
