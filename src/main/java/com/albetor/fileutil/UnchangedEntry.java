package com.albetor.fileutil;

/**
 * A file with the same SHA-1 on both sides.
 */
final class UnchangedEntry extends IndexEntry {
    /**
     * oldSha1 and newSha1 hold the same digest.
     */
    UnchangedEntry(String path, String oldSha1, String newSha1) {
        super(path, oldSha1, newSha1);
    }
}
