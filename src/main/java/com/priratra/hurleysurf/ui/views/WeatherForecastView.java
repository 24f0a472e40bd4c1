/*
 * Inflates a fixed layout for one day's weather and fills it from a WeatherForecast. Outside the
 * layout editor, init gives the day name and maximum temperature the Demi font and the separator
 * and minimum the Book font. setWeatherForecast then writes the short localised day name, both
 * temperatures with a degree sign, and an icon chosen by name.
 */
package com.priratra.hurleysurf.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.hurleysurf.domain.WeatherForecast;
import com.priratra.hurleysurfapp.R;

import java.util.Calendar;

/**
 * View that displays weather forecast data
 */
public class WeatherForecastView extends RelativeLayout {

    public WeatherForecastView(Context context) {
        super(context);
        init(context);
    }

    public WeatherForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherForecastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_weather_forecast, this);

        if (!isInEditMode()) {
            Typeface tfLabels = Typeface.createFromAsset(context.getAssets(), "fonts/FuturaICG-Book.ttf");
            Typeface tfNumbers = Typeface.createFromAsset(context.getAssets(), "fonts/FuturaICG-Demi.ttf");
            ((TextView) findViewById(R.id.dayName)).setTypeface(tfNumbers);
            ((TextView) findViewById(R.id.maxTemp)).setTypeface(tfNumbers);
            ((TextView) findViewById(R.id.tempSeparator)).setTypeface(tfLabels);
            ((TextView) findViewById(R.id.minTemp)).setTypeface(tfLabels);
        }
    }

    /**
     * The icon is resolved by name at runtime: "ic_weather_" plus the forecast's icon string must
     * name a drawable in this package, or getIdentifier returns 0.
     */
    public void setWeatherForecast(WeatherForecast weatherForecast) {
        ((TextView) findViewById(R.id.dayName)).setText(weatherForecast.getDay().getDisplayName(Calendar.DAY_OF_WEEK, Calendar
                .SHORT, getResources().getConfiguration().locale));
        ((TextView) findViewById(R.id.minTemp)).setText(weatherForecast.getMin() + "\u00B0");
        ((TextView) findViewById(R.id.maxTemp)).setText(weatherForecast.getMax() + "\u00B0");
        ((ImageView) findViewById(R.id.precisIcon)).setImageResource(getResources().getIdentifier("ic_weather_" + weatherForecast.getWeatherIcon(), "drawable",
                getContext().getPackageName
                ()));
    }
}
