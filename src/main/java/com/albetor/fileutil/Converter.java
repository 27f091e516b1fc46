package com.albetor.fileutil;

/**
 * Maps one element to another, e.g. a relative path to its IndexEntry.
 */
public interface Converter {
    /**
     * Views in this package call this on every read and keep no result.
     */
    Object apply(Object input);
}
