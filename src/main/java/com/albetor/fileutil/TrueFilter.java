/*
 * A single shared filter that accepts every path, whether or not it exists.
 */
package com.albetor.fileutil;

import java.io.File;

/**
 * Accepts every file.
 */
final class TrueFilter implements PathFilter {
    static final PathFilter INSTANCE = new TrueFilter();

    private TrueFilter() {
    }

    @Override
    public boolean accept(File file) {
        return true;
    }
}
