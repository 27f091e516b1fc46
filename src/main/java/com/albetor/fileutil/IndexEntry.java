package com.albetor.fileutil;

/**
 * One relative path of a directory comparison, with its SHA-1 in the old and in the new directory
 * ("" where the file is absent from that side).
 */
abstract class IndexEntry {
    final String path;
    final String oldSha1;
    final String newSha1;

    IndexEntry(String path, String oldSha1, String newSha1) {
        this.path = path;
        this.oldSha1 = oldSha1;
        this.newSha1 = newSha1;
    }

    @Override
    public String toString() {
        // For example, path a.txt with hashes x and y prints "UpdatedEntry(a.txt, x, y)". An
        // absent side prints as empty.
        return getClass().getSimpleName() + "(" + path + ", " + oldSha1 + ", " + newSha1 + ")";
    }
}
