/*
 * A short-circuit OR over a list of path filters, checked in list order.
 */
package com.albetor.fileutil;

import java.io.File;
import java.util.List;

/**
 * Accepts a file when any filter accepts it.
 */
final class OrFilter implements PathFilter {
    private final List<PathFilter> filters;

    OrFilter(List<PathFilter> filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(File file) {
        for (PathFilter filter : filters) {
            // Later filters are not called once one of them accepts.
            if (filter.accept(file)) {
                return true;
            }
        }
        // Reached when no filter accepts, including when the list is empty.
        return false;
    }
}
