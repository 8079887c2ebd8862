package com.hk.dordarex.album

/** Where the album's photo list stands: loading, loaded, or failed to load. */
enum class DataStatus {
    LOADING,
    SUCCESS,
    ERROR
}
