/*
 * Inverts the wrapped filter: it accepts exactly the files that the wrapped filter rejects, and
 * the reverse.
 */
package com.albetor.fileutil;

import java.io.File;

final class NotFilter implements PathFilter {
    private final PathFilter filter;

    NotFilter(PathFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean accept(File file) {
        return !filter.accept(file);
    }
}
