/*
 * Iterable over a fixed list that hands out the list's own iterator; the FileUtils argument is not
 * stored.
 */
package com.albetor.fileutil;

import java.util.Iterator;
import java.util.List;

final class FileIterable implements Iterable {
    private FileUtils owner;
    private final List items;

    FileIterable(FileUtils d, List list)
    {
        this.items = list;
    }

    @Override
    public final Iterator iterator()
    {
        return this.items.iterator();
    }
}
