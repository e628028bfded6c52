package com.skt.aidev.nugu.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * NUGU Vam 상태
 */
enum class VamStateParcel : Parcelable {
    /**
     * Vam 준비 상태
     */
    VAM_STATE_READY,

    /**
     * Vam이 시작된 상태
     */
    VAM_STATE_START,

    /**
     * Vam이 정상적으로 종료된 상태
     */
    VAM_STATE_END,

    /**
     * Vam이 중단된 상태
     */
    VAM_STATE_CANCEL;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the constant name, so parcels survive reordering but not renaming.
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VamStateParcel> {
        override fun createFromParcel(source: Parcel): VamStateParcel {
            // A null string fails the non-null assertion, and an unrecognised name throws in
            // valueOf.
            return valueOf(source.readString()!!)
        }

        // 배열은 기본값 VAM_STATE_READY로 채운다.
        override fun newArray(size: Int): Array<VamStateParcel> {
            // VAM_STATE_READY is only a non-null filler value.
            return Array(size) { VAM_STATE_READY }
        }
    }
}
