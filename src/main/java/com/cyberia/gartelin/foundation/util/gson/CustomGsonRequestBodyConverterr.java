/*
 * Turns an outgoing Retrofit body into UTF-8 JSON. The adapter writes the value into an in-memory
 * Okio buffer, and the buffer's bytes then become a RequestBody tagged as application/json.
 */
package com.cyberia.gartelin.foundation.util.gson;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.RequestBody;
import com.google.gson.TypeAdapter;
import okhttp3.MediaType;
import okio.Buffer;
import com.google.gson.Gson;

public final class CustomGsonRequestBodyConverterr<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public CustomGsonRequestBodyConverterr(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();


        // An explicit UTF-8 writer makes the bytes match the charset declared in MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);

        JsonWriter jsonWriter = gson.newJsonWriter(writer);

        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer. Reading the buffer before this could
        // miss characters still held in the OutputStreamWriter.
        jsonWriter.close();

        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

}
