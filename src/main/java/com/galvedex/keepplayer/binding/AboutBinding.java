/*
 * Holds one screen's toolbar, its three row containers and a version text view as public final
 * fields, so a subclass can hand over views it found in the inflated tree.
 */
package com.galvedex.keepplayer.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class AboutBinding extends ViewDataBinding {
  public final LinearLayout rowEvaluate;

  public final LinearLayout rowMore;

  public final LinearLayout rowRecommend;

  public final Toolbar toolbar;

  public final TextView appVersionText;

  /**
   * The int count goes straight to the data-binding base class, and the five views are stored
   * unchanged.
   */
  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rowEvaluate, LinearLayout rowMore, LinearLayout rowRecommend, Toolbar toolbar,
      TextView appVersionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowEvaluate = rowEvaluate;
    this.rowMore = rowMore;
    this.rowRecommend = rowRecommend;
    this.toolbar = toolbar;
    this.appVersionText = appVersionText;
  }
}
