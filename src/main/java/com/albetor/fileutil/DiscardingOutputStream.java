package com.albetor.fileutil;

import java.io.OutputStream;

/**
 * Drops every byte written to it.
 */
final class DiscardingOutputStream extends OutputStream {
    @Override
    public void write(int b) {
    }

    /**
     * Overridden so bulk writes skip the per-byte loop that OutputStream would run.
     */
    @Override
    public void write(byte[] b, int off, int len) {
    }
}
