/*
 * Reads a Retrofit response body into T by streaming its characters through the Gson adapter, then
 * checks that nothing follows the value. The response body is closed in every case, including when
 * parsing throws.
 */
package com.cyberia.gartelin.foundation.util.gson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.Gson;

public final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
            // OkHttp's charStream decodes using the charset from the response's Content-Type
            // header and falls back to UTF-8 when none is given.
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            T result=null;
            long startTime = System.currentTimeMillis();
            try {
                result = adapter.read(jsonReader);
                // Anything after the first value, such as a second document, throws JsonIOException instead of
                // being silently dropped.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            } finally {
                // Closing here releases the body even when the adapter or the trailing-content
                // check throws; the exception then propagates to the caller.
                value.close();
            }
            return result;
    }
}
