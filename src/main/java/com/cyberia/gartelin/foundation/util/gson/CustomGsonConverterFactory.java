/*
 * Plugs Gson into Retrofit. For each body type an API method declares, Retrofit asks this factory
 * for a converter. The factory looks up a Gson TypeAdapter for that type and wraps it in a request
 * or response converter that shares the same Gson instance.
 */
package com.cyberia.gartelin.foundation.util.gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;
import com.google.gson.Gson;

//基于Gson的Retrofit请求体与响应体转换工厂
public class CustomGsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    /**
     * Uses a Gson with default settings; pass a configured Gson to the other overload to change
     * how types are written and read.
     */
    public static CustomGsonConverterFactory create() {
        return create(new Gson());
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        // A null Gson fails here, when the factory is built, rather than later at the first
        // conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new CustomGsonConverterFactory(gson);
    }

    public CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                   Annotation[] annotations, Retrofit retrofit) {
        // The annotations are not used. TypeToken.get keeps generic arguments, so a type such as
        // List<User> gets an adapter that also handles its element type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonResponseBodyConverter<>(gson, adapter);
    }
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonRequestBodyConverterr<>(gson, adapter);
    }
}
