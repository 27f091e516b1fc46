/*
 * Compares the file at one relative path under an old and a new directory by SHA-1 and reports it
 * as an UnchangedEntry or an UpdatedEntry. Paths, hashes and the verdict are printed to standard
 * output. apply is the Converter entry point. The static helpers format iterators as text and wrap
 * iterators for transforming and type filtering.
 */
package com.albetor.fileutil;

import java.io.File;
import java.util.Iterator;

public class FileChangeDetector implements Converter{
  private File oldDir;
  private File newDir;
  public FileChangeDetector() {
  }
  private FileChangeDetector(File oldDir, File newDir) {
        this.oldDir= oldDir;
        this.newDir = newDir;
  }
  /**
   * The byte argument is ignored.
   */
  FileChangeDetector(File oldDir, File newDir,byte b)
  {
        this(oldDir, newDir);
  }
    private IndexEntry compareFile(String relativePath)
  {
        File oldFile = new File(this.oldDir, relativePath);
        File newFile = new File(this.newDir, relativePath);
        
        System.out.println("the file1 is : " +  oldFile.getAbsolutePath());
        System.out.println("the file2 is:" +newFile.getAbsolutePath());
                
        
        // The old file must be readable: a null oldSha1 makes equals throw NullPointerException.
        // A missing new file gives a null newSha1, which never matches, so that file is reported as
        // updated.
        String oldSha1 = DigestEntryMapper.computeSha1(new File(this.oldDir, relativePath));
        String newSha1 = DigestEntryMapper.computeSha1(new File(this.newDir, relativePath));
        
        System.out.println( "the oldsha1 is:" + oldSha1 );
        System.out.println( "the newSha1 is:" + newSha1);
        
        // Either entry type receives both hashes, so callers can read them whatever the verdict.
        IndexEntry ret = null;
        if (oldSha1.equals(newSha1))
        {
           System.out.println("unchanged");
           ret = new UnchangedEntry(relativePath, oldSha1, newSha1);
        }
        else
        {
           System.out.println("updated");
           ret = new UpdatedEntry(relativePath, oldSha1, newSha1);
        }

        return ret;
    }

    /**
     * Consumes the iterator; elements a and b give "[a, b]", and an exhausted iterator gives "[]".
     */
    public static String iteratorToString(Iterator<?> iterator)
    {
        if (iterator.hasNext()) {
            StringBuilder builder = new StringBuilder();

            builder.append("[").append(iterator.next());
            while (iterator.hasNext()) {
                builder.append(", ").append(iterator.next());
            }
            return builder.append("]").toString();
        }

        return "[]";
    }
    /**
     * Checks rejects null arguments before the iterator is wrapped in a TransformingIterator with
     * function.
     */
    public static Iterator transform(final Iterator from, Converter function) 
    {
        Checks.checkNotNull(from);
        Checks.checkNotNull(function);
        return new TransformingIterator(from, function);
    }

    public static Iterator filterByType(final Iterator unfiltered, Class type)
    {
      ClassPredicate predicate = new ClassPredicate(type);
      Checks.checkNotNull(unfiltered);
      Checks.checkNotNull(predicate);
      return new FilteringIterator(unfiltered, predicate);
    }
  
   @Override
   public final Object apply(Object obj){
        // Throws ClassCastException when obj is not a String.
        String relativePath = (String)obj;
        return compareFile(relativePath);
    }
}
