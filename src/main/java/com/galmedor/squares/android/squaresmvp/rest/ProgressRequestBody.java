/*
 * Wraps another request body so that writing it reports upload progress as a percentage. writeTo
 * puts a ProgressSink between the outgoing sink and a buffer. The wrapped body writes into that
 * buffer, and each chunk passed down adds to a byte count divided by contentLength before the
 * listener is called.
 */
package com.galmedor.squares.android.squaresmvp.rest;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

public final class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final ProgressListener listener;
    private ProgressSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        super();
        Intrinsics.checkParameterIsNotNull(delegate, "mDelegate");
        Intrinsics.checkParameterIsNotNull(listener, "mListener");

        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public final MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final long contentLength() {
        long contentLength;
        try {
            // An IOException from the wrapped body becomes -1, the value that stops progress
            // reports in ProgressSink.
            contentLength = delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();

            contentLength = -1;
        }
        return contentLength;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkParameterIsNotNull(sink, "sink");

        // A new ProgressSink is made on each call, so the count restarts at zero if the body is
        // written again.
        this.sink = new ProgressSink(sink);
        ProgressSink progressSink = this.sink;

        if (progressSink == null) {
            Intrinsics.throwNpe();
        }

        BufferedSink bufferedSink = Okio.buffer(progressSink);
        this.delegate.writeTo(bufferedSink);
        // Without the flush, bytes still held in the buffer would not reach ProgressSink, and the
        // last progress report would be missing.
        bufferedSink.flush();
    }

    protected final class ProgressSink extends ForwardingSink {

        private long bytesWritten;

        public ProgressSink(Sink delegate) {
            super(delegate);
            Intrinsics.checkParameterIsNotNull(delegate, "delegate");
        }

        @Override
        public final void write(Buffer source, long byteCount) throws IOException {
            Intrinsics.checkParameterIsNotNull(source, "source");

            super.write(source, byteCount);

            // With 512 of 2048 bytes written, 25 is reported. A length of -1 or 0 reports
            // nothing.
            bytesWritten += byteCount;

            // Reports the percentage of the body written so far
            long length = contentLength();
            if (length > 0) {
                listener.onProgress((int) (100F * ((float) bytesWritten) / length));
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
