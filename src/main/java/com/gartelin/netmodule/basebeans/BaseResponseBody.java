package com.gartelin.netmodule.basebeans;

/**
 * Base of every response body; declares no fields or methods of its own.
 */
public class BaseResponseBody {
}
