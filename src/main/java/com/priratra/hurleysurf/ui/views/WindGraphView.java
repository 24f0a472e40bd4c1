/*
 * Draws a wind-history chart: a white line of wind speed over an eight-hour window, a gust marker
 * and a speed arrow per record rotated to its direction, hourly grid lines with hour labels, and
 * knot labels on the left. setData stores the records, picks the vertical range and calls
 * updateMeasurements, which onSizeChanged also calls; it derives the time window, chart width and
 * text metrics. draw reads only those derived fields, so nothing but the background is plotted
 * until data exists. onTouchEvent turns a touch x position into a time, selects the nearest record
 * and redraws, and draw then adds a marker line and a text balloon for that record.
 */
package com.priratra.hurleysurf.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.priratra.hurleysurf.domain.WindConditions;
import com.priratra.hurleysurf.utils.FontHelper;
import com.priratra.hurleysurf.utils.FormatHelper;
import com.priratra.hurleysurf.utils.ImageHelper;
import com.priratra.hurleysurf.utils.WeatherUtils;
import com.priratra.hurleysurfapp.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Instrumented
public class WindGraphView extends View {
	private FontHelper fonts;
	private ImageHelper mImageHelper;
	private FormatHelper mFormatHelper;
	private static String TAG="WindGraph";
	
	/**
	 * Records are read by index in list order by both draw and onTouchEvent, so mSelected only
	 * means something against this same list.
	 */
	private List<WindConditions> mData;
	/**
	 * Set by updateMeasurements to the start of the hour after the last record; the rightmost hour
	 * label counts back from it.
	 */
	private Date mEndTime;
	/**
	 * Epoch milliseconds, mXRange minutes before mEndTime; records earlier than this are not
	 * plotted.
	 */
	private long mStartTime;
	
	private Paint mXAxisText;
	private Paint mYAxisText;
	private Paint mXAxisTick;
	private Paint mYAxisTick;
	private Paint mSelectedText;
	private Paint mSelectedStrongText;
	private Paint mYAxisBackground;
	private Paint mSelectedBackground;
	private Paint mPlotBackground;
	private Paint mLine;

	private int mXAxisBackgroundTop;
	private int mXAxisBackgroundBottom;
	
	//the length of the visible x-axis time in minutes
	//should be evenly divisible by 60 for understandable number of ticks
	private int mXRange=24*20;
	//maximum value on y axis - nearest multiple above max displayed value
	private int mYRange=30;
	//number of ticks on the y axis
	private int mYTicks=10;
	/**
	 * Width of the time axis in pixels: the view width less both paddings and mRightOffset.
	 */
	private float mChartWidth;
	private float mYAxisPadding;
	private float mXAxisPadding;
	private float mYAxisTop;
	private float mSelectedPlinthOffsetTop;
	private float mSelectedPlinthRadius;
	private float mYAxisTextCorners;
	/**
	 * Top of the hour-label band, which is also the zero-knot line for the speed scale.
	 */
	private int mXAxisTop;
	private int mXAxisBottom;
	private int mYAxisTextWidth;
	private int mYAxisTextHeight;
	private int mXAxisTextHeight;
	private int mYAxisUnitsTextWidth;
	private float mRightOffset;
	
	/**
	 * One arrow bitmap per speed index 0 to 10, chosen per record through
	 * ImageHelper.getWindIndex.
	 */
	private Bitmap[] mWindArrows = new Bitmap[11];
	private Bitmap mWindGust;
	private Calendar mCalendar;
	/**
	 * A second calendar lets draw step back hour by hour without changing the one
	 * updateMeasurements uses.
	 */
	private Calendar mDrawCalendar;
	/**
	 * Index into mData of the touched record; it stays null until a touch lands after the first
	 * record, and new data clears it.
	 */
	private Integer mSelected;
	/**
	 * Multiplier that makes the gust bitmap 50dp wide; the speed arrows are scaled by the same
	 * factor.
	 */
	private float mArrowScale;
	/**
	 * Reused for every bitmap to avoid allocating in draw, so it is reset before each use.
	 */
	private Matrix mDrawMatrix = new Matrix();

	public WindGraphView(Context context) {
		super(context);
		init();
	}

	public WindGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WindGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		fonts = new FontHelper(getContext().getAssets());
		mImageHelper = new ImageHelper(getContext());
		mFormatHelper = new FormatHelper(getContext().getResources().getConfiguration().locale);
		mCalendar = Calendar.getInstance();
		mDrawCalendar = Calendar.getInstance();
		DisplayMetrics dm = getResources().getDisplayMetrics();

		mXAxisText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mXAxisText.setColor(getResources().getColor(android.R.color.white));
		mXAxisText.setTextSize(getResources().getDimension(R.dimen.normal_text_size));
		mXAxisText.setTypeface(fonts.getFontFace("FuturaICG-Bold.ttf"));
		mXAxisPadding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		mYAxisPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				12, dm);
		mRightOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				12, dm);
		
		mYAxisText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mYAxisText.setColor(getResources().getColor(android.R.color.white));
		mYAxisText.setTextSize(getResources().getDimension(R.dimen.normal_text_size));
		mYAxisText.setTypeface(fonts.getFontFace("FuturaICG.ttf"));

		mXAxisTick = new Paint(Paint.ANTI_ALIAS_FLAG);
		mXAxisTick.setColor(getResources().getColor(R.color.wind_history_x_lines));
		mXAxisTick.setStrokeWidth(2.0f);
		mYAxisTick = new Paint(Paint.ANTI_ALIAS_FLAG);
		mYAxisTick.setColor(getResources().getColor(R.color.wind_history_y_lines));
		mYAxisTick.setStrokeWidth(2.0f);
		
		mYAxisBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
		mYAxisBackground.setColor(getResources().getColor(android.R.color.black));

		mXAxisBackgroundTop = getResources().getColor(R.color.wind_history_x_gradient_top);
		mXAxisBackgroundBottom = getResources().getColor(R.color.wind_history_x_gradient_bottom);
		
		mPlotBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPlotBackground.setColor(getResources().getColor(R.color.wind_history_background));
		
		mSelectedBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSelectedBackground.setColor(getResources().getColor(android.R.color.white));

		mYAxisTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
		mSelectedPlinthOffsetTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
		mSelectedPlinthRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
		mYAxisTextCorners = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);

		mSelectedText = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		mSelectedText.setColor(getResources().getColor(android.R.color.black));
		mSelectedText.setTextSize(getResources().getDimension(R.dimen.normal_text_size));
		mSelectedText.setTypeface(fonts.getFontFace("FuturaICG.ttf"));
		
		mSelectedStrongText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSelectedStrongText.setColor(getResources().getColor(android.R.color.black));
		mSelectedStrongText.setTextSize(getResources().getDimension(R.dimen.normal_text_size));
		mSelectedStrongText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mSelectedStrongText.setTypeface(fonts.getFontFace("FuturaICG-Bold.ttf"));

		mLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLine.setColor(getResources().getColor(android.R.color.white));
		mLine.setStrokeWidth(4.0f);

		//Load the gust marker and the wind arrows for each speed index
		mWindGust = BitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.wind_gust);
		// Arrow drawables are looked up by the names wind_0 to wind_10, filling every slot of
		// mWindArrows.
		for(int i=0;i<=10;i++)
			mWindArrows[i] = BitmapFactoryInstrumentation.decodeResource(getContext().getResources(),getResources().getIdentifier("wind_" + i, "drawable", getContext().getPackageName()));
		
		
		// Dividing 50dp by the bitmap's pixel width gives the scale at which the gust marker is
		// 50dp wide.
		mArrowScale = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm)
				/ mWindGust.getWidth();
		
	}

	/**
	 * Sets the data and updates the view display
	 * @param data wind records to plot
	 */
	public void setData(List<WindConditions> data){
		// The list must be non-null, since the loop below iterates it directly.
		mData = data;
		// An old index could point at a different record, or past the end, of the new list.
		mSelected = null;
		//find max in data
		int maxGust = 0; 
		
		for(WindConditions record:mData){
			if(maxGust<record.getWindGust())maxGust=record.getWindGust();
		}
		
		// The axis top is the first multiple of mYTicks (70, 80 or 90) that exceeds the highest
		// gust. A max gust of 50 gives 70, and 75 gives 80. Gusts of 90 or more leave mYRange at
		// its previous value. An empty list gives 70.
		for(int i=7;i<10;i++){
			if(mYTicks*i>maxGust){
				mYRange = mYTicks*i;
				break;
			}
		}
		// Before layout the width and height are zero; onSizeChanged runs updateMeasurements again
		// once the view gets its size.
		updateMeasurements(getWidth(), getHeight());
		invalidate();
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMeasurements(w,h);
		invalidate();
	}
	
	/**
	 * Updates the size of the the elements based on current view size
	 * @param w New view width
	 * @param h New view height
	 */
	private void updateMeasurements(int w,int h){
		//only update measuremnts if data is available
		if(mData==null||mData.size()==0)return;
		
		//Derive the end time as the start of the hour following the last record
		mCalendar.setTime(mData.get(mData.size() - 1).getWindTimestamp());
		// A last record at 14:37 becomes 15:37 here, and zeroing the minutes, seconds and
		// milliseconds gives 15:00.
		mCalendar.add(Calendar.HOUR_OF_DAY, 1);
		mCalendar.set(Calendar.MINUTE, 0);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		mEndTime = mCalendar.getTime();

		//update the scaling measurements
		mChartWidth = w - getPaddingLeft() - getPaddingRight() - mRightOffset;
		// With mXRange of 480 minutes the window is 28,800,000 ms, so an end of 15:00 starts the
		// window at 07:00.
		mStartTime = mEndTime.getTime() - mXRange*60*1000;

		Rect rect = new Rect();
		// Fixed sample strings give stable label sizes whatever digits are shown: "999" sizes the
		// knot label boxes and "999kn" the wider top one.
		mXAxisText.getTextBounds("99", 0, 2, rect);
		mXAxisTextHeight = rect.height();
		mYAxisText.getTextBounds("999", 0, 3, rect);
		mYAxisTextHeight = rect.height();
		mYAxisTextWidth = rect.width();
		mYAxisText.getTextBounds("999kn", 0, 5, rect);
		mYAxisUnitsTextWidth = rect.width();

		mXAxisBottom = getHeight() - getPaddingBottom();
		// The label band holds one line of x-axis text with mXAxisPadding above and below it.
		mXAxisTop = (int) (mXAxisBottom - 2*mXAxisPadding - mXAxisTextHeight);
		
		
	}

	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		Rect rect = new Rect();
		RectF rectf = new RectF();
		int rightLimit = getWidth() - getPaddingRight();
		// Each hour is 60/mXRange of the chart width; an 800 px chart over 480 minutes gives 100
		// px per hour.
		float pixelsPerHour = (60*mChartWidth)/mXRange;
		
		//Fill in the plot background colour
		canvas.drawRect(getPaddingLeft(), getPaddingTop(), rightLimit, mXAxisBottom, mPlotBackground);
		
		
		// Without records there is no time span to draw, and no width to step the hours by.
		if(mData!=null && !mData.isEmpty()){
			float tickGap = pixelsPerHour;
			
			//draw vertical lines at every hourly tick
			for(float pos = getWidth() - (int) mRightOffset;pos>0;pos-=tickGap){
				canvas.drawLine(pos, getPaddingTop(), pos, mXAxisTop, mXAxisTick);
			}

			// mYRange is a multiple of mYTicks, so a range of 70 gives a step of 7 and labels up to 70kn.
			int tickDelta = mYRange/mYTicks;
			// The plot height above the label band is split into mYTicks equal steps; 500 px over
			// 10 ticks gives 50 px per tick.
			float yPixelsPerTick = (mXAxisTop - mYAxisTop)/mYTicks;
			for(int tick=0;tick<=mYTicks;tick++){
				float yPosition = mXAxisTop - tick*yPixelsPerTick;
				rectf.top = yPosition - mYAxisTextHeight/2 - mYAxisTextCorners;
				rectf.bottom = yPosition + mYAxisTextHeight/2 + mYAxisTextCorners;
				
				canvas.drawLine(rectf.left, yPosition, rightLimit, yPosition, mYAxisTick);
				
			}
			//Draw the line graph of wind speed for selected y range
			float lastX = Float.NaN;
			// NaN marks that no point has been placed yet, so the first plotted record starts the
			// line without drawing a segment.
			float lastY = Float.NaN;
			float xPos;
			for(WindConditions record:mData){
				long time = record.getWindTimestamp().getTime();
				// Only records inside the window are joined, so each segment links two consecutive
				// in-window records.
				if(time>=mStartTime){
					xPos = getPaddingLeft() + (time - mStartTime)*mChartWidth/((long)mXRange*60*1000);
					// Speeds are placed on the labelled grid: zero on mXAxisTop and tick*tickDelta
					// on that tick's line.
					float yPos = mXAxisTop - record.getWindSpeed().intValue()*yPixelsPerTick/tickDelta;
					if(!Float.isNaN(lastY)){
						canvas.drawLine(xPos, yPos, lastX, lastY, mLine);
					}
					lastY = yPos;
					lastX = xPos;
				}
			}
						
			
			
			//Draw the arrows
			float arrowWidth = mWindGust.getWidth()*mArrowScale;
			// Both sizes come from the gust bitmap, and the speed arrows are centred with these
			// same sizes.
			float arrowHeight = mWindGust.getHeight()*mArrowScale;
			for(int i=0;i<mData.size();i++){
				
				WindConditions record = mData.get(i);
				

				long time = record.getWindTimestamp().getTime();
				if(time>=mStartTime){
					xPos = getPaddingLeft() + (time - mStartTime)*mChartWidth/((long)mXRange*60*1000);
					// With 50 px per tick and a tick step of 7, a 14 kn speed sits 100 px above
					// mXAxisTop; the gust marker uses the same mapping.
					float yPos = mXAxisTop - record.getWindSpeed().intValue()*yPixelsPerTick/tickDelta;
					float yPosGust = mXAxisTop - record.getWindGust().intValue()*yPixelsPerTick/tickDelta;
					
					// Scale first, then rotate about the centre of the scaled bitmap, then
					// translate so that centre lands on the record's point; rotating after the
					// translate would turn it about the wrong pivot.
					mDrawMatrix.reset();
					mDrawMatrix.postScale(mArrowScale,mArrowScale);
					mDrawMatrix.postRotate(WeatherUtils.getAngle(record.getWindDirection()),arrowWidth/2,arrowHeight/2);
					mDrawMatrix.postTranslate(xPos-arrowWidth/2, yPosGust-arrowHeight/2);
					canvas.drawBitmap(mWindGust, mDrawMatrix, null);
					// Drawn after the gust marker and before the speed arrow, so the selection
					// line covers the gust marker but not the arrow.
					if(mSelected != null && mSelected == i){
						canvas.drawLine(xPos, mSelectedPlinthOffsetTop, xPos, mXAxisTop, mSelectedBackground);
					}
					
					mDrawMatrix.reset();
					mDrawMatrix.postScale(mArrowScale,mArrowScale);
					mDrawMatrix.postRotate(WeatherUtils.getAngle(record.getWindDirection()),arrowWidth/2,arrowHeight/2);
					mDrawMatrix.postTranslate(xPos-arrowWidth/2, yPos-arrowHeight/2);
					canvas.drawBitmap(mWindArrows[ImageHelper.getWindIndex(record.getWindSpeed().intValue())], mDrawMatrix, null);
					
				}
				
				
			}
			

			// The gradient band is painted after the plot so that arrows reaching below mXAxisTop
			// are hidden behind the hour labels.
			Paint xAxisBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
			xAxisBackground.setDither(true);
			xAxisBackground.setShader(new LinearGradient(getPaddingLeft(), mXAxisTop, getPaddingLeft(), mXAxisBottom, mXAxisBackgroundTop, mXAxisBackgroundBottom, Shader.TileMode.MIRROR));
			
			canvas.drawRect(getPaddingLeft(), mXAxisTop, getWidth() - getPaddingRight(), mXAxisBottom, xAxisBackground);

			// The rightmost tick is labelled with mEndTime, and each step left goes back one hour
			// to match the grid line at that position.
			mDrawCalendar.setTime(mEndTime);
			for (float pos = getWidth() - (int) mRightOffset; pos > 0; pos -= tickGap) {
				String text = mFormatHelper.asHour(mDrawCalendar.getTime());
				mXAxisText.getTextBounds(text, 0, text.length(), rect);
				canvas.drawText(text , pos - rect.width() / 2, mXAxisBottom
						- mXAxisPadding, mXAxisText);
				mDrawCalendar.add(Calendar.HOUR_OF_DAY, -1);
			}				
			
			rectf.left = getPaddingLeft();
			rectf.right = rectf.left + mYAxisTextWidth + mYAxisTextCorners*2;
			Rect boundsRect = new Rect();
			//draw the y labels
			for(int tick=0;tick<=mYTicks;tick+=2){
				float yPosition = mXAxisTop - tick*yPixelsPerTick;
				rectf.top = yPosition - mYAxisTextHeight/2 - mYAxisTextCorners;
				rectf.bottom = yPosition + mYAxisTextHeight/2 + mYAxisTextCorners;
				
				// The top label also carries the unit, so its box is widened to the measured width
				// of "999kn".
				if(tick==mYTicks){
					rectf.right = rectf.left + mYAxisUnitsTextWidth + mYAxisTextCorners*2;
					canvas.drawRoundRect(rectf, mYAxisTextCorners, mYAxisTextCorners, mYAxisBackground);
					drawCentered(canvas, Integer.toString(tick*tickDelta)+"kn", mYAxisText, (rectf.left + rectf.right)/2, yPosition + mYAxisTextHeight/2, true, boundsRect);
								
				}
				else {
					canvas.drawRoundRect(rectf, mYAxisTextCorners, mYAxisTextCorners, mYAxisBackground);
					drawCentered(canvas, Integer.toString(tick*tickDelta), mYAxisText, (rectf.left + rectf.right)/2, yPosition + mYAxisTextHeight/2, true, boundsRect);
				}				
			}
			
		
			if (mSelected != null) {
				WindConditions record = mData.get(mSelected);
				// Same time-to-pixel mapping as the plot, so the balloon lines up with the
				// selected record's marker line.
				xPos = getPaddingLeft()
						+ (record.getWindTimestamp().getTime() - mStartTime)
						* mChartWidth / ((long) mXRange * 60 * 1000);

				// Draw text balloon
				String text = String.format("%s@ %d-%dkn - %s %s",
						record.getWindDirection(), record.getWindSpeed(),
						record.getWindGust(),
						mFormatHelper.asDay(record.getWindTimestamp()),
						mFormatHelper.asTime(record.getWindTimestamp()));
				mSelectedText.getTextBounds(text, 0, text.length(), rect);

				float textWidth = rect.width();
				float textHeight = rect.height();

				// keep the balloon within the left and right edges of the chart
				int centeringOffset = (int) textWidth/5;
				if (xPos < centeringOffset) {
					centeringOffset = (int) xPos;
				} else if (xPos + textWidth + 2*mSelectedPlinthRadius
						- centeringOffset > rightLimit) {
					// This offset makes the right edge land exactly on rightLimit: left becomes
					// rightLimit minus the text width and both end radii.
					centeringOffset = (int) (2*mSelectedPlinthRadius + textWidth - (rightLimit - xPos));
				}

				rectf.left = xPos - centeringOffset;
				rectf.right = rectf.left + textWidth + 2*mSelectedPlinthRadius;
				rectf.top = mSelectedPlinthOffsetTop;
				rectf.bottom = rectf.top + 2*mSelectedPlinthRadius;

				// The balloon is 2 radii tall, and placing the baseline half a text height below
				// its middle centres the text vertically.
				float yOffset = (rectf.bottom + rectf.top) / 2 + textHeight / 2;
				canvas.drawRoundRect(rectf, mYAxisTextCorners, mYAxisTextCorners, mSelectedBackground);
				xPos = rectf.left + mSelectedPlinthRadius;
				canvas.drawText(text, xPos,	yOffset, mSelectedText);
				mSelectedStrongText.getTextBounds(text, 0, text.length(), rect);
				xPos += rect.width();
			
			}

		}		
						
	}

	
	/**
	 * With above true, y is used as the baseline; otherwise y is treated as the top of the text,
	 * because height minus bottom equals the distance from the baseline to the top.
	 */
	private void drawCentered(Canvas canvas, String string, Paint paint,float x, float y,boolean above,Rect rect){
		
		paint.getTextBounds(string, 0, string.length(),rect);
		canvas.drawText(string, x - rect.width()/2, y + (above?0:rect.height()-rect.bottom), paint);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//nothing to select until data has been set
		if(mData==null)return true;
		//Convert touch to a time
		long time = (long) (mStartTime + event.getX()*((long)mXRange*60*1000)/mChartWidth);
		// Every record earlier than the touch time picks itself or its successor, whichever is
		// nearer, and later indices overwrite earlier ones. So the result comes from the last such
		// record: records at 10:00 and 10:30 with a touch at 10:20 select the 10:30 one.
		for(int i=0;i<mData.size();i++){
			if(time>mData.get(i).getWindTimestamp().getTime()){
				// The last record has no successor to compare with, and equal distances select the
				// later record because the test is strict.
				if(i == (mData.size()-1) || time - mData.get(i).getWindTimestamp().getTime() < mData.get(i+1).getWindTimestamp().getTime() - time){
					mSelected=i;
				}
				else{
					mSelected=i+1;
				}
			}
		}
		invalidate();
		// Consuming the event keeps the following move events coming, so dragging moves the
		// selection, since every action type is handled the same way.
		return true;
	}
	
	
}
