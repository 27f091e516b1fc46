package com.albetor.fileutil;

/**
 * A file only in the old directory.
 */
final class DeletedEntry extends IndexEntry {
    /**
     * Per IndexEntry, newSha1 is "" because the new side lacks the file.
     */
    DeletedEntry(String path, String oldSha1, String newSha1) {
        super(path, oldSha1, newSha1);
    }
}
