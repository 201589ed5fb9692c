/*
 * Shows a hue and saturation/brightness color picker in an AlertDialog, holding the chosen color
 * as an HSV triple in the shared hsv array. The constructor converts the starting color and
 * inflates the layout. It then hands this object to the touch, button, cancel and layout
 * listeners, which read and write hsv through the package-private setters and fields. updateCursor
 * and updateTarget turn hsv into view margins relative to the container, so they depend on
 * measured views. The dialog appears only once show is called.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.ViewIds;

public class AmbilWarnaDialog {
	
	final View hueView;
	
	final AmbilWarnaKotak satBriView;
	
	final ImageView cursor;
	
	final View oldColorView;
	
	final View newColorView;
	
	final ImageView target;
	
	final ViewGroup container;
	
	final AlertDialog dialog;
	
	final AmbilWarnaListener listener;
	
	/**
	 * Hue is in degrees from 0 up to 360, and saturation and value run from 0 to 1, as
	 * Color.colorToHSV fills them.
	 */
	final float[] hsv = new float[3];
		
	public AmbilWarnaDialog(Context context, int color, AmbilWarnaListener listener) {				
		this.listener = listener;
		
		// Any alpha in the given color is dropped here; Color.HSVToColor in getColor returns a
		// fully opaque color.
		Color.colorToHSV(color, hsv);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				LayoutIds.ambilwarna_dialog, null);
		
		hueView = layout.findViewById(ViewIds.ambilwarna_viewHue);		
		satBriView = (AmbilWarnaKotak) layout.findViewById(ViewIds.ambilwarna_viewSatBri);		
		cursor = (ImageView) layout.findViewById(ViewIds.ambilwarna_cursor);		
		oldColorView = layout.findViewById(ViewIds.ambilwarna_warnaLama);		
		newColorView = layout.findViewById(ViewIds.ambilwarna_warnaBaru);		
		target = (ImageView) layout.findViewById(ViewIds.ambilwarna_target);
		container = (ViewGroup) layout.findViewById(ViewIds.ambilwarna_viewContainer);

		// Seeds the square with the starting hue so its gradient matches before any touch.
		satBriView.setHue(getHue());
		// Both swatches start as the given color; only the new swatch is meant to change as the
		// user picks.
		oldColorView.setBackgroundColor(color);
		newColorView.setBackgroundColor(color);

		hueView.setOnTouchListener(new HueTouchListener(this));

		satBriView.setOnTouchListener(new SatBriTouchListener(this));
		
		final DialogInterface.OnClickListener okListener = new OkButtonListener(this);

		final DialogInterface.OnClickListener cancelListener = new CancelButtonListener(this);
		
		DialogInterface.OnCancelListener dialogCancellationListener = new DialogCancelListener(
				this);
		
		dialog = new AlertDialog.Builder(context)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener)
				.setOnCancelListener(dialogCancellationListener).create();
		// Zero spacing lets the inflated layout fill the dialog without the default insets.
		dialog.setView(layout, 0, 0, 0, 0);

		// Measured sizes read by updateCursor and updateTarget stay zero until a layout pass, and
		// global-layout listeners fire after that pass.
		ViewTreeObserver observer = layout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new LayoutReadyListener(this, layout));
	}
										
	/**
	 * The setters only write hsv and redraw nothing; callers must update the views, cursor and
	 * target themselves.
	 */
	final void setHue(float h) {
		hsv[0] = h;
	}
	
	final void setSaturation(float s) {
		hsv[1] = s;
	}
	
	final void setValue(float v) {
		hsv[2] = v;
	}
	
	final int getColor() {
		return Color.HSVToColor(hsv);
	}
	
	final float getHue() {
		return hsv[0];
	}
	
	private float getSaturation() {
		return hsv[1];
	}
	
	private float getValue() {
		return hsv[2];
	}

	protected void updateCursor() {
		// Maps hue onto the bar from the bottom up. With a height of 300, hue 90 gives 300 - 75 =
		// 225, and hue 180 gives 150.
		float y = hueView.getMeasuredHeight() - (getHue() * hueView.getMeasuredHeight() / 360.f);
		// Hue 0 would give y = 300 (the bottom), so it is moved to 0, the same top spot as hue
		// 360.
		if (y == hueView.getMeasuredHeight()) y = 0.f;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
		// Margins are measured inside the container's padding, so the padding is subtracted. The
		// integer half-width centres the cursor on the bar's edge.
		layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - container.getPaddingLeft());	
		layoutParams.topMargin = (int) (hueView.getTop() + y - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());
		cursor.setLayoutParams(layoutParams);
	}
	
	protected void updateTarget() {
		// Saturation runs left to right and value runs from the bottom up. On a 200x200 square,
		// saturation 0.5 and value 0.25 put the target at x = 100, y = 150.
		float x = getSaturation() * satBriView.getMeasuredWidth();
		float y = (1.f - getValue()) * satBriView.getMeasuredHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
		layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(target.getMeasuredHeight() / 2) - container.getPaddingTop());
		target.setLayoutParams(layoutParams);
	}

	public void show() {
		dialog.show();
	}
}
