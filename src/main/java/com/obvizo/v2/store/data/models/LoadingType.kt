package com.obvizo.v2.store.data.models

/**
 * How a loading in progress is shown.
 */
enum class LoadingType {
    NONE,
    PROGRESS_DIALOG
}
