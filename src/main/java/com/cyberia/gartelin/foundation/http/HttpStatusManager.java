package com.cyberia.gartelin.foundation.http;

/**
 * The device's connection under the name the foundation screens call it by; see
 * com.cyberia.gartelin.http.HttpStatusManager.
 */
public class HttpStatusManager extends com.cyberia.gartelin.http.HttpStatusManager {
}
