package com.albetor.fileutil;

/**
 * A file whose SHA-1 differs between the two sides.
 */
final class UpdatedEntry extends IndexEntry {
    /**
     * oldSha1 and newSha1 differ. Files on one side only use CreatedEntry or DeletedEntry.
     */
    UpdatedEntry(String path, String oldSha1, String newSha1) {
        super(path, oldSha1, newSha1);
    }
}
