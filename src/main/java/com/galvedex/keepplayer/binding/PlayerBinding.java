/*
 * Exposes the player layout's app bar, collapsing toolbar, toolbar, album art, progress bar, and
 * album, artist and lyrics text views as public final fields, each set once in the constructor.
 */
package com.galvedex.keepplayer.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class PlayerBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final ImageView albumArtView;

  public final SeekBar progressBar;

  public final Toolbar toolbar;

  public final CollapsingToolbarLayout toolbarLayout;

  public final TextView albumText;

  public final TextView artistText;

  public final TextView lyricsText;

  /**
   * Passes the binding component, root and local field count to the data-binding base class before
   * storing the eight views in parameter order.
   */
  protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView albumArtView, SeekBar progressBar, Toolbar toolbar,
      CollapsingToolbarLayout toolbarLayout, TextView albumText, TextView artistText,
      TextView lyricsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.albumArtView = albumArtView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.albumText = albumText;
    this.artistText = artistText;
    this.lyricsText = lyricsText;
  }
}
