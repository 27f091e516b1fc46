package com.albetor.fileutil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A Reader that passes reads and close on to the wrapped InputStreamReader.
 */
public final class ReaderWrapper extends Reader {
    private final InputStreamReader reader;

    ReaderWrapper(InputStreamReader reader) {
        this.reader = reader;
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        // Reader's other read methods funnel into this one. The end of stream gives -1, as the
        // wrapped reader reports.
        return reader.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
