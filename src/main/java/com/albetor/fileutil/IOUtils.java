package com.albetor.fileutil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;
import java.util.TreeSet;

@SuppressWarnings("unused")
public final class IOUtils
{
  private static final char  WINDOWS_SEPARATOR = '\\';
  private static final char  UNIX_SEPARATOR = '/';
  private static final char SYSTEM_SEPARATOR = File.separatorChar;
  /**
   * Number of bytes read per call in copy.
   */
  private static final int BUFFER_SIZE = 4096;
    
  public IOUtils() {
  }

  /**
   * The input this method opens is closed even when copying fails. The output stays open and
   * belongs to the caller. Returns the number of bytes copied.
   */
  public static long copyFile(File file, OutputStream outputstream) throws IOException 
  {
    InputStream inputstream = new FileInputStream(file);
    try
    {
      return copy(inputstream, outputstream);
    }
    finally
    {
      inputstream.close();
    }
  }

  /**
   * Copies until end of stream and closes neither stream. The count is a long, so totals past 2 GB
   * are still counted correctly.
   */
  public static long copy(final InputStream inputStream,final OutputStream output) throws IOException {
      
      final byte[] buffer = new byte[BUFFER_SIZE];

      long count = 0;
      int n = 0;
      for (;;)
      {
          n = inputStream.read(buffer);
          if (-1 == n) {
              break;
          }
          output.write(buffer, 0, n);
          count += n;
      }
      return count;
  }

    /**
     * Copy bytes from an <code>InputStream</code> to an
     * <code>OutputStream</code> using the given buffer.
     *
     * @param inputStream Input stream.
     * @param output Output stream.
     * @param buffer Buffer.
     *
     * @return Number of bytes transferred.
     *
     * @throws IOException If an error occurs.
     */
    private static long copyWithBuffer(InputStream inputStream,
                                       OutputStream output,
                                       byte[] buffer)
        throws IOException
    {
        // The buffer must not be empty: a zero-length read returns 0, never -1, and the loop would
        // not end.
        long count = 0;
        int n = 0;
        for (;;)
        {
            n = inputStream.read(buffer);
            if (-1 == n) {
                break;
            }

            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
    /**
     * Wraps an input stream in a ReaderWrapper.
     *
     * @param input   the <code>InputStream</code> to read from
     * @param encoding the encoding to use, null means platform default
     * @return a reader wrapper encapsulating the input stream
     * @throws UnsupportedEncodingException If the encoding is not supported
     */
    public static ReaderWrapper createReader(java.io.InputStream input, String encoding)
            throws UnsupportedEncodingException
    {
        java.io.InputStreamReader reader = null;
        if (encoding == null)
        {
            reader = new java.io.InputStreamReader(input);
        }
        else
        {
            reader = new java.io.InputStreamReader(input, encoding);
        }
        return new ReaderWrapper(reader);
    }

    /**
     * Converts all separators to the Unix separator of forward slash.
     *
     * @param path  the path to be changed, null ignored
     * @return the updated path
     */
    public static String toUnixSeparators(String path) {
      // Null passes through, and a path with no backslash comes back as the same instance. For
      // example, a\b\c becomes a/b/c.
      return (
            path != null && path.indexOf('\\') != -1 ?
                path.replace('\\', '/') : 
                    path
          );
    }

    /**
     * Wraps a collection together with a converter for its elements.
     *
     * @param collection  the collection to get the input from
     * @param transformer  the transformer to perform the conversion
     * @return the transformed collection
     */
    public static Collection transformed(Collection collection, Converter transformer) {
        return new TransformedCollection(collection, transformer);
    }

    /**
     * Drains the iterator, printing each element to standard output as it goes.
     */
    public static  LinkedList  iteratorToList(Iterator iterator) {
        LinkedList list = new LinkedList();
        while(iterator.hasNext()) 
        {
            Object obj = iterator.next();
            System.out.println("the next iterator is:" +obj);
            
            list.add(obj);
        }
        return list;
    }
    public static  LinkedList  setToList(Set set) 
    {
        LinkedList result=new LinkedList();
        for (Iterator i =set.iterator();i.hasNext(); ) {
            Object a = i.next();
            result.add(a);
        }
    return result;
    }
    /**
     * A RandomAccess list gets a separate wrapper class from other lists.
     */
    public static List transformedList(List list, Converter transformer) {
        return list instanceof RandomAccess 
                ? new RandomAccessTransformedList(list, transformer) 
                : new TransformedList(list, transformer);
    }   
    
    /**
     * Elements are kept in natural order, so they must be mutually comparable. A null element or
     * mixed types throw from TreeSet. Duplicates collapse into one.
     */
    public static Set toSortedSet(Collection collection)
    {
          TreeSet set = new TreeSet();
          for(Iterator iterator = collection.iterator(); iterator.hasNext(); set.add(iterator.next()));
          return set;
    }
    /**
     * Returns a new Set as an intersection of two sets: only the values
     * contained in both sets will be in the new set.
     *
     * @param set1  the first set
     * @param set2  the second set
     * @return a new set containing the intersection of those sets
     */
  public static Set intersection(Set set1, Set set2) {
    // The result is a new HashSet with no defined order. When the sizes are equal, set1 is the one
    // iterated.
    Set   result   = new HashSet();
    
    // iterate over the smaller set
    if (set1.size() >  set2.size() ) 
    {
        Iterator iterator = set2.iterator();
        while(iterator.hasNext()) {
            Object obj = iterator.next();
            if(set1.contains(obj)) {
               result.add(obj);
            }
        }
    }else{
        Iterator iterator = set1.iterator();
        while(iterator.hasNext()) {
            Object obj = iterator.next();
            if(set2.contains(obj)) {
               result.add(obj);
            }
        }
    }
    return result;
  }

 /**
  * Null is ignored and any IOException from close is dropped. That suits finally blocks, where a
  * close failure should not mask an earlier exception.
  */
 public static void closeQuietly(Closeable closeable) 
 {
   if(closeable !=null)
   {
     try 
     {
       closeable.close();
     }
     catch(IOException ioe){
       
     }
   }
 }
private static void closeInput(InputStream in) {
    closeQuietly(in);
}
public static void closeOutput(OutputStream output) 
{  
  closeQuietly(output);
}

public static void closeFile(RandomAccessFile file) 
{ 
    closeQuietly(file);
}

/**
 * Decided by the file separator alone: a backslash means Windows.
 */
static boolean isWindows()
{
    return SYSTEM_SEPARATOR ==  WINDOWS_SEPARATOR;
}

private static LinkedList toLinkedList(Collection coll)
{
    LinkedList linkedlist = new LinkedList();
    for(Iterator it = coll.iterator(); it.hasNext(); linkedlist.add(it.next()));
    return linkedlist;
}
  
/**
 * Returns the elements of set1 that are not in set2, as a sorted TreeSet, so the elements must be
 * comparable. Example: {a, b, c} and {b, c, d} give [a].
 */
public static Set difference(Set set1,Set set2){           
   Set set = intersection(set1, set2);           
   Set s3 = new TreeSet();           
   s3.addAll(set1);           
   for(Iterator itset = set.iterator();itset.hasNext();){                
         Object obj = itset.next();                  
         if(s3.contains(obj))                       
            s3.remove(obj);          
   }           
   return s3;      
}
/**
 * Prints the shared elements b and c. HashSet order is not fixed.
 */
private static void demoIntersection() 
{
    
   Set set1 = new HashSet(Arrays.asList(new String[]{"a","b","c"}));                  
   Set set2 = new HashSet(Arrays.asList(new String[]{"b","c","d"}));           
   Set set  = IOUtils.intersection(set1,set2);           
   System.out.println(set); 
}

}
