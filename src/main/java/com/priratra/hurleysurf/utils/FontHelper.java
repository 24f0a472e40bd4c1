/*
 * Loads typefaces from the fonts folder of the given assets and applies them to TextViews; callers
 * pass one of the FONT_ file names or any other file under fonts/.
 */
package com.priratra.hurleysurf.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {
	
	private AssetManager assets;
	
	public static final String FONT_FUTURAICG = "FuturaICG.ttf";
	public static final String FONT_FUTURAICG_BOLD = "FuturaICG-Bold.ttf";
	public static final String FONT_FUTURAICG_DEMI = "FuturaICG-Demi.ttf";
	public static final String FONT_FUTURAICG_BOOK = "FuturaICG-Book.ttf";
	
	public FontHelper(AssetManager assets){
		this.assets = assets;
	}
	
	public Typeface getFontFace(String fontname){
		return Typeface.createFromAsset(this.assets, "fonts/" + fontname);
	}
	
	public void setFontface(TextView tv, String fontname)
	{
		// Builds a fresh Typeface on every call, the same way getFontFace does.
		Typeface tf = Typeface.createFromAsset(this.assets, "fonts/" + fontname);
		tv.setTypeface(tf);
	}
	
}
