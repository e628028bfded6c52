package com.skt.aidev.nugu.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * NUGU의 Error 상태
 */
enum class NuguErrorStateParcel: Parcelable {
    /**
     * NUGU Server ASR Connection Fail
     */
    ASR_CONNECT_FAIL,

    /**
     * NUGU Server AI Cloud ASR RDV Error
     */
    AI_CLOUD_RDV_ERROR,

    /**
     * NUGU Server AI Cloud ASR PIF Error
     */
    AI_CLOUD_PIF_ERROR,

    /**
     * NUGU Server AI Cloud ASR Biz Error
     */
    AI_CLOUD_BIZ_ERROR,

    /**
     * NUGU Card Time out
     */
    CARD_TIME_OUT;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Serialised by name, so both sides must share identical constant names.
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NuguErrorStateParcel> {
        override fun createFromParcel(source: Parcel): NuguErrorStateParcel {
            // Throws on a null string or on a name this enum lacks, for example one added in a
            // newer sender.
            return valueOf(source.readString()!!)
        }

        // 배열은 기본값 ASR_CONNECT_FAIL로 채운다.
        override fun newArray(size: Int): Array<NuguErrorStateParcel> {
            // ASR_CONNECT_FAIL is just a non-null filler here, not a reported error.
            return Array(size) { ASR_CONNECT_FAIL }
        }
    }
}
