/*
 * Wraps an iterator and skips the elements that the ClassPredicate rejects, looking ahead at most
 * one element. hasNext does the search and caches the match in nextElement, with ready set. next
 * consumes that cache, so callers may call hasNext any number of times, or not at all, before
 * next.
 */
package com.albetor.fileutil;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Lazily yields the elements of the backing iterator that the predicate accepts.
 */
final class FilteringIterator implements Iterator {
    private final Iterator unfiltered;
    private final ClassPredicate predicate;
    private Object nextElement;
    private boolean ready;

    FilteringIterator(Iterator unfiltered, ClassPredicate predicate) {
        this.unfiltered = unfiltered;
        this.predicate = predicate;
    }

    @Override
    public boolean hasNext() {
        // Stops at the first match, or at the end of the backing iterator, which leaves ready
        // false.
        while (!ready && unfiltered.hasNext()) {
            Object candidate = unfiltered.next();
            if (predicate.test(candidate)) {
                nextElement = candidate;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Clearing ready makes the next hasNext pull a fresh element instead of returning this one
        // again.
        ready = false;
        Object result = nextElement;
        // Drops the cached reference so the iterator does not keep the returned element alive.
        nextElement = null;
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
