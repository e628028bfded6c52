package com.evtavik.google.tv.payment.vod

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Case-sensitive: "y", "true" or "on" give false.
 */
fun String.isBool(): Boolean {
    return when (this) {
        "1", "Y", "ON", "TRUE" -> true
        else -> false
    }
}

/** isBool called with the value as argument; null is false. */
@JvmName("isBoolOf")
fun isBool(value: String?): Boolean = value?.isBool() ?: false

fun String.toDate(patten: String): Date {
    // Throws ParseException on unparseable input; a new formatter per call avoids sharing a
    // non-thread-safe SimpleDateFormat.
    return SimpleDateFormat(patten, Locale.KOREA).parse(this)
}

/**
 * Unparseable or empty text counts as free; "0.9" truncates to 0 and is also free.
 */
fun String.isFree(): Boolean =
    (this.toFloatOrNull()?.toInt() ?: 0) == 0


/**
 * 대상객체가 특정기간 내의 날짜인지 판단하는 확장함수
 * @param from 시작일
 * @param to 종료일
 */
fun Date.isBetween(
    from: Date,
    to: Date
): Boolean = this >= from && this <= to

/**
 * 대상객체가 특정기간 내의 날짜인지 판단하는 확장함수
 * @param from 시작 날짜 문자열 (필수)
 * @param to 종료 날짜 문자열
 * @param fromPatten from 필수값 해당 값 기준으로 Date 형 객체로 변환
 * @param toPatten to 문자열(optional) 해당 값 기준으로 Date 형 객체로 변환
 */
fun Date.isBetween(
    from: String,
    to: String,
    fromPatten: String,
    toPatten: String = fromPatten
): Boolean {
    val begin = from.toDate(fromPatten)
    val end = to.toDate(toPatten)
    // Both bounds are inclusive.
    return this <= end && this >= begin
}

/**
 * Date 타입 확장함수
 * 현재 시간보다 과거인지 판단하는 함수
 * @return Boolean
 */
fun Date.isExpired(): Boolean = this.before(Date())


/**
 * 성인처리에 관한 확장함수
 * [EUXP 010] contents 의 wat_lvl_cd : 19 or adlt_lvl_cd : 01, 03 --> 청불
 * @return Boolean
 */
fun ResponseEUXP_010.isAdult(): Boolean {
    // A null contents is never adult.
    if (("19" == this.contents?.wat_lvl_cd) || arrayListOf("01", "03").contains(this.contents?.adlt_lvl_cd)) {
        return true
    } else {
        return false
    }
}

/** isAdult() read as a property. */
val ResponseEUXP_010.isAdult: Boolean
    @JvmName("isAdultContent") get() = isAdult()

/**
 * LiveData 를 observeForever 로 관찰하고 첫 값을 받은 뒤 observer 를 제거하는 확장함수
 */
fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            // Removal happens after delivery, so only the first value reaches the observer; if
            // nothing is ever emitted the observer stays registered.
            removeObserver(this)
        }
    })
}

/** observeOnce called with the LiveData as argument. */
@JvmName("observeOnceOf")
fun <T> observeOnce(liveData: LiveData<T>, observer: Observer<T>) = liveData.observeOnce(observer)

/**
 * ViewBinding 의 root 를 ViewGroup 으로 반환하는 확장 프로퍼티
 */
val ViewBinding.rootViewGroup: ViewGroup
    get() {
        // Throws ClassCastException if the root is not a ViewGroup.
        return this.root as ViewGroup
    }

/** rootViewGroup read through its getter. */
@JvmName("rootViewGroupOf")
fun ViewBinding.getRootViewGroup(): ViewGroup = rootViewGroup

/**
 * list 의 contents 가 같은지 판단하는 확장함수
 */
fun <T> List<T>.isSameList(other: List<T>): Boolean {
    if (this.size != other.size) return false

    // Compares as sets, so [a, a, b] and [a, b, b] count as the same, while [a, a] versus [a, b]
    // is false because the sets differ.
    return this.toSet() == other.toSet()
}

/**
 * View의 resource Id (int) 를 string 으로 변환하는 확장 프로퍼티
 */
val View.strId: String
    get() {
        try {
            // Takes the part after "/" in "package:id/name"; a view without an id throws and falls
            // back to the number.
            return this.resources.getResourceName(this.id).split("/")[1]
        } catch (e: Throwable) {
            return this.id.toString()
        }
    }

/**
 * ViewBinding inflate 를 간단히 할 수 있게 추가한 유틸 프로퍼티
 */
val Context.inflater: LayoutInflater
    get() {
        val inflater = LayoutInflater.from(this)
        return inflater
    }

/**
 * 받침 유무에 따라 조사를 붙이는 함수
 * "사과".appendPostPosition("을", "를") 는 "사과를" 로 반환
 */
fun String.appendPostPosition(fist: String, second: String): String {
    // Throws NoSuchElementException on an empty string.
    val last = this.toCharArray().last()
    return if (last in '\uac00'..'\ud7a3') {
        // 한글 음절 글자의 시작위치
        val beginLastCode = 0xAC00
        // 시작위치 - LastCode = 글자코드값
        val lastOffset = last.code - beginLastCode
        // 종성이 있으면 나머지가 0 보다 큼
        val postPosition = if (lastOffset % 28 > 0) {
            fist
        } else {
            second
        }
        "$this$postPosition"
    } else {
        // Non-Hangul endings get no particle at all.
        this
    }
}
