/*
 * JUnit tests of the file utilities: telling apart files in an old and a new tree, hashing one
 * side, iterator helpers, recursive listing with filters, filter combinators, deletion, symlinks,
 * stream copying, live transformed collections and set operations. The TemporaryFolder rule gives
 * each test a fresh directory that is removed afterwards. The helpers write UTF-8 files with their
 * parent directories, turn listed files into a sorted set of names and build suffix filters.
 */
package com.albetor.fileutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Casts its input to String, so it only suits collections of strings.
     */
    private static final Converter UPPER = new Converter() {
        public Object apply(Object input) {
            return ((String) input).toUpperCase();
        }
    };

    private File write(File dir, String path, String text) throws IOException {
        File f = new File(dir, path);
        // Creating parent directories lets paths such as "sub/c.txt" be written in one call.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // Written as UTF-8, so "héllo" is 6 bytes, because é takes two.
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    private static Set<String> names(Collection files) {
        // A TreeSet compares by names alone and ignores listing order.
        Set<String> names = new TreeSet<String>();
        for (Object f : files) {
            names.add(((File) f).getName());
        }
        return names;
    }

    private static PathFilter suffix(final String s) {
        return new PathFilter() {
            public boolean accept(File f) {
                return f.getName().endsWith(s);
            }
        };
    }

    @Test
    public void detectorTellsUnchangedFromUpdatedFiles() throws IOException {
        File oldDir = tmp.newFolder("old"), newDir = tmp.newFolder("new");
        write(oldDir, "same.txt", "x");
        write(newDir, "same.txt", "x");
        write(oldDir, "edit.txt", "x");
        write(newDir, "edit.txt", "y");
        FileChangeDetector detector = new FileChangeDetector(oldDir, newDir, (byte) 0);
        // Files with the same content give UnchangedEntry and different content gives
        // UpdatedEntry; the entry's text names the path.
        assertTrue(detector.apply("same.txt") instanceof UnchangedEntry);
        assertTrue(detector.apply("edit.txt") instanceof UpdatedEntry);
        assertTrue(detector.apply("edit.txt").toString().contains("edit.txt"));
    }

    @Test
    public void mappersHashTheFileOnTheirSide() throws IOException {
        write(tmp.getRoot(), "a.txt", "");
        // The checksum mapper hashes the file as the old side (a DeletedEntry, new hash empty) and
        // the digest mapper as the new side (a CreatedEntry).
        IndexEntry deleted = (IndexEntry) new ChecksumEntryMapper(tmp.getRoot(), (byte) 0).apply("a.txt");
        IndexEntry created = (IndexEntry) new DigestEntryMapper(tmp.getRoot(), (byte) 0).apply("a.txt");
        // The well-known SHA-1 of empty input, since a.txt is empty.
        String emptySha1 = "da39a3ee5e6b4b0d3255bfef95601890afd80709";
        assertTrue(deleted instanceof DeletedEntry);
        assertEquals(emptySha1, deleted.oldSha1);
        assertEquals("", deleted.newSha1);
        assertTrue(created instanceof CreatedEntry);
        assertEquals(emptySha1, created.newSha1);
        // A missing file yields null instead of an exception.
        assertEquals(null, DigestEntryMapper.computeSha1(new File(tmp.getRoot(), "missing")));
    }

    @Test
    public void iteratorsTransformFilterAndPrint() {
        assertEquals("[]", FileChangeDetector.iteratorToString(new ArrayList().iterator()));
        assertEquals("[A, B]", FileChangeDetector.iteratorToString(
                FileChangeDetector.transform(Arrays.asList("a", "b").iterator(), UPPER)));
        assertEquals("[1, 2]", FileChangeDetector.iteratorToString(
                FileChangeDetector.filterByType(Arrays.asList(1, "x", 2).iterator(), Integer.class)));
        assertEquals("[a, b]", ChecksumEntryMapper.iterableToString(Arrays.asList("a", "b")));
    }

    @Test
    public void listFilesAppliesFileFilterToFilesAndDirFilterToDirectories() throws IOException {
        File root = tmp.getRoot();
        for (String p : new String[] {"a.txt", "b.log", "sub/c.txt", "sub/d.log", "skip/e.txt"}) {
            write(root, p, p);
        }
        assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "c.txt", "e.txt")),
                names(FileUtils.listFiles(root, suffix(".txt"), null)));
        assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "c.txt")),
                names(FileUtils.listFiles(root, suffix(".txt"), FileUtils.not(suffix("skip")))));
    }

    @Test
    public void filterCombinators() {
        File f = new File("x.txt");
        PathFilter txt = suffix(".txt"), log = suffix(".log");
        assertTrue(FileUtils.or(log, txt).accept(f));
        // x.txt does not end with .log, so and() fails although txt accepts it.
        assertFalse(FileUtils.and(log, txt).accept(f));
        assertFalse(FileUtils.not(txt).accept(f));
        try {
            FileUtils.toFilterList(txt, null);
            fail();
        } catch (IllegalArgumentException e) {
            // The index in the message is zero-based: the null is the second argument.
            assertEquals("The filter[1] is null", e.getMessage());
        }
    }

    @Test
    public void deletingFilesAndDirectories() throws IOException {
        File dir = tmp.newFolder("d");
        write(dir, "x/y.txt", "y");
        File z = write(dir, "z.txt", "z");
        // Nested directories are removed too, but dir itself remains.
        FileUtils.cleanDirectory(dir);
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        try {
            // cleanDirectory already removed z, so forceDelete reports a missing file.
            FileUtils.forceDelete(z);
            fail();
        } catch (FileNotFoundException expected) {
        }
        try {
            // z no longer exists and is not a directory, which is rejected.
            FileUtils.cleanDirectory(z);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        write(dir, "x/y.txt", "y");
        FileUtils.forceDelete(dir);
        assertFalse(dir.exists());
        // Deleting a directory that is already gone must not throw.
        FileUtils.forceDeleteDirectory(dir);
    }

    @Test
    public void symlinkedDirectoryIsUnlinkedNotEmptied() throws IOException {
        File target = tmp.newFolder("target");
        File kept = write(target, "kept.txt", "k");
        File link = Files.createSymbolicLink(new File(tmp.getRoot(), "link").toPath(), target.toPath()).toFile();
        assertTrue(FileUtils.isSymlink(link));
        assertFalse(FileUtils.isSymlink(target));
        // Only the link goes; the target and its file stay.
        FileUtils.forceDeleteDirectory(link);
        assertFalse(link.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void streamsCopyAndRead() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[10000];
        assertEquals(10000, IOUtils.copy(new ByteArrayInputStream(data), out));
        assertEquals(10000, out.size());
        File f = write(tmp.getRoot(), "f", "héllo");
        out.reset();
        // 6 is the UTF-8 byte count of "héllo".
        assertEquals(6, IOUtils.copyFile(f, out));
        Reader reader = IOUtils.createReader(new ByteArrayInputStream(out.toByteArray()), "UTF-8");
        char[] chars = new char[10];
        // Assumes one read returns all 5 decoded characters.
        assertEquals("héllo", new String(chars, 0, reader.read(chars)));
        IOUtils.closeQuietly(reader);
        // null must be accepted without an exception.
        IOUtils.closeQuietly(null);
        assertEquals("a/b/c", IOUtils.toUnixSeparators("a\\b\\c"));
    }

    @Test
    public void transformedViewsFollowTheBackingCollection() {
        List<String> array = new ArrayList<String>(Arrays.asList("a", "b"));
        List<String> linked = new LinkedList<String>(array);
        Collection view = IOUtils.transformed(array, UPPER);
        List arrayView = IOUtils.transformedList(array, UPPER);
        List linkedView = IOUtils.transformedList(linked, UPPER);
        // Added after the views were made, yet it shows up in them: the views read the backing
        // list on each access.
        array.add("c");
        assertEquals(Arrays.asList("A", "B", "C"), new ArrayList(view));
        assertEquals("C", arrayView.get(2));
        // transformedList keeps the RandomAccess marker of its backing list, so the ArrayList view
        // has it and the LinkedList view does not.
        assertTrue(arrayView instanceof RandomAccess);
        assertFalse(linkedView instanceof RandomAccess);
        // linked is a copy, so the "c" added to array does not reach it.
        assertEquals(Arrays.asList("A", "B"), linkedView);
    }

    @Test
    public void setOperations() {
        Set s1 = new HashSet(Arrays.asList("c", "a", "b")), s2 = new HashSet(Arrays.asList("b", "c", "d"));
        // s1 = {a, b, c} and s2 = {b, c, d}: their intersection is {b, c} and s1 minus s2 is {a}.
        assertEquals(new HashSet(Arrays.asList("b", "c")), IOUtils.intersection(s1, s2));
        assertEquals(new TreeSet(Arrays.asList("a")), IOUtils.difference(s1, s2));
        // The duplicate "a" collapses and the rest come out sorted.
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList(IOUtils.toSortedSet(Arrays.asList("c", "a", "b", "a"))));
        assertEquals(Arrays.asList("x", "y"), IOUtils.iteratorToList(Arrays.asList("x", "y").iterator()));
        assertEquals(3, IOUtils.setToList(s1).size());
    }
}
