/*
 * Extracts a zip archive into a target directory, streaming each entry through a 4096-byte buffer.
 * Entries resolving outside the target directory are skipped, directory entries only create
 * folders, and file entries overwrite any existing file. Errors are printed and swallowed, per
 * entry or for the whole archive, so the method returns normally even when only part was
 * extracted.
 */
package cn.egame.terminal.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {


    private static final int BUFFER = 4096;

    /**
     * 解压文件包
     * 
     * @param zipFile 压缩包路径
     * @param targetDir 解压目标路径
     */
    public static void unzip(String zipFile, String targetDir) {
        String strEntry; //保存每个zip的条目名称

        ZipInputStream zis = null;
        try {
            BufferedOutputStream dest = null; //缓冲输出流
            FileInputStream fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry; //每个zip条目的实例

            while ((entry = zis.getNextEntry()) != null) {
                try {
                    int count;
                    byte data[] = new byte[BUFFER];
                    strEntry = entry.getName();

                    File entryFile = new File(targetDir, strEntry);
                    //跳过解压到目标路径之外的条目
                    String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
                    if (!entryFile.getCanonicalPath().startsWith(targetPath)) {
                        continue;
                    }
                    //目录条目只创建目录
                    if (entry.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }
                    // Parent folders are created for file entries too, since an archive need not
                    // list a directory entry before its files.
                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(entryFile);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each entry is copied on its own.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Also runs after the normal close above and for entries skipped with
                    // continue, where dest still refers to the last file written.
                    if (dest != null) {
                        try {
                            dest.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Closes the archive on the normal path; the finally block closes it as well, which
            // also covers failures.
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
