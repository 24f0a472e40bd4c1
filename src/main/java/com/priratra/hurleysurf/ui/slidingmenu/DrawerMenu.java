/*
 * A RelativeLayout that stacks a full-size content frame under a menu frame and slides the menu
 * sideways between fully on screen (left edge 0) and fully off to the left (left edge at minus its
 * width). attachToActivity moves the activity's existing content into the content frame, and
 * setMenu fills the menu frame. The mMenuVisible flag holds the target state: showMenu, hideMenu
 * and drag release set it and animate, then onLayout and the menu's onAnimationEnd snap the real
 * position to match. Touch handling claims a horizontal drag that begins near the left edge or
 * while the menu shows, moves the menu with the finger, and settles it by drag direction.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DrawerMenu extends RelativeLayout {
    private static final String TAG = "DM";
    /**
     * Value of mDragPointer when no gesture is being tracked; real pointer ids are never negative.
     */
    private static final int INVALID_POINTER = -1;
    private FrameLayout mViewMenu;
    private FrameLayout mViewContent;
    /**
     * Becomes true once horizontal movement passes the slop; from then on onInterceptTouchEvent
     * claims the gesture and onTouchEvent moves the menu.
     */
    private boolean mDragStarted;
    /**
     * Where the tracked gesture began; compared against the slop while moving, and at release the
     * start X decides between showing and hiding.
     */
    private float mDragStartX, mDragStartY;
    /**
     * Position already applied to the menu, so each move shifts it only by the change since the
     * previous event.
     */
    private float mDragLastX, mDragLastY;
    private int mDragPointer;
    /**
     * Used as the top margin of the menu so it begins below the system status bar.
     */
    private int mStatusBarHeight;
    private boolean mMenuVisible;
    /**
     * Distance in pixels, from ViewConfiguration, that a finger may travel before it counts as a
     * drag.
     */
    private int mSlop;


    public DrawerMenu(Context context) {
        this(context,null);
    }


    public DrawerMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DrawerMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();

        int resourceId = getResources().getIdentifier("status_bar_height",	"dimen", "android");

        mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);

        LayoutParams p = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The content frame is added first, so the menu frame added after it is drawn on top.
        mViewContent = new FrameLayout(context);
        addView(mViewContent,p);
        p = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p.setMargins(0,mStatusBarHeight,0,0);
        // A TranslateAnimation only moves where the view is drawn, so when a slide ends the view
        // is really moved here to match the flag. For example, hiding a 300-pixel-wide menu that
        // sits at left 0 offsets it by -300 - 0 = -300.
        mViewMenu = new FrameLayout(context) {
            @Override
            protected void onAnimationEnd() {
                Log.i(TAG,"animationEnd visible=" + mMenuVisible);
                super.onAnimationEnd();
                if (mMenuVisible) {
                    offsetLeftAndRight(-getLeft());
                } else {
                    offsetLeftAndRight(-getWidth() - getLeft());
                }
            }
        };
        addView(mViewMenu,p);
        // The menu starts out hidden, with no gesture being tracked.
        mDragPointer = INVALID_POINTER;
        mMenuVisible = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);


        // Layout puts the menu back at left 0, so after every layout pass it is shifted to match
        // mMenuVisible.
        if (mMenuVisible) {
            mViewMenu.offsetLeftAndRight(-mViewMenu.getLeft());
        } else {
            // Right after layout the left edge is 0, so this moves the menu by minus its width; a
            // 300-pixel-wide menu ends at left -300, just off screen.
            mViewMenu.offsetLeftAndRight(mViewMenu.getLeft() - mViewMenu.getWidth());
        }

    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * The layout is inflated with no parent and added to the menu frame; each further call stacks
     * another child.
     */
    public void setMenu(int resId) {
        mViewMenu.addView(LayoutInflater.from(getContext()).inflate(resId, null));
    }


    /**
     * Reads the theme's windowBackground and puts it on the decor view's first child, so the moved
     * content still paints the window background itself. It must run after the window's decor view
     * exists, because it takes that child.
     */
    public void attachToActivity(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.windowBackground });
        int background = a.getResourceId(0, 0);
        a.recycle();

        // Move the activity's content into this layout, inside the decor view
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // The child has to leave the decor view before it is added to mViewContent, since a view
        // may have only one parent and addView throws otherwise.
        decor.removeView(decorChild);
        decor.addView(this);
        mViewContent.addView(decorChild);
    }



    /**
     * Replaces the menu's layout params with a fixed width and the same status-bar top margin; the
     * next layout pass hides or shows the menu using the new width.
     */
    public void setMenuWidth(int menuWidth) {
        LayoutParams p = new LayoutParams(menuWidth,
                LayoutParams.MATCH_PARENT);
        p.setMargins(0,mStatusBarHeight,0,0);

        mViewMenu.setLayoutParams(p);
    }


    /**
     * Sets the flag first, then animates from the real position to left 0: a 300-pixel-wide menu
     * at -300 gets offset 300. The view itself is moved in onAnimationEnd. If the menu is already
     * at 0, no animation runs.
     */
    public void showMenu() {
        mViewMenu.clearAnimation();
        mMenuVisible = true;
        int offset = -mViewMenu.getLeft();
        if (offset != 0) {
            TranslateAnimation anim = new TranslateAnimation(0, offset,0, 0);
            anim.setDuration(500);
            anim.setFillAfter(false);
            anim.setFillBefore(false);
            anim.setFillEnabled(true);
            mViewMenu.startAnimation(anim);
        }
    }


    /**
     * Animates to minus the width: a 300-pixel-wide menu at left 0 gets offset -300 - 0 = -300. As
     * in showMenu, the flag changes at once and the view moves when the animation ends.
     */
    public void hideMenu() {
        mViewMenu.clearAnimation();
        mMenuVisible = false;
        int offset = -mViewMenu.getWidth() - mViewMenu.getLeft();
        if (offset != 0) {
            TranslateAnimation anim = new TranslateAnimation(0, offset,0, 0);
            anim.setDuration(500);
            anim.setFillAfter(false);
            anim.setFillBefore(false);
            anim.setFillEnabled(true);
            mViewMenu.startAnimation(anim);
        }
    }


    /**
     * Goes by the flag, not the position, so during a slide it reverses toward the other state.
     */
    public void toggle() {
        if (mMenuVisible) {
            hideMenu();
        } else {
            showMenu();
        }
    }


    /**
     * Returning true takes the rest of the gesture away from the children and sends it to
     * onTouchEvent. The tracked pointer is the id at index 0, while x and y come from the action
     * index.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        boolean interested = false;

        int action = MotionEventCompat.getActionMasked(ev);
        int index = MotionEventCompat.getActionIndex(ev);
        int pointer = MotionEventCompat.getPointerId(ev,0);
        float x = MotionEventCompat.getX(ev, index);
        float y = MotionEventCompat.getY(ev, index);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Should we be interested in this touch
                interested = mMenuVisible;
                if (!interested) {
                    // When hidden, only a touch within 50 raw pixels of the left edge can open the
                    // menu; this value is not scaled for screen density.
                    if (x < 50) {
                        interested = true;
                    }
                }
                Log.i(TAG,"Initialised interested=" + interested + " visible=" + mMenuVisible + " x=" + x);
                if (interested) {
                    mDragStartX = x;
                    mDragStartY = y;
                    mDragPointer = pointer;
                    mDragStarted = false;
                } else {
                    // A gesture this menu leaves alone drops what an earlier, unfinished one armed.
                    mDragPointer = INVALID_POINTER;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Determine dragging has occurred?
                if (mDragPointer == pointer) {
                    // Vertical movement beyond the slop leaves this event alone but resets
                    // nothing, so later moves are checked again against the same start.
                    if (Math.abs(y - mDragStartY) > mSlop )  {
                        Log.i(TAG,"Cancelling");
                    } else if (mDragStarted) {
                        intercepted = true;
                    } else if (Math.abs (mDragStartX - x) > mSlop) {
                        Log.i(TAG,"Starting");
                        intercepted = true;
                        mDragStarted = true;
                        mDragLastX = x;
                        mDragLastY = y;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (mDragStarted) {
                    intercepted = true;
                }

                break;

            default:
                Log.i(TAG,"Unhandled onInterceptTouch action=" + action);
                break;
        }



        return intercepted;
    }


    /**
     * Always returns true, so any gesture that reaches here keeps being delivered to this view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        int index = MotionEventCompat.getActionIndex(event);
        int pointer = MotionEventCompat.getPointerId(event,0);
        float x = MotionEventCompat.getX(event, index);
        float y = MotionEventCompat.getY(event, index);


        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mDragStarted) {
                    int offset = (int) (x - mDragLastX);
                    // Clamps the move so the left edge stays between minus the width and 0. With
                    // width 300, left -20 and a delta of +50, the edge would reach 30, so the
                    // offset becomes 20 and the edge stops at 0.
                    if (mViewMenu.getLeft() + offset > 0) {
                        offset = -mViewMenu.getLeft();
                    } else if (mViewMenu.getLeft() + offset < -mViewMenu.getWidth()) {
                        offset = -mViewMenu.getWidth() - mViewMenu.getLeft();
                    }

                    mViewMenu.offsetLeftAndRight(offset);
                    invalidate();
                    mDragLastX = x;
                    mDragLastY = y;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mDragStarted) {
                    // A drag that ends right of its start opens the menu; ending level with or
                    // left of it closes the menu. The slide starts from wherever the finger left
                    // the menu.
                    if (x > mDragStartX ) {
                        showMenu();
                    } else {
                        hideMenu();
                    }

                }
                Log.i(TAG,"Finishing");
                // Clears the drag state so the next gesture starts fresh from its own ACTION_DOWN.
                mDragStartX = Float.NaN;
                mDragStarted = false;
                mDragPointer = INVALID_POINTER;
                break;

            default:
                Log.i(TAG,"Unhandled onTouch action=" + action);
                break;
        }

        return true;
    }

    /**
     * Reports the target state, which changes when a slide begins, not when it ends.
     */
    public boolean isShowing() {
        return mMenuVisible;
    }
}
