/*
 * Draws a multi-day surf forecast as day columns side by side, each split into an am half and a pm
 * half. setData stores the list and finds the largest am or pm swell height, which becomes the
 * shared bar scale. setData and onSizeChanged both run updateMeasurements to recompute column size
 * from the view size, so column geometry is only right once data and a real size have both
 * arrived. draw walks the days left to right, writes a centred header for each, then passes each
 * half to drawData, which stacks text rows, arrows and a swell bar from the bottom up. init builds
 * the paints, spacings and arrow bitmaps once, and every draw pass shares them.
 */
package com.priratra.hurleysurf.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.priratra.hurleysurf.domain.SurfForecast;
import com.priratra.hurleysurf.utils.ImageHelper;
import com.priratra.hurleysurf.utils.WeatherUtils;
import com.priratra.hurleysurfapp.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A view that displays surf forecast information in a graphic form
 */
@Instrumented
public class ForecastGraphView extends View {
    private static final String TAG = "ForecastGraph";

    private Paint mDayText;
    private Paint mAmPmText;
    private Paint mConditionsText;
    private Paint mDirectionText;
    private Paint mHeightValueText;
    private Paint mSecondaryDataText;
    private Paint mSeparatorLine;
    /**
     * Gap between day columns in whole pixels; updateMeasurements subtracts one per day from the
     * usable width, and draw adds it to each column's x step.
     */
    private float mSeparatorLineSize;
    private Paint mSeparatorLineBottom;
    private Paint mAmHeightBg;
    private Paint mPmHeightBg;
    /**
     * Minimum content height in pixels (350dp), which onMeasure requests before adding vertical
     * padding.
     */
    private float mMinHeight;
    /**
     * Vertical gap after the day name and after the am/pm row of the header.
     */
    private float mHeadSpacing;
    /**
     * Larger gap (30dp) after the conditions line, separating the header from the data rows.
     */
    private float mHeadPadding;
    /**
     * Gap between rows in drawData; the swell period row uses twice this value above the wind
     * panel.
     */
    private float mDataSpacing;
    private Bitmap mSwellArrow;
    /**
     * drawData picks one of these 11 bitmaps using ImageHelper.getWindIndex of the point's wind
     * speed.
     */
    private Bitmap[] mWindArrows;

    private List<SurfForecast> mData;

    /**
     * Per-day column size in pixels, written only by updateMeasurements; both stay 0 until data
     * exists.
     */
    private int mDayWidth;
    private int mDayHeight;
    /**
     * Largest am or pm swell height across mData, used as the top of every bar's scale so all days
     * share one axis.
     */
    private int mMaxSwellHeight;

    /**
     * Heights of the sample "99" in the secondary and direction paints; drawData uses them as
     * fixed row heights, so row positions don't depend on the text actually drawn.
     */
    private int mSecondaryDataTextHeight;
    private int mDirectionTextHeight;

    public ForecastGraphView(Context context) {
        super(context);
        init();
    }

    public ForecastGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ForecastGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds all paints, spacings and bitmaps. In the layout editor the custom fonts are not
     * loaded or set, and sample data is installed so a preview renders.
     */
    private void init() {
		Typeface light = null, demi = null;
		Rect rect = new Rect();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (!isInEditMode()) {
			light = Typeface.createFromAsset(getContext().getAssets(), "fonts/FuturaICG-Book.ttf");
			demi = Typeface.createFromAsset(getContext().getAssets(), "fonts/FuturaICG-Demi.ttf");
		}

		mDayText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDayText.setColor(getContext().getResources().getColor(R.color.data_text));
		if (!isInEditMode()) mDayText.setTypeface(demi);
		// getDimension already returns pixels, so applyDimension with COMPLEX_UNIT_PX returns that
		// value unchanged.
		mDayText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size), dm));

		mAmPmText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mAmPmText.setColor(getContext().getResources().getColor(R.color.forecast_tod_text));
		if (!isInEditMode()) mAmPmText.setTypeface(light);
		mAmPmText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size), dm)); // tod text size is same as normal text size!?

		mConditionsText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mConditionsText.setColor(getContext().getResources().getColor(R.color.data_text));
		if (!isInEditMode()) mConditionsText.setTypeface(light);
		mConditionsText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smaller_text_size), dm));

		mHeightValueText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHeightValueText.setColor(getContext().getResources().getColor(R.color.data_text));
		if (!isInEditMode()) mHeightValueText.setTypeface(demi);
		mHeightValueText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.forecast_swell_size), dm));

		mDirectionText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDirectionText.setColor(getContext().getResources().getColor(R.color.data_text));
		if (!isInEditMode()) mDirectionText.setTypeface(demi);
		mDirectionText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.forecast_swell_direction), dm));
		// Measures a fixed two-digit sample once, so this row height stays the same for every
		// column.
		mDirectionText.getTextBounds("99", 0, 2, rect);
		mDirectionTextHeight = rect.height();

		mSecondaryDataText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSecondaryDataText.setColor(getContext().getResources().getColor(R.color.data_text));
		if (!isInEditMode()) mSecondaryDataText.setTypeface(demi);
		mSecondaryDataText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.forecast_swell_direction), dm));
		mSecondaryDataText.getTextBounds("99", 0, 2, rect);
		mSecondaryDataTextHeight = rect.height();

		mAmHeightBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The lighter grey fills am bars and the darker grey fills pm bars, so the two halves of a
        // day stay distinct.
        mAmHeightBg.setColor(Color.parseColor("#d2d2d2"));

        mPmHeightBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPmHeightBg.setColor(Color.parseColor("#a6a6a6"));

        mSeparatorLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeparatorLine.setColor(getContext().getResources().getColor(R.color.section_separator));
        // Round to ceiling so that area isn't AA but full-pixel
        mSeparatorLineSize = (float) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));

        mSeparatorLineBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeparatorLineBottom.setColor(getContext().getResources().getColor(R.color.window_background));

		mMinHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, dm);
		mHeadSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        mDataSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        mHeadPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);

        mSwellArrow = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.swell);
        // Slots 0 to 10 are filled in order; drawData reads them by wind index.
        mWindArrows = new Bitmap[11];
        mWindArrows[0] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_0);
        mWindArrows[1] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_1);
        mWindArrows[2] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_2);
        mWindArrows[3] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_3);
        mWindArrows[4] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_4);
        mWindArrows[5] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_5);
        mWindArrows[6] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_6);
        mWindArrows[7] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_7);
        mWindArrows[8] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_8);
        mWindArrows[9] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_9);
        mWindArrows[10] = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wind_10);

		// Editor preview only: the same sample day is added twice, so two columns with am and pm
		// data show.
		if (isInEditMode()) {
            SurfForecast forecast = new SurfForecast();
            forecast.setDay(Calendar.getInstance(), getResources().getConfiguration().locale);
			forecast.setConditions("red");
			forecast.getAm().setSwellDirection("N");
			forecast.getAm().setSwellHeight(100);
			forecast.getAm().setSwellHeightText("1-2ft");
			forecast.getAm().setSwellPeriod(6);
			forecast.getAm().setWindDirection("NNE");
			forecast.getAm().setWindSpeed(12);
			forecast.getPm().setSwellDirection("SW");
			forecast.getPm().setSwellHeightText("2-3ft+");
			forecast.getPm().setSwellHeight(120);
			forecast.getPm().setSwellPeriod(7);
			forecast.getPm().setWindDirection("SE");
			forecast.getPm().setWindSpeed(22);

			List<SurfForecast> forecasts = new ArrayList<SurfForecast>();
			forecasts.add(forecast);
			forecasts.add(forecast);
			setData(forecasts);
		}
	}

	/**
	 * A null list clears the view but keeps the old mMaxSwellHeight and column sizes. An empty
	 * list is stored, updateMeasurements returns early and draw's loop runs zero times. Before the
	 * first layout getWidth() is 0, so the day width set here may be zero or negative until
	 * onSizeChanged recomputes it.
	 */
	public void setData(List<SurfForecast> data) {
		if (data == null) {
			Log.i("SurfForecast", "Got null data");
			mData = null;
			invalidate();
			return;
		} else {
			// The scan starts at 0. Example: am heights 100 and 80 with pm heights 120 and 90 give
			// a max of 120. If every height is 0 the max stays 0, and drawData handles that case.
			int max = 0;
			for (SurfForecast point: data) {
				if (point.getAm().getSwellHeight() > max) {
					max = point.getAm().getSwellHeight();
				}
				if (point.getPm().getSwellHeight() > max) {
					max = point.getPm().getSwellHeight();
				}
			}
			mMaxSwellHeight = max;
			mData = data;
            updateMeasurements(getWidth(), getHeight());
            invalidate();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width asks for padding plus the suggested minimum; height asks for mMinHeight plus
		// vertical padding.
		int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
		// The child state 1 passed here is masked away by MEASURED_STATE_MASK in
		// resolveSizeAndStateLegacy, so neither dimension adds child state.
		int w = resolveSizeAndStateLegacy(minw, widthMeasureSpec, 1);
		int minh = (int) (mMinHeight + getPaddingBottom() + getPaddingTop());
		int h = resolveSizeAndStateLegacy(minh, heightMeasureSpec, 0);
		
		setMeasuredDimension(w, h);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // Column sizes depend on the view size, so they must be recomputed here as well as in
        // setData.
        updateMeasurements(w, h);
		invalidate();
	}

    /**
     * Splits the padded width evenly among days after reserving one separator per day. Example:
     * width 720, no padding, 3 days and a 2 px separator give (720 - 6) / 3 = 238 px per day;
     * integer division leaves any remainder unused at the right.
     */
    private void updateMeasurements(int w, int h) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        mDayWidth =  (w - getPaddingLeft() - getPaddingRight() - mData.size()*(int)mSeparatorLineSize) / mData.size();
        mDayHeight = h - getPaddingTop() - getPaddingBottom();
        Log.i("SurfForecast", String.format("New size %dx%d day size %dx%d", w, h, mDayWidth, mDayHeight));
    }
	
	@Override
	public void draw(Canvas canvas) {
		// Custom drawing follows super.draw, so it lands on top of the background.
		super.draw(canvas);
		if (mData == null) {
			return;
		}
		
		final Rect bounds = new Rect();
		int y;
		int x;
        int amCol;
        int pmCol;
        // Set from the first day's header and reused for every day, so all data areas start at the
        // same y even if a later header measures differently.
        int dataYStart = 0;
		for (int i = 0; i < mData.size(); i++) {
			// Each column starts one day width plus one separator after the previous one.
			x = getPaddingLeft() + (mDayWidth + (int) mSeparatorLineSize) * i;
            // Centres of the left (am) and right (pm) halves, at a quarter and three quarters of
            // the day width.
            amCol = x + (mDayWidth / 4);
            pmCol = x + (mDayWidth * 3 / 4);
			y = getPaddingTop();
			
			// Separators go only between days, so the last column gets none.
			if (i < mData.size() - 1) {
				canvas.drawLine(mDayWidth + x, getPaddingTop(), mDayWidth + x, mDayHeight, mSeparatorLine);
			}
			
			SurfForecast data = mData.get(i);
			SurfForecast.ForecastPoint am = data.getAm();
            SurfForecast.ForecastPoint pm = data.getPm();

			// Draw center aligned header text
			drawCentered(canvas, data.getDayName(), mDayText, x + (mDayWidth / 2), y, false, bounds);
			// drawCentered left this line's text box in bounds, and its height moves y down past
			// the text.
			y += bounds.height() + mHeadSpacing;
            // TODO translate am/pm
			drawCentered(canvas, "am", mAmPmText, amCol, y, false, bounds);
			drawCentered(canvas, "pm", mAmPmText, pmCol, y, false, bounds);
			y += bounds.height() + mHeadSpacing;
			drawCentered(canvas, data.getConditions(), mConditionsText, x + (mDayWidth / 2), y, false, bounds);
			y += bounds.height() + mHeadPadding;

			// Draw data columns, from top to bottom:
			//  swell height value
			//  bar chart with swell height
			//  swell direction arrow
			//  swell direction value
			//  swell period value
			//  wind direction arrow
			//  wind direction value
			//  wind speed value
			if (dataYStart == 0) {
				dataYStart = y;
			}
			y = dataYStart;

			// Each half gets half the day width and the height from the data start to mDayHeight;
			// the pm half starts at the day's midpoint.
			drawData(canvas, am, x, y, mDayWidth / 2, mDayHeight - y, mAmHeightBg, mMaxSwellHeight);
			drawData(canvas, pm, x + mDayWidth / 2, y, mDayWidth / 2, mDayHeight - y, mPmHeightBg, mMaxSwellHeight);
		}
	}

    /**
     * Draws one am or pm column from the bottom up. Each row's offsets are from y, and text is
     * drawn with its baseline at y plus the row's base offset. From the bottom, the rows are wind
     * speed, wind direction, wind arrow, swell period, swell direction and swell arrow. The swell
     * bar fills whatever height is left.
     */
    private void drawData(Canvas canvas, SurfForecast.ForecastPoint point, int x, int y, int w, int h, Paint barPaint, int yAxisMax) {
        Rect bounds = new Rect();
        // Background panel for the wind rows, in the separator colour. Its height is both text
        // heights, four spacings and one arrow size w, so it ends one spacing above the wind
        // arrow.
        canvas.drawRect(x, y + h - mSecondaryDataTextHeight - mDirectionTextHeight - 4 * mDataSpacing - w, x + w, y + h, mSeparatorLine);
        Log.d(TAG, "h1="+h);
        // Each row steps up from the previous one by its fixed height plus one spacing, and text
        // is drawn with above=true so the offset is the baseline. Example: h 400, spacing 3, text
        // height 20 give windSpeedBase 397, windSpeedTop 377, windDirectionBase 374.
        int windSpeedBase = (int) (h - mDataSpacing);
        drawCentered(canvas, point.getWindSpeed().toString(), mSecondaryDataText, x + w / 2f, y + windSpeedBase, true, bounds);
        int windSpeedTop = windSpeedBase - mSecondaryDataTextHeight;
        Log.d(TAG, "h2="+windSpeedTop);
        int windDirectionBase = (int) (windSpeedTop - mDataSpacing);
        drawCentered(canvas, point.getWindDirection(), mDirectionText, x + w / 2f, y + windDirectionBase, true, bounds);
        int windDirectionTop = windDirectionBase - mDirectionTextHeight;
        Log.d(TAG, "h3="+windDirectionTop);
        int windArrowBottom = (int) (windDirectionTop - mDataSpacing);
        // Arrow bitmaps are scaled to a w by w square and rotated about its centre. They are then
        // moved so the bottom edge sits at y + windArrowBottom.
        Bitmap windArrow = mWindArrows[ImageHelper.getWindIndex(point.getWindSpeed())];
        Matrix matrix = new Matrix();
        matrix.postScale(w / (float) windArrow.getWidth(), w / (float) windArrow.getHeight());
        matrix.postRotate(WeatherUtils.getAngle(point.getWindDirection()), w / 2, w / 2);
        matrix.postTranslate(x, y + windArrowBottom - w);
        canvas.drawBitmap(windArrow, matrix, null);
        int windArrowTop = windArrowBottom - w;
        Log.d(TAG, "h4="+windArrowTop);
        // Two spacings here put the period text's baseline one spacing above the top edge of the
        // wind panel.
        int swellPeriodBase = (int) (windArrowTop - (mDataSpacing + mDataSpacing));
        drawCentered(canvas, point.getSwellPeriod().toString(), mSecondaryDataText, x + w / 2f, y + swellPeriodBase, true, bounds);
        int swellPeriodTop = swellPeriodBase - mSecondaryDataTextHeight;
        Log.d(TAG, "h5="+swellPeriodTop);
        int swellDirectionBase = (int) (swellPeriodTop - mDataSpacing);
        drawCentered(canvas, point.getSwellDirection(), mDirectionText, w / 2 + x, y + swellDirectionBase, true, bounds);
        int swellDirectionTop = swellDirectionBase - mDirectionTextHeight;
        Log.d(TAG, "h6="+swellDirectionTop);
        int swellArrowBottom = (int) (swellDirectionTop - mDataSpacing);
        // setScale resets the matrix reused from the wind arrow before the swell arrow's
        // transforms are added.
        matrix.setScale(w / (float) mSwellArrow.getWidth(), w / (float) mSwellArrow.getHeight());
        matrix.postRotate(WeatherUtils.getAngle(point.getSwellDirection()), w / 2, w / 2);
        matrix.postTranslate(x, y + swellArrowBottom - w);
        canvas.drawBitmap(mSwellArrow, matrix, null);
        int swellArrowTop = swellArrowBottom - w;
        Log.d(TAG, "h7="+swellArrowTop);
        int barBottom = (int) (swellArrowTop - mDataSpacing);
        // The bar is scaled so that mMaxSwellHeight fills the whole of barBottom and reaches y.
        // Example: barBottom = 200 and max 120 give a height of 100 a bar 166.7 px tall. With every
        // height 0 the bars stay flat on the base.
        float barTop = yAxisMax == 0 ? y + barBottom : y + barBottom - (barBottom / (float) yAxisMax) * point.getSwellHeight();
        canvas.drawRect(x, barTop, x + w, y + barBottom, barPaint);
        // The height label drops "ft" (for example "2-3ft+" becomes "2-3+") and sits with its
        // baseline 5 px above the bar top.
        drawCentered(canvas, point.getSwellHeightText().replace("ft", ""), mHeightValueText, x + w / 2f, barTop - 5, true, bounds);
    }

    /**
     * Centres the text on x using measureText. With above=true, y is the baseline. Otherwise the
     * baseline moves down by bounds.height() - bounds.bottom, which equals -bounds.top, so the
     * glyph tops land on y. The text's bounds stay in the given Rect for the caller.
     */
    private void drawCentered(Canvas canvas, String string, Paint paint, float x, float y, boolean above, Rect bounds) {
		paint.getTextBounds(string, 0, string.length(), bounds);
		canvas.drawText(string, x - paint.measureText(string) / 2, (above ? 0 : bounds.height() - bounds.bottom) + y, paint);
	}
	
	@SuppressWarnings("deprecation")
	private int resolveSizeAndStateLegacy(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            /* Parent says we can be as big as we want. Just don't be larger
               than max size imposed on ourselves.
             */
            result = size;
            break;
        case MeasureSpec.AT_MOST:
            // Can't be bigger than...we can!
            if (specSize < size) {
                result = specSize | View.MEASURED_STATE_TOO_SMALL;
            } else {
                result = size;
            }
            break;
        case MeasureSpec.EXACTLY:
            // We can only be the size specified.
            result = specSize;
            break;
        }
        return result | (childMeasuredState&View.MEASURED_STATE_MASK);
    }
}
