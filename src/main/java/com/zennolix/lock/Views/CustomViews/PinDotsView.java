/*
 * A plain View that draws one PIN dot, switching its background between filled and unfilled
 * drawables.
 */
package com.zennolix.lock.Views.CustomViews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zennolix.lock.R;

public class PinDotsView extends View {
  /**
   * Needed by setFilled to fetch drawables; each constructor stores it before calling
   * setFilled(false).
   */
  private Context context;
  private boolean filled;

  public PinDotsView(Context context) {
    super(context);
    this.context = context;
    setFilled(false);
  }

  public PinDotsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setFilled(false);
  }

  public PinDotsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    setFilled(false);
  }

  /**
   * Each call replaces the background with a freshly fetched drawable, and filled records the last
   * value passed.
   */
  public void setFilled(boolean isFilled) {
    this.filled = isFilled;
    if (isFilled) setBackground(ContextCompat
        .getDrawable(context, R.drawable.pin_dot_filled));
    else setBackground(ContextCompat
        .getDrawable(context, R.drawable.pin_dot_unfilled));
  }
}
