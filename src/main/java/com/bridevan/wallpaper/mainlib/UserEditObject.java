/*
 * Carries the settings of an editor object kind between components as a Parcelable. writeToParcel
 * writes twelve fields, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.bridevan.wallpaper.mainlib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of object the user can place with the editor: how its sprites look and move. The
 * texture is the running scene's and is not parcelled.
 */
public class UserEditObject implements Parcelable {
  public static final Parcelable.Creator CREATOR = new UserEditObjectCreator();

  public Texture texture;
  public int period;
  public float scale;
  public float angle;
  public float amplitude;
  public float depth;
  public boolean mirrored;
  public boolean draggable;
  public int colorMode = -1;
  public int fadeTime;
  public int layer;
  public int minColor = -1;
  public int maxColor = -1;

  public UserEditObject() {
  }

  /**
   * Reads must match writeToParcel field for field and type for type; a field added to one side
   * and not the other shifts every later value.
   */
  UserEditObject(Parcel in) {
    period = in.readInt();
    scale = in.readFloat();
    angle = in.readFloat();
    amplitude = in.readFloat();
    depth = in.readFloat();
    // Booleans travel as ints: 1 for true, 0 for false.
    mirrored = in.readInt() != 0;
    draggable = in.readInt() != 0;
    colorMode = in.readInt();
    fadeTime = in.readInt();
    layer = in.readInt();
    minColor = in.readInt();
    maxColor = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(period);
    out.writeFloat(scale);
    out.writeFloat(angle);
    out.writeFloat(amplitude);
    out.writeFloat(depth);
    out.writeInt(mirrored ? 1 : 0);
    out.writeInt(draggable ? 1 : 0);
    out.writeInt(colorMode);
    out.writeInt(fadeTime);
    out.writeInt(layer);
    out.writeInt(minColor);
    out.writeInt(maxColor);
  }
}
