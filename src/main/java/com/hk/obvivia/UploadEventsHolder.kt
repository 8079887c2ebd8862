package com.hk.obvivia

/**
 * Declares no members and only nests the UploadEventsEntry class.
 */
interface UploadEventsHolder {
    class UploadEventsEntry
}
