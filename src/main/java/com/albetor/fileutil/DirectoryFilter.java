/*
 * A single shared filter that accepts a path only when it is an existing directory; plain files
 * and missing paths fail.
 */
package com.albetor.fileutil;

import java.io.File;

/**
 * Accepts directories only.
 */
final class DirectoryFilter implements PathFilter {
    static final PathFilter DIRECTORY_FILTER = new DirectoryFilter();

    private DirectoryFilter() {
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
