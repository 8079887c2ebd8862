package com.hk.ralnevan.collector

/**
 * Category of an APM breadcrumb: page enter/leave, system memory events, process
 * foreground/background.
 */
enum class BreadcrumbCategory {
    PAGE,
    SYSTEM,
    LIFECYCLE
}
