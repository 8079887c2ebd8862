/*
 * Holds a suspending build whose body throws NullPointerException on every call.
 */
package com.hk.valdetor

class BuildSourcesFromPathsAction {
    suspend fun build(): List<ImageUploadSource> {
        throw NullPointerException();
    }
}
