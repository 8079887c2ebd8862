package com.cyberia.gartelin.foundation.http;

/**
 * The http package's do-nothing adapter as a listener of this package too, for callers that
 * override only what they need.
 */
public class onDataResponseListenerAdapter<T> extends com.cyberia.gartelin.http.onDataResponseListenerAdapter<T>
        implements onDataResponseListener<T> {
}
