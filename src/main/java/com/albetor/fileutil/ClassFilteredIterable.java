package com.albetor.fileutil;

import java.util.Iterator;

/**
 * The elements of an iterable that are instances of a class; each iterator() starts afresh.
 */
final class ClassFilteredIterable implements Iterable {
    private final Iterable unfiltered;
    private final Class<?> type;

    ClassFilteredIterable(Iterable unfiltered, Class<?> type) {
        this.unfiltered = unfiltered;
        this.type = type;
    }

    @Override
    public Iterator iterator() {
        // Each call asks the backing iterable for a fresh iterator, so repeated passes work as far
        // as it allows.
        return FileChangeDetector.filterByType(unfiltered.iterator(), type);
    }
}
