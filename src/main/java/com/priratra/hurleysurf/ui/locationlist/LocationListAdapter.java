/*
 * Binds a list of locations, each paired with an optional conditions summary, to list rows in
 * either a plain or a thumbnail layout, chosen by the mThumbs flag. getView inflates a row or
 * reuses a recycled one, keeping its child views in a ViewHolder stored as the row's tag. It then
 * fills in the location name and swell text, and picks a surf_N drawable from the swell size. In
 * thumbnail mode it also starts a Picasso load into the row's ThumbLoadInto target, which switches
 * between the loading indicator and the image.
 */
package com.priratra.hurleysurf.ui.locationlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.hurleysurf.domain.ConditionsSummary;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurfapp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationListAdapter extends BaseAdapter
{
  private static String TAG = "LocationList";
  private List<LocationTuple<ConditionsSummary>> mItems;
  private boolean mThumbs;
  private Context mContext;
  
  /**
   * Picasso target owned by one thumbnail row. reset shows the progress view and hides the image.
   * A failure only hides the progress view, so the image stays hidden. A successful load shows the
   * bitmap.
   */
  private class ThumbLoadInto implements Target
  {
    private ImageView image;
    private View progress;

    public ThumbLoadInto(ImageView image, View progress)
    {
      this.image = image;
      this.progress = progress;
    }

    public void reset()
    {
      progress.setVisibility(View.VISIBLE);
      image.setVisibility(View.GONE);
    }

    @Override
    public void onBitmapFailed()
    {
      progress.setVisibility(View.GONE);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
    {
      progress.setVisibility(View.GONE);
      image.setVisibility(View.VISIBLE);
      image.setImageBitmap(bitmap);
    }

  }

  /**
   * Only flips the flag. Rows built for the other style are re-inflated the next time getView sees
   * them, because of the style check there.
   */
  public void setThumbs(boolean thumbs)
  {
    mThumbs = thumbs;
  }

  public LocationListAdapter(Context context, List<LocationTuple<ConditionsSummary>> items, boolean thumbs)
  {
    mContext = context;
    mItems = items;
    mThumbs = thumbs;
  }

  @Override
  public int getCount()
  {
    return mItems.size();
  }

  @Override
  public Object getItem(int pos)
  {
    return mItems.get(pos);
  }

  @Override
  public long getItemId(int pos)
  {
    // Row ids are the location ids, the same values findLocation matches against.
    return mItems.get(pos).getId();
  }

  /**
   * Linear scan that returns the index of the first item with the given id. Returns -1 when
   * nothing matches or when the list is null.
   */
  public int findLocation(int locationId)
  {
    if (mItems != null)
    {
      for (int i = 0; i < mItems.size(); i++)
      {
        if (mItems.get(i).getId() == locationId)
        {
          return i;
        }
      }

      return -1;
    }
    else
    {
      return -1;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View layout;

    // Views are inflated when no recycled row is passed in, or when it was inflated for the other
    // style (only a thumbnail row has an image target); the holder built here is reused through the tag.
    if (convertView == null || (((ViewHolder) convertView.getTag()).imageTarget != null) != mThumbs)
    {
      LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layout = inflater.inflate(mThumbs ? R.layout.view_location_thumb_row : R.layout.view_location_row, parent, false);

      ViewHolder viewHolder = new ViewHolder();

      viewHolder.locationName = (TextView) layout.findViewById(R.id.locationName);
      viewHolder.swellSize = (TextView) layout.findViewById(R.id.swellSize);
      viewHolder.swellSizeUnits = (TextView) layout.findViewById(R.id.swellSizeUnits);
      viewHolder.swellImage = (ImageView) layout.findViewById(R.id.swellIcon);

      if (mThumbs)
      {
        viewHolder.imageTarget = new ThumbLoadInto((ImageView) layout.findViewById(R.id.stillThumb), layout.findViewById(R.id.stillThumbLoading));
      }

      Typeface tf;

      // Thumbnail rows set the name in the demi font and both swell fields in the regular font.
      // Plain rows set the swell size in bold, and the name and units in the regular font.
      // Typefaces are loaded from assets on every inflation.
      if (mThumbs)
      {
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaICG.ttf");
        viewHolder.swellSize.setTypeface(tf);
        viewHolder.swellSizeUnits.setTypeface(tf);

        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaICG-Demi.ttf");
        viewHolder.locationName.setTypeface(tf);
      }
      else
      {
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaICG.ttf");
        viewHolder.locationName.setTypeface(tf);
        viewHolder.swellSizeUnits.setTypeface(tf);

        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaICG-Bold.ttf");
        viewHolder.swellSize.setTypeface(tf);
      }

      layout.setTag(viewHolder);

    }
    else
    {
      layout = convertView;
    }

    ViewHolder viewHolder = (ViewHolder) layout.getTag();

    viewHolder.locationName.setText(mItems.get(position).getName());

    ConditionsSummary summary = mItems.get(position).getData();

    if (summary != null)
    {
      viewHolder.swellSize.setText(summary.getSwellSize());

      // find() takes the first run of digits anywhere in the text. For example, "4-6ft" gives 4
      // and maps to surf_4, while "12ft" gives 12, which is capped to surf_10. Text with no digits
      // falls back to surf_0.
      Pattern RE = Pattern.compile("([0-9]+).*");
      Matcher m = RE.matcher(summary.getSwellSize());

      if (m.find())
      {
        // Icons exist only up to surf_10
        int swellSizeValue = Integer.parseInt(m.group(1));
        if (swellSizeValue > 10) swellSizeValue = 10;

        viewHolder.swellImage.setImageResource(mContext.getResources().getIdentifier(
                "surf_" + swellSizeValue,
                "drawable",
                mContext.getPackageName()));
      }
      else
      {
        viewHolder.swellImage.setImageResource(R.drawable.surf_0);
      }
    }
    else
    {
      viewHolder.swellSize.setText("");
      viewHolder.swellImage.setImageResource(R.drawable.surf_0);
    }

    if (mThumbs)
    {
      // The row may be recycled from another position. Resetting the target and cancelling its
      // pending request stops an earlier position's bitmap from landing in this row.
      viewHolder.imageTarget.reset();
      Picasso.with(mContext).cancelRequest(viewHolder.imageTarget);
      if (summary != null)
      {
        Picasso.with(mContext).load(summary.getStillThumbUrl()).into(viewHolder.imageTarget);
      }
      else
      {
        // With no summary there is nothing to load. This hides the spinner and leaves the image
        // hidden, as reset set it.
        viewHolder.imageTarget.onBitmapFailed();
      }
    }

    return layout;
  }

  /**
   * A non-null imageTarget marks a row inflated from the thumbnail layout. getView's reuse check
   * relies on this.
   */
  private class ViewHolder
  {
    TextView locationName;
    public TextView swellSize;
    public TextView swellSizeUnits;
    public ImageView swellImage;
    ThumbLoadInto imageTarget;
  }
}
