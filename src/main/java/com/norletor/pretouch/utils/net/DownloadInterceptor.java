/*
 * Wraps each response body so that reading it also reports progress. intercept swaps in a
 * ProgressBody, whose source forwards every read to the real body and tells the listener how far
 * it has got. Progress is therefore reported while the caller consumes the body, on the thread
 * that reads it.
 */
package com.norletor.pretouch.utils.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports how much of a reply body has been read, in percent.
 */
public class DownloadInterceptor implements Interceptor {

    private final ProgressListener listener;

    public DownloadInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @NonNull
        @Override
        public BufferedSource source() {
            // The source is built once and cached, so every caller of source() shares one stream
            // and one byte count.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;

                    @Override
                    public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // read returns -1 at the end of the body, which adds nothing to the count.
                        read += n == -1 ? 0 : n;
                        long total = contentLength();
                        // When the length is unknown, contentLength is -1 and no progress is
                        // reported. Otherwise, 250 of 1000 bytes gives 25.
                        if (listener != null && total > 0) {
                            listener.onProgress(read * 100f / total);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
