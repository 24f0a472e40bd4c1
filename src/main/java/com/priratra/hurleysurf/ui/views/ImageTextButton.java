/*
 * Builds a compound button by inflating a layout that holds a text label and an optional icon.
 * When built from XML, the constructor reads the text and image attributes before init, because
 * init applies the stored values to the inflated views. The one-argument constructor leaves the
 * text empty and the icon hidden. setImage shows or hides the icon to match its argument, while
 * setText only changes the label.
 */
package com.priratra.hurleysurf.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.hurleysurfapp.R;

public class ImageTextButton extends LinearLayout {

    private String text = "";
    private Drawable image = null;
    TextView buttonTextView;

    public ImageTextButton(Context context) {
        super(context);
        init(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton, 0, 0);

        // TypedArray.getString returns null when the attribute is absent, replacing the empty
        // default.
        text = a.getString(R.styleable.ImageTextButton_text);
        image = a.getDrawable(R.styleable.ImageTextButton_image);

        a.recycle();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_image_text_button, this);

        buttonTextView = (TextView) findViewById(R.id.buttonText);
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/FuturaICG-Bold.ttf");
            buttonTextView.setTypeface(tf);
        }
        buttonTextView.setText(text);

        // Without an image the icon is set to GONE, so it takes no space beside the text.
        if (image == null) {
            findViewById(R.id.buttonIcon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buttonIcon).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.buttonIcon)).setImageDrawable(image);
        }
    }

    public void setText(String text) {
        buttonTextView.setText(text);
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
        ImageView icon = (ImageView) findViewById(R.id.buttonIcon);
        icon.setVisibility(image == null ? View.GONE : View.VISIBLE);
        icon.setImageDrawable(image);
    }
}
