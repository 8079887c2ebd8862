package com.cyberia.gartelin.http.exception;

import com.cyberia.gartelin.R;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;
import unnamed.LanguageUtil;

/**
 * Turns what failed a request into the ApiException its callback gets.
 */
public class FactoryException {

    public static ApiException analysisExcetpion(Throwable e) {
        if (e instanceof HttpTimeException) {
            return new ApiException(((HttpTimeException) e).getCode(), e.getMessage());
        }
        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            return new ApiException(ApiException.NETWORK_ERROR,
                    LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
        }
        if (e instanceof HttpException) {
            return new ApiException(ApiException.HTTP_ERROR, "HttpError " + ((HttpException) e).code());
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(ApiException.PARSE_ERROR, "ParseError");
        }
        return new ApiException(ApiException.UNKNOWN, e == null ? "UnKnowError" : String.valueOf(e.getMessage()));
    }
}
