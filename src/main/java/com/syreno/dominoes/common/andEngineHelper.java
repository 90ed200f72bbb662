/*
 * Builds the in-game pause menu and holds screen and menu constants. All menu images share one
 * lazily created 512x512 atlas at fixed offsets: sound at (0,0), quit at (160,0), resume at
 * (0,160) and help at (160,160). Each image is a tiled region of 1 column and 2 rows.
 * createMenuScene pulls these regions, sets the sound item's tile from the current sound setting
 * and wires the caller's click listener. The MENU_ constants are the item IDs that listener
 * receives.
 */
package com.syreno.dominoes.common;

import android.content.Context;

import com.syreno.dominoes.MenuAnimatedSpriteItem;

import java.util.LinkedList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class andEngineHelper {
	
	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;
	
	public static final int MAX_PLAYER_PIECES = 10;
	
	public static final String ABORT_STRING = "Can't join the match because\n the opponent has left it";
	
    private static BitmapTextureAtlas menuTextureAtlas;
    
    private static TiledTextureRegion menu_sound;
        
    private static LinkedList<TiledTextureRegion> pieceRegionDictionary;
    
    public static BitmapTextureAtlas getMenuTextureAtlas() 
    {
        if(menuTextureAtlas == null) 
        {
                menuTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }
        return menuTextureAtlas;
    }
    
    public static final int MENU_RESUME = 10;
    public static final int MENU_QUIT = 12;
    public static final int MENU_HELP = 11;
    public static final int MENU_SOUND = 13;
    
    /**
     * Creates a new region at the same atlas offset on every call, unlike the sound region, which
     * is created once and reused.
     */
    public static TiledTextureRegion getMenuResumeTextureRegion(Context mContext) 
    {
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(andEngineHelper.getMenuTextureAtlas(), mContext, "resume.png", 0, 160, 1, 2);
    }
    
    public static TiledTextureRegion getMenuSoundTextureRegion(Context mContext) 
    {
    	// Cached so that the tile changes in createMenuScene and the sound menu item all act on
    	// one region.
    	if (menu_sound == null)
    	{
            menu_sound = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(andEngineHelper.getMenuTextureAtlas(), mContext, "menu_sound.png", 0, 0, 1, 2);	
    	}
        return menu_sound;
    }
    
    public static TiledTextureRegion getMenuQuitTextureRegion(Context mContext) 
    {
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(andEngineHelper.getMenuTextureAtlas(), mContext, "quit.png", 160, 0, 1, 2);
    }
    
    public static TiledTextureRegion getMenuHelpTextureRegion(Context mContext) 
    {
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(andEngineHelper.getMenuTextureAtlas(), mContext, "help.png", 160, 160, 1, 2);
    }
    
    /*
     * Creates the in-game menu scene over a half-transparent overlay, with resume,
     * sound, optional help and quit items.
     *
     * @return {@link MenuScene} to be used.
     */
    public static MenuScene createMenuScene(Camera mCamera, boolean isSoundEnabled, MenuScene.IOnMenuItemClickListener menuListener, Context mContext, boolean show_help)
    {
        final MenuScene mMenuScene = new MenuScene(mCamera);
        
        // Half-transparent black rectangle the size of the camera, attached before the items so it
        // is drawn beneath them and dims the scene behind the menu.
        final Rectangle rect = new Rectangle(0,0,CAMERA_WIDTH,CAMERA_HEIGHT);
        rect.setColor(0,0,0,0.5f);
        mMenuScene.attachChild(rect);
        
        final AnimatedSpriteMenuItem resumeMenuItem = new MenuAnimatedSpriteItem(MENU_RESUME, andEngineHelper.getMenuResumeTextureRegion(mContext));
        final AnimatedSpriteMenuItem soundMenuItem = new AnimatedSpriteMenuItem(MENU_SOUND, andEngineHelper.getMenuSoundTextureRegion(mContext));
        
        // Picks row 0 of the sound image when sound is on and row 1 when off; because the region
        // is shared, this also changes what the sound item created above shows.
        if (isSoundEnabled)
        	andEngineHelper.getMenuSoundTextureRegion(mContext).setCurrentTileIndex(0,0);
        else
        	andEngineHelper.getMenuSoundTextureRegion(mContext).setCurrentTileIndex(0,1);
        	
        final AnimatedSpriteMenuItem quitMenuItem = new MenuAnimatedSpriteItem(MENU_QUIT, andEngineHelper.getMenuQuitTextureRegion(mContext));
        final AnimatedSpriteMenuItem helpMenuItem = new MenuAnimatedSpriteItem(MENU_HELP, andEngineHelper.getMenuHelpTextureRegion(mContext));
        
        // Items are laid out in the order added: resume, sound, help only when show_help is set,
        // then quit.
        mMenuScene.addMenuItem(resumeMenuItem);
        mMenuScene.addMenuItem(soundMenuItem);
        if (show_help) mMenuScene.addMenuItem(helpMenuItem);
        mMenuScene.addMenuItem(quitMenuItem);
        mMenuScene.setMenuAnimator(new AlphaMenuAnimator(5));
        
        // buildAnimations must follow every addMenuItem call and the animator, created with item
        // spacing 5, since it positions the items already added.
        mMenuScene.buildAnimations();
        // With the scene background disabled, only the overlay rectangle darkens what lies behind
        // the menu.
        mMenuScene.setBackgroundEnabled(false);
        mMenuScene.setOnMenuItemClickListener(menuListener);
        
        return mMenuScene;
    }
}
