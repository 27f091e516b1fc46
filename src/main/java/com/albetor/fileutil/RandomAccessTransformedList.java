package com.albetor.fileutil;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/**
 * A read-through view of a random-access list whose elements are converted as they are read.
 */
final class RandomAccessTransformedList extends AbstractList implements RandomAccess {
    private final List backing;
    private final Converter converter;

    RandomAccessTransformedList(List backing, Converter converter) {
        this.backing = backing;
        this.converter = converter;
    }

    @Override
    public Object get(int index) {
        // Converts on every call, so two gets of one index may return distinct objects. The
        // backing list's bounds checks apply.
        return converter.apply(backing.get(index));
    }

    @Override
    public int size() {
        return backing.size();
    }
}
