package com.evtavik.google.tv

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Firebase Performance의 상태를 나타내기 위한 Trace객체를 생성하고 관리하는 객체.
 *
 * param[LOGD] Log String
 *
 * param[traceMap] Trace를 담을 컬렉션
 *
 * fun startTrace(traceName: String) Trace를 생성하고 start하는 함수
 *
 * fun putResult(traceName: String, value: String) Trace에 상태값을 담는 함수
 *
 * fun stopTrace(traceName: String) 지정한 이름의 Trace를 종료하는 함수
 *
 */
object FirebaseTrace {
    // Log String
    const val LOGD = "FirebaseTrace"

    // Trace feature 이름
    const val cold_booting = "cold_booting"
    const val warm_booting = "warm_booting"
    const val first_certification = "first_certification"
    const val show_home = "show_home"
    const val success = "success"
    const val failed = "failed"
    const val re_start_cold_booting = "re_start_cold_booting"
    const val home = "home"

    // Trace 결과
    private const val all_trace_remove = "all_trace_remove"
    private const val trace_timeout = "trace_timeout"
    const val scramble = "scramble"
    const val senior = "senior"

    const val web_first_load = "web_first_load"
    const val web_reload = "web_reload"

    // Trace를 담을 컬렉션
    private val traceMap: HashMap<String, Trace> = hashMapOf()

    /**
     * Firebase Trace시작.
     *
     * 동일 명칭이 트레이스가 등록되었는지 확인후, 등록 하지 않았으면, 등록.
     */
    fun startTrace(traceName: String) {
        startTrace(traceName, 0)
    }

    /**
     * stopTime(ms)이 0보다 크면 해당 시간 후 timeout 결과로 Trace를 종료.
     */
    fun startTrace(traceName: String, stopTime: Long) {
        // An empty name is ignored, so no trace is created and later calls with it find nothing.
        if (traceName.length == 0) {
            return
        }

        // A name already in the map keeps its running trace; a second start does not restart it or
        // reset its timer.
        var trace = traceMap.get(traceName)
        if (trace == null) {
            // key와 일치하는 trace 생성

            trace = FirebasePerformance.getInstance().newTrace(traceName)
            traceMap.put(traceName, trace)
            trace.start()

            // With stopTime 0 or less the trace runs until stopped explicitly.
            if (stopTime > 0) {
                // The timer is not cancelled on stop; if the same name is started again before it
                // fires, it marks and stops the newer trace.
                CoroutineScope(Dispatchers.Default).launch {
                    delay(stopTime)
                    // Both calls look the name up again, so if the trace was already stopped the
                    // timeout does nothing.
                    putResult(traceName, trace_timeout)
                    stopTrace(traceName)
                }
            }
        }
    }

    /**
     * 파이어베이스 트레이스 결과 전송
     */
    fun putResult(traceName: String, value: String) {
        val trace = traceMap.get(traceName)
        if (trace != null) {
            // A later call for the same trace overwrites the earlier RESULT value.
            trace.putAttribute("RESULT", value)
        }
    }

    /**
     * Firebase Trace종료.
     *
     */
    fun stopTrace(traceName: String) {
        val trace = traceMap.get(traceName)
        if (trace != null) {
            // The entry is removed after stopping, so the same name can be started again as a
            // fresh trace.
            trace.stop()
            traceMap.remove(traceName)
        }
    }

    /**
     * Firebase Trace종료.
     *
     */
    fun forceStopTrace(traceName: String) {
        val trace = traceMap.get(traceName)
        if (trace != null) {
            // RESULT is set before stop because attributes are only sent with a trace that is
            // still running.
            trace.putAttribute("RESULT", all_trace_remove)
            trace.stop()
            traceMap.remove(traceName)
        }
    }

    /**
     * Names that are not running are skipped, so the list may name traces that never started.
     */
    fun forceStopTrace(traceList: Array<String>) {
        for (traceName: String in traceList) {
            val trace = traceMap.get(traceName)
            if (trace != null) {
                trace.putAttribute("RESULT", all_trace_remove)
                trace.stop()
                traceMap.remove(traceName)
            }
        }
    }

    /**
     * Firebase Trace강제종료.
     *
     */
    fun stopAllTrace() {
        if (traceMap.isEmpty()) {
            return
        }

        // Removal goes through the iterator so the map can be emptied while it is walked.
        val iterator = traceMap.entries.iterator()
        while (iterator.hasNext()) {
            val traceName = iterator.next().key
            val trace = traceMap.get(traceName)
            if (trace != null) {
                trace.putAttribute("RESULT", all_trace_remove)
            }
            trace?.stop()
            iterator.remove()
        }
    }

    /**
     * Closes the web load traces and show_home together, each tagged with the forced-removal
     * result.
     */
    fun forceStopWebTrace() {
        forceStopTrace(
            arrayOf(
                web_first_load,
                web_reload,
                show_home
            )
        )
    }
}
