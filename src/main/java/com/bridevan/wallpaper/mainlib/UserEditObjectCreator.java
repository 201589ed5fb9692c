/*
 * Parcelable.Creator that rebuilds UserEditObject instances from a Parcel; the untyped interface
 * methods delegate to the typed helpers.
 */
package com.bridevan.wallpaper.mainlib;

import android.os.Parcel;
import android.os.Parcelable;

class UserEditObjectCreator implements Parcelable.Creator {
  public UserEditObject createObject(Parcel parcel) {
    return new UserEditObject(parcel);
  }

  /**
   * Returns an array of nulls of the requested size, as the Parcelable contract expects.
   */
  public UserEditObject[] createArray(int size) {
    return new UserEditObject[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return createObject(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }
}
