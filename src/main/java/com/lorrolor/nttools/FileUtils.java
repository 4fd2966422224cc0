/*
 * Copies one file to a new path through a 1 KB buffer and reports the outcome as an int code
 * instead of throwing.
 */
package com.lorrolor.nttools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {


    /**
     * 复制文件
     *
     * @param fromFile 要复制的文件目录
     * @param toFile   要粘贴的目录
     * @return 0 when the copy completed and the target stream was closed, 1 if the target exists, 2 otherwise
     */
    public static int copyFile(File fromFile, String toFile) {

        File file = new File(toFile);

        // An existing target is never overwritten.
        if (file.exists()) {
            return 1;
        }

        FileInputStream ins = null;
        FileOutputStream out = null;
        boolean failed = false;
        try {
            ins = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];

            int len = 0;
            while ((len = ins.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Throwable e) {
            failed = true;
            // the result is decided when the streams are closed
        } finally {
            // The catch records every error, and the code also depends on the output stream. A
            // missing source fails before out is opened and gives 2. A failure after out is opened
            // removes the partial target and gives 2.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return 2;
                }
                if (failed) {
                    file.delete();
                    return 2;
                }
                return 0;
            }

            return 2;
        }

    }
}
