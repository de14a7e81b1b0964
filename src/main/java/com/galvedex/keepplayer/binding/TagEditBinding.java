/*
 * Exposes a tag-editing screen's save button, toolbar and seven text fields for title, artist,
 * album, track, year, genre and lyrics as public final fields, each assigned once by the
 * constructor.
 */
package com.galvedex.keepplayer.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class TagEditBinding extends ViewDataBinding {
  public final Button saveButton;

  public final EditText albumField;

  public final EditText artistField;

  public final EditText genreField;

  public final EditText lyricsField;

  public final EditText titleField;

  public final EditText trackField;

  public final EditText yearField;

  public final Toolbar toolbar;

  /**
   * Parameter order differs from the layout's id order, so a subclass must pass each view in
   * exactly this position. Swapping two EditText arguments would still compile but mix up the
   * fields.
   */
  protected TagEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveButton, EditText albumField, EditText artistField, EditText genreField,
      EditText lyricsField, EditText titleField, EditText trackField, EditText yearField,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.albumField = albumField;
    this.artistField = artistField;
    this.genreField = genreField;
    this.lyricsField = lyricsField;
    this.titleField = titleField;
    this.trackField = trackField;
    this.yearField = yearField;
    this.toolbar = toolbar;
  }
}
