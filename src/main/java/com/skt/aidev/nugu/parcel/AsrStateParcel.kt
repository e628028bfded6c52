package com.skt.aidev.nugu.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * ASR 상태.
 *
 * NUGU의 상황에 대하여 UI와 상호작용 할때 필요한 상태 입니다.
 */
enum class AsrStateParcel : Parcelable {
    /**
     * 기본상태
     */
    IDLE,

    /**
     * Wake Word나 버튼 트리거가 입력 되어 음성이 입력을 받을 준비한 상태
     */
    LISTEN,

    /**
     * 발화가 시작된 상태
     */
    SPEECH_START,

    /**
     * 발화가 끝난 상태
     */
    SPEECH_END,

    /**
     * 발화에 대한 응답을 기다리는 상태
     */
    RESULTS,

    /**
     * 이전 요청이 취소된 상태
     */
    CANCEL;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the constant name is written; reordering constants keeps parcels compatible,
        // renaming breaks them.
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AsrStateParcel> {
        override fun createFromParcel(source: Parcel): AsrStateParcel {
            // A null string throws here, and an unknown name makes valueOf throw
            // IllegalArgumentException.
            return valueOf(source.readString()!!)
        }

        // 배열은 기본값 IDLE로 채운다.
        override fun newArray(size: Int): Array<AsrStateParcel> {
            // Array elements must be non-null, so IDLE serves as the filler.
            return Array(size) { IDLE }
        }
    }
}
