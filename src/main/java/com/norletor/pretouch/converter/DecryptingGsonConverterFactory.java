/*
 * Turns each account API reply into the type Retrofit asks for, in three steps: DesCipher decrypts
 * the hex body, the plain text is parsed once into a JsonObject, and the "code" field is checked
 * before Gson binds that tree to the target type. A decryption failure surfaces as an IOException
 * and a non-200 code as an ApiException. Request bodies go to an ordinary GsonConverterFactory
 * built on the same Gson, so Gson settings match in both directions.
 */
package com.norletor.pretouch.converter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norletor.pretouch.net.error.ApiException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson over the account API's replies, whose whole body is DesCipher's hex text: decrypted first,
 * then parsed. A reply whose code is not 200 is the server's refusal: it becomes an ApiException
 * carrying the server's message, which BaseObserver shows. Requests are written as Gson writes them.
 */
public class DecryptingGsonConverterFactory extends Converter.Factory {

    /**
     * Code that means success; a reply with no "code" field counts as this value too.
     */
    private static final int SUCCESS = 200;

    private final Gson gson;

    private DecryptingGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static DecryptingGsonConverterFactory create(Gson gson) {
        return new DecryptingGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            // The try-with-resources closes the body once the converter returns or throws.
            try (ResponseBody b = body) {
                String json;
                try {
                    json = DesCipher.desDecrypt(b.string());
                } catch (IOException e) {
                    // I/O errors from reading the body pass through unchanged, so only cipher and
                    // hex failures get the wrapper below.
                    throw e;
                } catch (Exception e) {
                    // The caller sees an IOException whatever the cipher failure was, such as bad
                    // padding, a wrong key or a non-hex character.
                    throw new IOException("can't decrypt the reply", e);
                }
                JsonObject reply = gson.fromJson(json, JsonObject.class);
                // Example: {"code":401,"msg":"expired"} gives 401 and throws
                // ApiException("expired", 401); {"data":{}} has no code, so it gives 200 and is
                // bound normally.
                int code = reply.has("code") ? reply.get("code").getAsInt() : SUCCESS;
                if (code != SUCCESS) {
                    // A missing or JSON-null "msg" becomes an empty message, not a failure.
                    throw new ApiException(reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "", code);
                }
                // Binding from the parsed tree avoids parsing the text twice; "code" and "msg" are
                // bound only if the target type declares them.
                return gson.fromJson(reply, type);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
