package app.apm

/** What APM log calls go to; ApmLogger is the one in the app. */
interface ApmSink
