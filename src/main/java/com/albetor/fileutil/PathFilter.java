package com.albetor.fileutil;

import java.io.FileFilter;

/**
 * A file filter that FileUtils combines with not, and and or.
 */
public interface PathFilter extends FileFilter {
}
