/*
 * Exposes a timer screen's views as public final fields, each set once through the constructor:
 * five buttons named for ten and thirty minutes and one, two and four hours, start and cancel
 * buttons, a toolbar and a remaining-time text.
 */
package com.galvedex.keepplayer.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class TimerBinding extends ViewDataBinding {
  public final Button tenMinButton;

  public final Button oneHourButton;

  public final Button twoHourButton;

  public final Button thirtyMinButton;

  public final Button fourHourButton;

  public final Button timerCancelButton;

  public final Button timerStartButton;

  public final Toolbar toolbar;

  public final TextView timeLeftText;

  /**
   * The duration buttons are not passed in ascending order (thirtyMinButton follows
   * twoHourButton), so callers must match this exact sequence.
   */
  protected TimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button tenMinButton, Button oneHourButton, Button twoHourButton, Button thirtyMinButton,
      Button fourHourButton, Button timerCancelButton, Button timerStartButton, Toolbar toolbar,
      TextView timeLeftText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tenMinButton = tenMinButton;
    this.oneHourButton = oneHourButton;
    this.twoHourButton = twoHourButton;
    this.thirtyMinButton = thirtyMinButton;
    this.fourHourButton = fourHourButton;
    this.timerCancelButton = timerCancelButton;
    this.timerStartButton = timerStartButton;
    this.toolbar = toolbar;
    this.timeLeftText = timeLeftText;
  }
}
