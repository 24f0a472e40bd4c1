/*
 * Adapts the map fragment so the map behaves inside scrolling layouts and blends with its
 * background. After the map view is created, it is made transparent and searched for the surface
 * the map draws on. A SurfaceView gets a pixel format picked from the API level or the display,
 * cached in a field. Either kind of surface gets a touch listener that, while a finger is down,
 * asks the parent not to intercept touches, as controlled by preventParentScrolling.
 */
package com.priratra.hurleysurf.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.maps.SupportMapFragment;

public class NiceSupportMapFragment
  extends SupportMapFragment
{
  private View drawingView;
  /**
   * -1 means no format has been detected yet. Once set, it is reused on later onCreateView calls.
   */
  private int detectedBestPixelFormat = -1;
  /**
   * A TextureView is accepted as the drawing view only from API 16 onward.
   */
  private boolean hasTextureViewSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  private boolean isRGBA_8888ByDefault = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
  private boolean preventParentScrolling = true;
  
  /**
   * Depth-first search that returns the first match. A child group's descendants are checked
   * before the group itself is tested, and null means no match in the whole subtree.
   */
  private View searchAndFindDrawingView(ViewGroup parent)
  {
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View child = parent.getChildAt(i);
      if (child instanceof ViewGroup) {
        View result = searchAndFindDrawingView((ViewGroup)child);
        if (result != null) {
          return result;
        }
      }
      if (child instanceof SurfaceView) {
        return child;
      }
      if (this.hasTextureViewSupport && child instanceof TextureView) {
        return child;
      }
    }
    return null;
  }
  
  /**
   * From API 17 the format is RGBA_8888 directly. Below that the display's format is used, unless
   * it lacks alpha: a display reporting RGBX_8888 gives RGB_565.
   */
  private int detectBestPixelFormat()
  {
    int format;
    if (this.isRGBA_8888ByDefault)
    {
    	format = PixelFormat.RGBA_8888;
    }
    else
    {
    	WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	format = display.getPixelFormat();
    	if (!PixelFormat.formatHasAlpha(format)) {
    		format = PixelFormat.RGB_565;
      }
    }
    return format;
  }
  
  
  @SuppressLint("NewApi")
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup v = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
    v.setBackgroundColor(Color.TRANSPARENT);

   // If no surface is found, the view is returned with only the transparent background, and no
   // listener or format is set.
   this.drawingView = searchAndFindDrawingView(v);
    if (this.drawingView != null) {
      View.OnTouchListener touchListener = new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          switch (motionEvent.getAction())
          {
          // When preventParentScrolling is true, parents cannot intercept while a finger is down
          // and regain that on lift.
          case MotionEvent.ACTION_DOWN: 
            view.getParent().requestDisallowInterceptTouchEvent(NiceSupportMapFragment.this.preventParentScrolling);
            break;
          case MotionEvent.ACTION_UP: 
            // With preventParentScrolling true, lifting the finger passes false, so parents may
            // intercept again. With it false, down passes false and up passes true.
            view.getParent().requestDisallowInterceptTouchEvent(!NiceSupportMapFragment.this.preventParentScrolling);
          }
          view.onTouchEvent(motionEvent);
          // Returning false leaves the event unconsumed by the listener.
          return false;
        }
      };
      if (this.hasTextureViewSupport && this.drawingView instanceof TextureView)
      {
        this.drawingView.setOnTouchListener(touchListener);
      }
      else
      {   
    	// This cast holds because the search only returns a SurfaceView or, when supported, a
    	// TextureView.
    	SurfaceView surfaceView = (SurfaceView)this.drawingView;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (this.detectedBestPixelFormat == -1) {
          this.detectedBestPixelFormat = detectBestPixelFormat();
        }
        // The format is set on the holder before the surface is drawn, so the map surface matches
        // the chosen depth.
        surfaceHolder.setFormat(this.detectedBestPixelFormat);
        surfaceView.setOnTouchListener(touchListener);
      }
    }
    return v;
  }
  
  public boolean getPreventParentScrolling()
  {
    return this.preventParentScrolling;
  }
  
  /**
   * Takes effect on the next touch, since the listener reads the field on every event.
   */
  public void setPreventParentScrolling(boolean value)
  {
    this.preventParentScrolling = value;
  }
}
