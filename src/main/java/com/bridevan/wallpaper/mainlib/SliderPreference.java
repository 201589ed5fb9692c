/*
 * Keeps a float setting that is picked with a SeekBar in a dialog. The constructor reads the range
 * from the XML attributes, and onSetInitialValue loads or seeds the stored value.
 * onCreateDialogView maps the value onto the bar's progress, and onDialogClosed maps the progress
 * back and saves it when confirmed.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A slider on the settings screen: stores a float under its key, from the settings XML's "min" to
 * its "max" in a hundred steps.
 */
public class SliderPreference extends DialogPreference {
  private static final int STEPS = 100;

  private final float min;
  private final float max;
  private float value;
  private SeekBar seekBar;

  public SliderPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Both attributes must be present and numeric, since parseFloat throws otherwise.
    min = Float.parseFloat(attrs.getAttributeValue(null, "min"));
    max = Float.parseFloat(attrs.getAttributeValue(null, "max"));
    value = min;
  }

  @Override
  protected Object onGetDefaultValue(TypedArray a, int index) {
    return a.getFloat(index, min);
  }

  @Override
  protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    // Restoring falls back to min when nothing is stored; either way the value is written back at
    // once.
    value = restorePersistedValue ? getPersistedFloat(value) : (Float) defaultValue;
    persistFloat(value);
  }

  @Override
  protected View onCreateDialogView() {
    seekBar = new SeekBar(getContext());
    seekBar.setMax(STEPS);
    // Value to progress: with min 0, max 2 and value 0.5, (0.5 - 0) / 2 × 100 rounds to 25.
    seekBar.setProgress(Math.round((value - min) / (max - min) * STEPS));
    return seekBar;
  }

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    // Progress 25 in that range gives 0 + 2 × 25 / 100 = 0.5.
    float chosen = min + (max - min) * seekBar.getProgress() / STEPS;
    if (positiveResult && callChangeListener(chosen)) {
      value = chosen;
      persistFloat(chosen);
    }
  }
}
