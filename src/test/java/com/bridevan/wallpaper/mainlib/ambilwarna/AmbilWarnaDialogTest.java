/*
 * Tests the colour picker dialog. open shows the dialog over a bare activity with a listener that
 * records, in told, each colour passed to onOk and a "cancel" marker for each onCancel. It then
 * measures the hue bar, the saturation-brightness square and the two markers to fixed sizes, so
 * that touch coordinates map to known values. touch sends a single ACTION_DOWN event straight to a
 * view.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmbilWarnaDialogTest {
  private final List<Object> told = new ArrayList<Object>();

  private AmbilWarnaDialog open(int color) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity, color, new AmbilWarnaListener() {
      @Override
      public void onOk(AmbilWarnaDialog d, int chosen) {
        told.add(chosen);
      }

      @Override
      public void onCancel(AmbilWarnaDialog d) {
        told.add("cancel");
      }
    });
    dialog.show();
    // The hue bar is 30 by 360 pixels, one pixel per degree, and the square is 200 by 200.
    size(dialog.hueView, 30, 360);
    size(dialog.satBriView, 200, 200);
    // The cursor is 40 by 10 and the target 20 by 20; the margin checks below subtract half of
    // their heights or widths (5 and 10) to centre them on the touch point.
    size(dialog.cursor, 40, 10);
    size(dialog.target, 20, 20);
    return dialog;
  }

  private static void size(View view, int w, int h) {
    view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
  }

  private static void touch(View view, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
  }

  @Test
  public void hueBarAndSquareChooseTheColourThatOkGives() {
    AmbilWarnaDialog dialog = open(Color.RED);
    // y=240 on the 360-pixel bar gives hue 360 − 240 = 120, and the square takes the same hue.
    touch(dialog.hueView, 15, 240);
    assertEquals(120f, dialog.getHue(), 0.01f);
    assertEquals(120f, dialog.satBriView.getHue(), 0.01f);
    int cursorTop = ((RelativeLayout.LayoutParams) dialog.cursor.getLayoutParams()).topMargin;
    // On the 200-pixel square, x=100 gives saturation 100/200 = 0.5, and y=150 gives brightness 1
    // − 150/200 = 0.25.
    touch(dialog.satBriView, 100, 150);
    assertEquals(Color.HSVToColor(new float[] {120f, 0.5f, 0.25f}), dialog.getColor());
    // The target's left margin is the touch x within the container, minus half its 20-pixel width
    // and minus the container's left padding.
    assertEquals(dialog.satBriView.getLeft() + 100 - 10 - dialog.container.getPaddingLeft(),
        ((RelativeLayout.LayoutParams) dialog.target.getLayoutParams()).leftMargin);
    assertEquals(dialog.hueView.getTop() + 240 - 5 - dialog.container.getPaddingTop(), cursorTop);
    dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(dialog.getColor(), told.get(0));
  }

  @Test
  public void cancelAndBackGiveTheCancelCall() {
    AmbilWarnaDialog dialog = open(Color.BLUE);
    // The negative button and a cancel of the dialog must each produce one onCancel call, and no
    // onOk.
    dialog.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    open(Color.BLUE).dialog.cancel();
    ShadowLooper.idleMainLooper();
    assertEquals(2, told.size());
    assertEquals("cancel", told.get(0));
    assertEquals("cancel", told.get(1));
  }
}
