package com.albetor.fileutil;

/**
 * A file only in the new directory.
 */
final class CreatedEntry extends IndexEntry {
    /**
     * Per IndexEntry, oldSha1 is "" because the old side lacks the file.
     */
    CreatedEntry(String path, String oldSha1, String newSha1) {
        super(path, oldSha1, newSha1);
    }
}
