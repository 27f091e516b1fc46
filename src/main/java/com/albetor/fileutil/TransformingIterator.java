package com.albetor.fileutil;

import java.util.Iterator;

/**
 * Yields converter.apply of each element of the backing iterator, computed on demand.
 */
final class TransformingIterator implements Iterator {
    private final Iterator from;
    private final Converter converter;

    TransformingIterator(Iterator from, Converter converter) {
        this.from = from;
        this.converter = converter;
    }

    @Override
    public boolean hasNext() {
        return from.hasNext();
    }

    @Override
    public Object next() {
        return converter.apply(from.next());
    }

    @Override
    public void remove() {
        // Removes the backing element last returned, so removal changes the source itself.
        from.remove();
    }
}
