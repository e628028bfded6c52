/*
 * Sealed set of UI states that can carry optional data and a message; only Success and Error set
 * them.
 */
package com.evtavik.google.tv

sealed class UiState<T>(
    val data: T? = null,
    val message: String? = null
) {
    class Success<T>(data: T) : UiState<T>(data)
    class Error<T>(message: String, data: T? = null) : UiState<T>(data, message)
    class Loading<T> : UiState<T>()
    class Empty<T> : UiState<T>()
    class Ready<T> : UiState<T>()
}
