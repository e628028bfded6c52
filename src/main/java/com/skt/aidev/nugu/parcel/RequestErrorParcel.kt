package com.skt.aidev.nugu.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * 요청 오류 상태
 */
enum class RequestErrorParcel : Parcelable {
    /**
     * NUGU Cloud에서 타임아웃이 되어 Response를 받지 못하였다.
     */
    TIMEOUT,

    /**
     * 알 수 없는 오류가 발생하였다.
     */
    UNKNOWN;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name is the wire format; renaming TIMEOUT or UNKNOWN breaks reading.
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestErrorParcel> {
        override fun createFromParcel(source: Parcel): RequestErrorParcel {
            // valueOf throws IllegalArgumentException for names not in this enum.
            return valueOf(source.readString()!!)
        }

        // 배열은 기본값 UNKNOWN으로 채운다.
        override fun newArray(size: Int): Array<RequestErrorParcel> {
            // UNKNOWN fills new arrays because elements cannot be null.
            return Array(size) { UNKNOWN }
        }
    }
}
