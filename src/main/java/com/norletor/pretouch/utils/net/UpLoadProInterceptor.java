/*
 * Wraps a request's body so that writing it reports progress. intercept swaps in a ProgressBody,
 * whose writeTo passes the real body through a counting sink on its way to the network sink.
 * Requests without a body go out unchanged.
 */
package com.norletor.pretouch.utils.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports how much of a request body has been sent, in percent.
 */
public class UpLoadProInterceptor implements Interceptor {

    private final ProgressListener listener;

    public UpLoadProInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        // The method is kept and only the body is replaced, so the headers and the address stay as
        // they were.
        return chain.proceed(request.newBuilder()
                .method(request.method(), new ProgressBody(request.body(), listener))
                .build());
    }

    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        ProgressBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            // The length is read once, up front. It is -1 when unknown, and then no progress is
            // reported.
            long total = contentLength();
            // A new counting sink is made on each writeTo call, so the count restarts at zero if
            // the body is written more than once.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(@NonNull Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (listener != null && total > 0) {
                        listener.onProgress(written * 100f / total);
                    }
                }
            });
            body.writeTo(counting);
            // Without this flush, the last buffered bytes would not reach the real sink or the
            // final report, which for 2000 of 2000 bytes gives 100.
            counting.flush();
        }
    }
}
