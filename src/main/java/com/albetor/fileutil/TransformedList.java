/*
 * A lazy view over a list. Every element read through the list iterator is passed through the
 * converter, and size comes from the backing list. AbstractSequentialList builds get and plain
 * iteration on listIterator, so conversion runs on every read and nothing is cached. Changes to
 * the backing list show through.
 */
package com.albetor.fileutil;

import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

/**
 * A read-through view of a sequential list whose elements are converted as they are read.
 */
final class TransformedList extends AbstractSequentialList {
    private final List backing;
    private final Converter converter;

    TransformedList(List backing, Converter converter) {
        this.backing = backing;
        this.converter = converter;
    }

    @Override
    public int size() {
        return backing.size();
    }

    @Override
    public ListIterator listIterator(int index) {
        // Positions the backing iterator at index, so nextIndex and previousIndex stay in step
        // with the backing list.
        final ListIterator from = backing.listIterator(index);
        return new ListIterator() {
            public boolean hasNext() {
                return from.hasNext();
            }

            public Object next() {
                return converter.apply(from.next());
            }

            public boolean hasPrevious() {
                return from.hasPrevious();
            }

            public Object previous() {
                // Walking backwards converts in the same way as walking forwards.
                return converter.apply(from.previous());
            }

            public int nextIndex() {
                return from.nextIndex();
            }

            public int previousIndex() {
                return from.previousIndex();
            }

            public void remove() {
                // Removal passes through and deletes the element from the backing list.
                from.remove();
            }

            public void set(Object o) {
                // Set and add are refused; removal is the only change that reaches the backing
                // list.
                throw new UnsupportedOperationException();
            }

            public void add(Object o) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
