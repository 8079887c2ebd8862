/*
 * Suspending source of upload credentials; the flag asks for a forced refresh.
 */
package com.hk.valdetor

interface CredentialProvider {
    suspend fun fetchCredentials(forceRefresh: Boolean): ImageUploadCredentials
}
