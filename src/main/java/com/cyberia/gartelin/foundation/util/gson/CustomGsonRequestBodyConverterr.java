package com.cyberia.gartelin.foundation.util.gson;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import unnamed.ao4;
import unnamed.pw1;
import unnamed.tn4;
import unnamed.wo4;
import unnamed.xv1;

public final class CustomGsonRequestBodyConverterr<T> implements Converter<T, ao4> {
    /**
     * Every request body is labelled as JSON in UTF-8; the writer below must use the same charset
     * as this label.
     */
    public static final tn4 MEDIA_TYPE = tn4.b("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final xv1 gson;
    public final pw1<T> adapter;

    public CustomGsonRequestBodyConverterr(xv1 gson, pw1<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public ao4 convert(T value) throws IOException {
        wo4 buffer = new wo4();


        // This must stay UTF_8 to match MEDIA_TYPE; the platform default charset could encode
        // non-ASCII text differently from the label.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.y(), UTF_8);

        JsonWriter jsonWriter = gson.a(writer);

        adapter.write(jsonWriter, value);
        // Closing flushes the buffered characters through the writer into the buffer, so the body
        // must be built only after this.
        jsonWriter.close();

        return ao4.create(MEDIA_TYPE, buffer.h());
    }

}
