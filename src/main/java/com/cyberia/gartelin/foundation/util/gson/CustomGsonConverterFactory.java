package com.cyberia.gartelin.foundation.util.gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import unnamed.ao4;
import unnamed.co4;
import unnamed.dy1;
import unnamed.pw1;
import unnamed.xv1;

//基于Gson的Retrofit请求体与响应体转换工厂
public class CustomGsonConverterFactory extends Converter.Factory {
    public final xv1 gson;

    public static CustomGsonConverterFactory create() {
        return create(new xv1());
    }

    public static CustomGsonConverterFactory create(xv1 gson) {
        // Rejects a null gson here, so the failure shows when the factory is built rather than at
        // the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new CustomGsonConverterFactory(gson);
    }

    public CustomGsonConverterFactory(xv1 gson) {
        this.gson = gson;
    }

    @Override
    public Converter<co4, ?> responseBodyConverter(Type type,
                                                   Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per declared type when the converter is created, and then
        // reused for every body that converter handles.
        pw1<?> adapter = gson.a(dy1.get(type));
        return new CustomGsonResponseBodyConverter<>(gson, adapter);
    }
    @Override
    public Converter<?, ao4> requestBodyConverter(Type type,
                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        pw1<?> adapter = gson.a(dy1.get(type));
        return new CustomGsonRequestBodyConverterr<>(gson, adapter);
    }
}
