/*
 * Maps a relative path string to a DeletedEntry that carries the SHA-1 of that path resolved under
 * a base directory, with an empty third field. apply is the entry point, and hashing goes to
 * DigestEntryMapper.computeSha1, so an unreadable file yields a null hash.
 */
package com.albetor.fileutil;

import java.io.File;

public class ChecksumEntryMapper implements Converter {
    private File baseDir;     
        public  ChecksumEntryMapper()
    { 
        
    }
    private ChecksumEntryMapper(File dir) {
        this.baseDir = dir;
    }

    /**
     * The byte argument is ignored; only dir is kept.
     */
    ChecksumEntryMapper(File dir, byte b) {
        this(dir);
    }

    private DeletedEntry entryFor(String relativePath){
        File file = new File(this.baseDir, relativePath);
        String sha1 =DigestEntryMapper.computeSha1(file);
        return new DeletedEntry(relativePath, sha1, "");
    }

    private static Iterable filterByType(final Iterable unfiltered, final Class<?> type) {

        Checks.checkNotNull(unfiltered);
        Checks.checkNotNull(type);
        return new ClassFilteredIterable(unfiltered, type);
    }

    /**
     * Returns a string representation of {@code iterable}, with the format
     * {@code [e1, e2, ..., en]}.
     */
    public static String iterableToString(Iterable<?> iterable) {
        // Consumes a fresh iterator; an empty iterable gives "[]".
        return FileChangeDetector.iteratorToString(iterable.iterator());
    }
    
    @Override
    public final Object apply(Object obj){
        String relativePath = (String)obj;
        return entryFor(relativePath);
    }

}
