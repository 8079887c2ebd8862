package com.cyberia.gartelin.http.response;

/**
 * Declares no fields or methods of its own.
 */
public class BaseResponseBody {
}
