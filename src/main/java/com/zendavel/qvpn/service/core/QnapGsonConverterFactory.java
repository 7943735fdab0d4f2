package com.zendavel.qvpn.service.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads JSON replies with the given Gson, so the type adapter factories registered on it apply.
 * No request uses a JSON body, so only replies are converted.
 */
public class QnapGsonConverterFactory extends Converter.Factory {

    private final Gson mGson;

    public QnapGsonConverterFactory(Gson gson) {
        mGson = gson;
    }

    public static QnapGsonConverterFactory create(Gson gson) {
        return new QnapGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return adapter.read(mGson.newJsonReader(value.charStream()));
                } finally {
                    value.close();
                }
            }
        };
    }
}
