/*
 * Maps a relative path to a CreatedEntry whose second field is empty and whose third is the SHA-1
 * of the file under the base directory. ChecksumEntryMapper and FileChangeDetector also call
 * computeSha1 to hash their own files.
 */
package com.albetor.fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestEntryMapper implements Converter{
    private File baseDir;
    DigestEntryMapper()

    {
        
    }
    private DigestEntryMapper (File file) {
        this.baseDir = file;
    }
    private CreatedEntry entryFor(String relativePath)
    {
        File file = new File(this.baseDir, relativePath);
        String hash = computeSha1(file);
        return new CreatedEntry(relativePath, "", hash);
    }
    
    /**
     * The byte argument is ignored.
     */
    DigestEntryMapper(File basedir,byte byt){
        this(basedir);
    }
    
    /**
     * Returns the 40-digit lowercase hex SHA-1 of the file's bytes, or null when the file cannot
     * be opened or read or SHA-1 is unavailable.
     */
    static String computeSha1(File file)
    {
        InputStream fileInputStream = null;
        String ret = null;
        try
        {
            fileInputStream = new FileInputStream(file);
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            DigestInputStream dis = new DigestInputStream(fileInputStream, sha1);
            // reading the whole stream feeds the digest; the bytes themselves are discarded
            IOUtils.copy(dis, new DiscardingOutputStream());
            dis.close();
            ret = toHex(dis.getMessageDigest().digest());
        }
        catch (IOException ex)
        {
            ret = null;
        }
        catch (NoSuchAlgorithmException ex)
        {
            ret = null;
        }
        finally
        {
            // Closes the underlying stream even when copying threw before dis.close ran.
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (IOException ex)
                {
                    // ignore
                }
            }
        }

        return ret;
    }
    
    static String toHex(byte[] data) {
        // Signum 1 keeps the value non-negative, and %040x restores the leading zeros BigInteger
        // drops, so a digest starting with byte 0x00 still prints as 40 digits.
        return String.format("%040x", new BigInteger(1, data));
    }

    @Override
    public final Object apply(Object obj)
    {
        return entryFor((String)obj);
    }
  }
