/*
 * Four states, each carrying its lowercase name as its value.
 */
package com.evtavik.google.tv.payment.vod

enum class State(val value: String) { START("start"), STOP("stop"), COMPLETE("complete"), ERROR("error") }
