/*
 * Receives data as byte ranges, each with its running offset, followed by a finish call, and
 * defines two chunk sizes of 102400 and 409600 bytes.
 */
package com.fenbevia.foodDetect.util.http;

import java.io.IOException;

public interface ChunkWriter {

    /**
     * write buffer
     */
    void writeChunk(byte[] buffer, int offset, int len, long currentOffset) throws IOException;

    /**
     * finish writing
     */
    void finish() throws IOException;

    int SMALL_CHUNK_SIZE = 100 * 1024;
    int LARGE_CHUNK_SIZE = 400 * 1024;
}
