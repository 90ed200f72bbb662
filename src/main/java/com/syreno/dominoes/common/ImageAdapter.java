/*
 * Feeds a grid the emoticons named in ImagesManager.emoticons and turns each name into a bitmap
 * when its cell is drawn; the item at a position is the name itself, and its id is the position.
 */
package com.syreno.dominoes.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The chat's emoticon grid: item i shows ImagesManager.emoticons[i].
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;

	public ImageAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return ImagesManager.emoticons.length;
	}

	@Override
	public Object getItem(int position) {
		return ImagesManager.emoticons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused only when it is already an ImageView; otherwise a new one is
		// created.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		imageView.setImageBitmap(ImagesManager.getEmoticonByString(mContext, ImagesManager.emoticons[position]));
		return imageView;
	}
}
