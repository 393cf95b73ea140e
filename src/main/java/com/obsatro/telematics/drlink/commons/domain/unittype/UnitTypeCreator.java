/*
 * Rebuilds a UnitType from a Parcel by reading an int as the enum ordinal.
 */
package com.obsatro.telematics.drlink.commons.domain.unittype;

import android.os.Parcel;
import android.os.Parcelable;

final class UnitTypeCreator implements Parcelable.Creator<UnitType> {
    @Override
    public UnitType createFromParcel(Parcel in) {
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        return UnitType.values()[in.readInt()];
    }

    @Override
    public UnitType[] newArray(int size) {
        return new UnitType[size];
    }
}
