// Stand-in for AndEngine (not the real engine): makes texture regions as big as their asset images
// (only the image bounds are decoded) or as their sources.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /**
     * The atlas and position arguments are ignored: unlike AndEngine, nothing is placed in the
     * atlas, and only the image bounds are read.
     */
    public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
            final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
        final BitmapFactory.Options bounds = decodeBounds(pContext, pAssetPath);
        return new TextureRegion(bounds.outWidth, bounds.outHeight);
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
            final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns,
            final int pTileRows) {
        final BitmapFactory.Options bounds = decodeBounds(pContext, pAssetPath);
        return new TiledTextureRegion(bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
    }

    /**
     * Only the source's size is used, and the source is never asked for its bitmap.
     */
    public static TextureRegion createFromSource(final BitmapTextureAtlas pBitmapTextureAtlas,
            final IBitmapTextureAtlasSource pBitmapTextureAtlasSource, final int pTexturePositionX, final int pTexturePositionY) {
        return new TextureRegion(pBitmapTextureAtlasSource.getWidth(), pBitmapTextureAtlasSource.getHeight());
    }

    private static BitmapFactory.Options decodeBounds(final Context pContext, final String pAssetPath) {
        final String path = sAssetBasePath + pAssetPath;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Failed loading texture asset: " + path, e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not a decodable image: " + path);
        }
        return options;
    }
}
