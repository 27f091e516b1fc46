package com.albetor.fileutil;

import java.io.File;
import java.util.List;

/**
 * Accepts a file when every filter accepts it; an empty list accepts nothing.
 */
final class AndFilter implements PathFilter {
    private final List<PathFilter> filters;

    AndFilter(List<PathFilter> filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(File file) {
        for (PathFilter filter : filters) {
            if (!filter.accept(file)) {
                return false;
            }
        }
        // Reached only when every filter accepted, so the only list rejected here is an empty one.
        return !filters.isEmpty();
    }
}
