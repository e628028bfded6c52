/*
 * Null-tolerant helpers for strings, lists, numbers, keys and views. The string helpers turn raw
 * box values into usable forms: Y/N flags, digit grouping, integer parsing, path splitting and
 * collapsing double line breaks. addComma and setEnter catch their own errors and return "". The
 * view helpers hand off to AndroidUtil, DataBindingUtil and Fragment state.
 */
package com.evtavik.google.tv.extension

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.evtavik.google.tv.common.util.AndroidUtil

/**
 * String 이 비어있는지 여부를 판별한다.
 * @param replace 비어있을 경우에 대체할 문자열. default = ""
 * @return 비어 있을 때는 replace문자열, 값이 있을 때는 해당 String값
 * */
fun String?.isStrEmpty(replace: String = ""): String {
    return if (isNullOrEmpty()) {
        replace
    } else {
        this
    }
}

/**
 * List 객체가 비어 있는지 여부를 판별한다.
 * @return true: List에 값이 있다.
 * */
fun <T> java.util.ArrayList<T>?.isListNotEmpty(): Boolean {
    return !(this == null || this.isEmpty())
}

/**
 * List 객체가 비어 있는지 여부를 판별한다.
 * @return true: List에 값이 있다.
 * */
fun <T> List<T>?.isListNotEmpty(): Boolean {
    return !(this == null || this.isEmpty())
}

/**
 * STB에서 정의된 String이 true인지 판별한다.
 * @return Y : true
 * */
fun String?.isTrue(): Boolean {
    // This is an exact, case-sensitive match, so "y", "YES" and null are all not true.
    return "Y" == this
}

/**
 * STB에서 정의된 String이 false인지 판별한다.
 * @return N : true
 * */
fun String?.isFalse(): Boolean {
    // Null and empty also count as false, so values such as "y" or "X" are neither true nor false.
    return "N" == this || isNullOrEmpty()
}

/** isTrue, isFalse and isListNotEmpty called with the value as argument. */
@JvmName("isTrueOf")
fun isTrue(value: String?): Boolean = value.isTrue()

/**
 * JvmName is required because each extension above already compiles to a static method with this
 * same JVM signature.
 */
@JvmName("isFalseOf")
fun isFalse(value: String?): Boolean = value.isFalse()

@JvmName("isListNotEmptyOf")
fun <T> isListNotEmpty(list: List<T>?): Boolean = list.isListNotEmpty()

/**
 * String값에 ","를 000 넘버 마다 자동 삽입한다.
 * @return 입력 : 1234567 출력 : 1,234,567
 * */
fun String.addComma(): String {
    try {
        // 숫자로만 이루어졌는지 체크
        val pattern = "^\\d*$"

        // Empty text also matches ^\d*$, and toInt then throws, as it does for a digit run beyond
        // Int range. Both cases end in the catch and give "". A sign or a decimal point fails the
        // match, so "-5" gives "".
        if (this.matches(pattern.toRegex())) {
            return String.format("%,d", this.toInt())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

/**
 * String to Integer 변경 수치가 들어오지 않았을 경우, default 값 반환.
 * 소수점 자리는 버림.
 *
 * @param defaultValue  값이 비어 있을 경우, 반환할 default 값.
 * @return defaultValue or String 연산 결과값.
 *
 * * */
fun String?.parserInteger(defaultValue: Int = 0): Int {
    if (!this.isNullOrEmpty()) {
        var value: String = this

        if (contains(".")) {
            // Cutting at the first dot truncates rather than rounds, so "12.9" gives 12.
            value = value.substring(0, value.indexOf("."))
        }

        // Every non-digit is dropped, a minus sign included, so "-3" gives 3 and "1,234" gives
        // 1234. Text with no digits returns defaultValue. Nothing catches a toInt failure here.
        return value.replace("\\D".toRegex(), "").takeIf { it.isNotEmpty() }?.toInt() ?: defaultValue
    }

    return defaultValue
}

/**
 * 숫자에 "+"를 붙여 반환한다.
 * @return "+" + String
 * */
fun String.addPlus(): String {
    return "+$this"
}

/**
 * 로그 수집이나 분석을 위해서 현재 로그 경로를 넘기고, 사용한다.
 * 누적된 String을 ArrayList로 반환한다.
 * */
fun String.getPagePath(): ArrayList<String> {
    val result = ArrayList<String>()
    // split treats "||" literally, not as a regex. Empty pieces from leading, trailing or repeated
    // separators are skipped, so "||a||||b" gives [a, b].
    for (tmp in this.split("||")) {
        if (tmp.isNotEmpty()) {
            result.add(tmp)
        }
    }
    return result
}

/**
 * 개행에 문자열은 "\n"을 사용한다.
 * 받아온 텍스트에 2중 개행이 되었을 경우, 1중으로 수정한다.
 * */
fun String.setEnter(): String {
    try {
        val pattern = "\r\n\r\n|\n\n"
        if (this.contains(pattern.toRegex())) {
            // Matches are replaced left to right without overlap, and \r\n\r\n is tried first. So
            // "a\r\n\r\nb" becomes "a\nb", while "a\n\n\nb" still keeps two line breaks.
            return this.replace(pattern.toRegex(), "\n")
        }
        return this
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * 값을 절반으로 나눈 뒤 dp를 픽셀로 변환한다.
 * */
fun Int.changeToPixel(): Int {
    // Integer division halves the value first, so 5 becomes 2 before conversion and 1 becomes 0.
    return AndroidUtil.changeDP2Pixel(this / 2)
}

/**
 * Toast 메시지를 출력한다.
 * @param context Toast메시지를 출력할 때, context가 필요.
 * */
fun String.showToast(context: Context) {
    AndroidUtil.showToast(context, this)
}

/**
 * XML val 바인딩 객체를 inflate한다.
 * */
fun <T : ViewDataBinding> Int.inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): T {
    return DataBindingUtil.inflate(inflater, this, parent, attachToParent)
}

/**
 * Fragment의 Activity를 받아와서 사용이 가능한지 여부를 체크한다. (NPE 방지)
 * @return true면 Fragment를 사용할 수 없는 상태.
 * */
fun Fragment.inNotAvailable(): Boolean {
    return !isAdded || activity == null
}

/**
 * dpad key인지 체크한다.
 * @return dpad key이면 true
 * */
fun Int.isDpadKey(): Boolean {
    return when (this) {
        // Only the four directions count; DPAD_CENTER and all other keys give false.
        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN -> {
            true
        }
        else -> {
            false
        }
    }
}
