/*
 * Paints the square as the product of two gradients rebuilt on every draw: white to black from top
 * to bottom, and white to the pure hue from left to right, so the top corners are white and pure
 * hue and the bottom is black. setHue only stores the hue and invalidates, leaving the redraw to
 * onDraw.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation and value square for a hue: saturation grows to the right, value upwards.
 */
public class AmbilWarnaKotak extends View {
  private final Paint paint = new Paint();
  /**
   * Saturation and value stay 1, so HSVToColor gives the pure hue.
   */
  private final float[] color = {1.0f, 1.0f, 1.0f};

  public AmbilWarnaKotak(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setHue(float hue) {
    color[0] = hue;
    invalidate();
  }

  public float getHue() {
    return color[0];
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Shader value = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK,
        Shader.TileMode.CLAMP);
    Shader saturation = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE,
        Color.HSVToColor(color), Shader.TileMode.CLAMP);
    paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
    canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
  }
}
