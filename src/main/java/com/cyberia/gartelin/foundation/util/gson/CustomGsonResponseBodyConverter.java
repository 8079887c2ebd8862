package com.cyberia.gartelin.foundation.util.gson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import retrofit2.Converter;

import unnamed.co4;
import unnamed.ew1;
import unnamed.pw1;
import unnamed.xv1;

/**
 * Reads one JSON value from a response body and insists that nothing follows it.
 */
public final class CustomGsonResponseBodyConverter<T> implements Converter<co4, T> {
    public final xv1 gson;
    public final pw1<T> adapter;

    public CustomGsonResponseBodyConverter(xv1 gson, pw1<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(co4 value) throws IOException {
            JsonReader jsonReader = gson.a(value.charStream());
            T result=null;
            long startTime = System.currentTimeMillis();
            try {
                result = adapter.read(jsonReader);
                // Anything after the first value, such as a second document, throws ew1 instead of
                // being silently dropped.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new ew1("JSON document was not fully consumed.");
                }
            } finally {
                // The body is closed on every path, including when read or the trailing check
                // throws.
                value.close();
            }
            return result;
    }
}
