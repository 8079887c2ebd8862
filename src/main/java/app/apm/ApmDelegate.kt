package app.apm

/**
 * The APM provider that the Umeng set-up provider registers with ApmLogger; until one is
 * registered, ApmLogger.log fails.
 */
class ApmDelegate
