/*
 * Static file helpers that compose PathFilters, list files recursively and delete files and
 * directory trees. listFiles builds one combined filter and walks the tree through collectFiles.
 * forceDeleteDirectory and cleanDirectory recurse into each other, and symbolic-link detection
 * decides whether a directory is emptied before it is deleted. Instances only hold four lists,
 * which filtersIterable concatenates.
 */
package com.albetor.fileutil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class FileUtils
{

  List first;
  List second;
  List third;
  List fourth;

    public FileUtils() {
    }

  /**
   * Fields are assigned out of order: arguments (a, b, c, d) set first=d, second=a, third=c,
   * fourth=b, so filtersIterable yields d's items, then a's, c's and b's.
   */
  FileUtils(List first, List second, List third, List fourth)
  {
    this.first = fourth;
    this.second = first;
    this.third = third;
    this.fourth = second;
  }

  public static PathFilter not(PathFilter pathfilter)
  {
    return new NotFilter(pathfilter);
  }

  public static PathFilter and(PathFilter... apathfilter)
  {
    return new AndFilter(toFilterList(apathfilter));
  }

  public static Collection listFiles(File file, PathFilter pathfilter, PathFilter pathfilter1)
  {
    // Files must pass pathfilter, while directories always pass this half. The second half, below,
    // passes every non-directory and only the directories pathfilter1 accepts, or everything when
    // pathfilter1 is null. pathfilter must not be null, since toFilterList rejects null entries.
    PathFilter pathfilter2 = or(new PathFilter[] {
            pathfilter, DirectoryFilter.DIRECTORY_FILTER });

    pathfilter1 = pathfilter1 == null? TrueFilter.INSTANCE: or(new PathFilter[] {
            pathfilter1, new NotFilter(DirectoryFilter.DIRECTORY_FILTER) });
    PathFilter filter = and(new PathFilter[] {
            pathfilter2, pathfilter1 });
    Collection  files = new LinkedList();
    // With addDirectories false only files are returned, though accepted directories are still
    // descended into.
    collectFiles(files, file, filter, false);
    return files;
  }

  public static void cleanDirectory(File file)
          throws IOException
  {
    if(!file.exists())  {
       throw new IllegalArgumentException(file + " does not exist");
    }
    if(!file.isDirectory())  {
       throw new IllegalArgumentException(file + " is not a directory");
    }
    File afile[] = file.listFiles();
    if(afile == null)
    {
       throw new IOException("Failed to list contents of " + file);
    }
    // the last failure is rethrown once every entry has been tried
    IOException ioexception = null;
    for(File file1 :afile)
    {
      try {
        if(file1.isDirectory()) {
          forceDeleteDirectory(file1);
        }
        else
        {
          boolean existed = file1.exists();
          boolean deleted = file1.delete();
          if(!deleted) {
            // A failed delete of something already absent is reported as missing rather than
            // undeletable.
            if(!existed)
            {
             throw new FileNotFoundException("File does not exist: " + file1);
            }
            throw new IOException("Unable to delete file: " + file1);
          }
        }
      }
      catch(IOException io) {
        ioexception= io;
      }
    }
      if(( ioexception == null ))
      	return;
      throw ioexception;
  }

  /**
   * addDirectories decides whether directories themselves are added. A directory is added before its
   * contents. Entries the filter rejects are neither added nor descended into. pathfilter must
   * also be a FileFilter, or the cast fails.
   */
  private static void collectFiles(Collection collection, File file, PathFilter pathfilter, boolean addDirectories)
  {
    // listFiles gives null for a non-directory or on an I/O error, and then nothing is added.
    File afile[] = file.listFiles((FileFilter)pathfilter);
    if(afile != null) {

      for(int i = 0; i < afile.length;i++)
      {
        File file1 = afile[i];
        if(file1.isDirectory())
        {
          if(addDirectories)
            collection.add(file1);
          collectFiles(collection, file1, pathfilter, addDirectories);
        } else
        {
          collection.add(file1);
        }
      }
    }
  }

  private static PathFilter orWithDirectory(PathFilter pathfilter)
  {
    // Accepts whatever pathfilter accepts plus every non-directory.
    return or(new PathFilter[] {
            pathfilter, new NotFilter(DirectoryFilter.DIRECTORY_FILTER) });
  }

  public static PathFilter or(PathFilter... apathfilter)
  {
    return new OrFilter(toFilterList(apathfilter));
  }

  public static void forceDelete(File file)
          throws IOException
  {
    // Directories go through forceDeleteDirectory. A plain file raises FileNotFoundException when
    // it was already absent and IOException when deletion fails otherwise.
    if(file.isDirectory())
    {
      forceDeleteDirectory(file);
    } else
    {
      boolean existed = file.exists();
      if(!file.delete())
      {
        if(( !existed))
        {
          throw new FileNotFoundException("File does not exist: " + file);
        }
        throw new IOException("Unable to delete file: " + file);
      }
    }
  }

  private static PathFilter defaultFilter(PathFilter pathfilter)
  {
    // Null means accept everything; otherwise directories always pass so that traversal can
    // continue.
    return pathfilter != null ? or(new PathFilter[] {
            pathfilter, DirectoryFilter.DIRECTORY_FILTER }) : TrueFilter.INSTANCE;
  }

  public static List toFilterList(PathFilter... apathfilter)
  {
    // Copies the array into a new list; for example, or(a, null) fails with "The filter[1] is
    // null".
    if(apathfilter == null)
    {
      throw new IllegalArgumentException("The filters must not be null");
    } else
    {
      ArrayList arraylist = new ArrayList(apathfilter.length);
      for(int i = 0; i < apathfilter.length;i++)
      {
        if(apathfilter[i] == null)
          throw new IllegalArgumentException("The filter[" + i + "] is null");
        arraylist.add(apathfilter[i]);
      }

      return arraylist;
    }
  }

  public static void forceDeleteDirectory(File file) throws IOException {
    // An absent directory counts as already deleted.
    if(!file.exists())
      return;
    if(file == null)
      throw new NullPointerException("File must not be null");

    boolean isSymlink;
    if(IOUtils.isWindows())
    {

      isSymlink = false;
    }else {
      File file1;
      if(file.getParent() == null)
      {
        file1 = file;
      } else
      {
        File file2 = file.getParentFile().getCanonicalFile();
        file1 = new File(file2, file.getName());
      }
      // Only the parent is canonicalized, so a differing canonical form means the last name
      // component itself is a link. On Windows no link is ever detected.
      isSymlink = !file1.getCanonicalFile().equals(file1.getAbsoluteFile());
    }
    // symbolic links are removed without touching their target's contents
    if(!isSymlink)
      cleanDirectory(file);
    if(!file.delete())
    {
      throw new IOException("Unable to delete directory " + file + ".");
    }

  }

  public static boolean isSymlink(File file) throws IOException  {

    if(file == null)
      throw new NullPointerException("File must not be null");
    boolean isSymlink;
    if(IOUtils.isWindows())
    {
      isSymlink = false;
    }
    else
    {
      File file1;
      if(file.getParent() == null)
      {
        file1 = file;
      }
      else
      {
        File file2 = file.getParentFile().getCanonicalFile();
        file1 = new File(file2, file.getName());
      }
      // For /a/b where b links to /x, file1 is /a/b but canonicalizes to /x, so the result is
      // true. A link higher in the parent path is resolved first and does not count.
      isSymlink = !file1.getCanonicalFile().equals(file1.getAbsoluteFile());
    }

    return isSymlink;
  }

   final Iterable filtersIterable(){
        // All four lists must be set, because the no-argument constructor leaves them null and
        // addAll then throws NullPointerException.
        LinkedList list = new LinkedList();
        list.addAll(this.first);
        list.addAll(this.second);
        list.addAll(this.third);
        list.addAll(this.fourth);
    return new FileIterable(this, list);
    }

}
