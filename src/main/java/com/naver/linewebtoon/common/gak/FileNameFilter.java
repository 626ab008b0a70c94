/*
 * Accepts only the directory entry whose name equals the target exactly, which lets
 * LocalRepository find an existing file.
 */
package com.naver.linewebtoon.common.gak;

import java.io.File;
import java.io.FilenameFilter;

class FileNameFilter implements FilenameFilter {
    String fileName;

    final LocalRepository owner;

    FileNameFilter(LocalRepository owner, String target) {
        this.owner = owner;
        this.fileName = target;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.equals(fileName);
    }
}
