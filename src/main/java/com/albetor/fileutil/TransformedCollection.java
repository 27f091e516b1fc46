package com.albetor.fileutil;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * A read-through view that converts each element of the backing collection as it is read.
 */
final class TransformedCollection extends AbstractCollection {
    private final Collection backing;
    private final Converter converter;

    TransformedCollection(Collection backing, Converter converter) {
        this.backing = backing;
        this.converter = converter;
    }

    @Override
    public Iterator iterator() {
        // Elements are converted lazily. size counts backing elements, so the converter cannot
        // drop any.
        return FileChangeDetector.transform(backing.iterator(), converter);
    }

    @Override
    public int size() {
        return backing.size();
    }
}
