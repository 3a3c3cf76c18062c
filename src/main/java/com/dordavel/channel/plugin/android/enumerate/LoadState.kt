/*
 * Enumerates four data load states, with a companion helper that converts each FetchState into
 * one.
 */
package com.dordavel.channel.plugin.android.enumerate

/**
 * 데이터의 로드 상태
 */
enum class LoadState {
    LOADING,
    ERROR,
    IDLE,
    EMPTY;

    /**
     * TODO remove when FetchState is gone
     */
    @Deprecated("Remove when FetchState is gone")
    companion object {
        @JvmStatic
        fun fromFetchState(fetchState: FetchState): LoadState {
            return when (fetchState) {
                // A completed fetch maps to IDLE, not to a separate finished state.
                FetchState.COMPLETE -> IDLE
                FetchState.FAILED -> ERROR
                FetchState.EMPTY -> EMPTY
                FetchState.LOADING -> LOADING
            }
        }
    }
}
