package com.evtavik.google.tv.fullFragment.live.miniepg

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService

inline fun <T, R> withs(arg1: T, arg2: T, block: (T, T) -> R): R {
    return block(arg1, arg2)
}
// Rotates the list right by d positions
fun <T>List<T>.prev(d: Int = 1, visibleCnt: Int = 3): List<T> {
    // Taking d modulo size keeps slices in range when d exceeds the size; an empty list divides by
    // zero here.
    val _d = d % size
    // Example: [a,b,c,d].prev(1) gives [d,a,b,c]; d equal to size returns the same list.
    return if(_d != 0) slice(size-_d until size)+slice(0 until size-_d) else this
}
// Rotates the list left by d positions
fun <T>List<T>.next(d: Int = 1, visibleCnt: Int = 3): List<T> {
    val _d = d % size
    // Example: [a,b,c,d].next(1) gives [b,c,d,a].
    return if(_d != 0) slice(_d until size)+slice(0 until _d) else this
}

fun AVDvbService.isUHD(): Boolean = res == 2 || res == 3
