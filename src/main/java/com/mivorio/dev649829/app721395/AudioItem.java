/*
 * A Parcelable that carries no fields: it reports no special contents and writes nothing to the
 * parcel.
 */
package com.mivorio.dev649829.app721395;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that InterstitialHelperBase.AudioServiceReceiver keeps when audio pauses.
 */
public class AudioItem implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so a parcelled copy keeps no state.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }
}
