/*
 * Row holder that looks up a name text view and a second text view, age_tv, in the view set up by
 * BaseHolder.
 */
package com.dalmenix.hutouben.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenix.hutouben.R;

public class SingleHolder extends BaseHolder {

  /**
   * Field initializers run after super(...) returns, once per holder.
   */
  TextView nameView = (TextView) getView(R.id.name_tv);
  TextView uidView = (TextView) getView(R.id.age_tv);

  public SingleHolder(ViewGroup parent, @LayoutRes int resId) {
    super(parent, resId);
  }

  public SingleHolder(View view) {
    super(view);
  }
}
