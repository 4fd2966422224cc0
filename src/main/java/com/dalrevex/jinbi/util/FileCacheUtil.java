/*
 * Stores objects with Java serialization in files whose paths App.getFilePath derives from a name,
 * and reads or deletes them later; writeFile instead writes raw bytes to a full path. readObject
 * and save catch every exception and only print it, so a caller sees null or an unwritten file
 * rather than an error. writeFile lets I/O errors reach the caller.
 */
package com.dalrevex.jinbi.util;

import com.dalrevex.jinbi.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @name 对象持久化本地，下次启动可以直接拿出
 */
public class FileCacheUtil {


    /**
     * 读取缓存文件中的数据
     *
     * @param fileName 缓存文件名
     */
    public static Object readObject(String fileName) {
        Object object = null;
        try {
            String filePath = App.getFilePath(fileName);
            // A missing file returns null without opening anything, which is the same result as a
            // failed read.
            if (!new File(filePath).exists()) return null;

            FileInputStream fis = new FileInputStream(filePath);
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                // The caller must cast the result; the file holds whatever object save wrote under
                // this name.
                object = ois.readObject();
                ois.close();
            } finally {
                // The finally block closes the file stream even when deserialization throws.
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * 将数据写入缓存文件
     *
     * @param filePath 缓存文件名
     */
    public static void save(Object object, String filePath) {
        try {
            String filePathInner = App.getFilePath(filePath);
            // Opening the stream truncates any existing file, so save replaces earlier content
            // under the same name.
            FileOutputStream fos = new FileOutputStream(filePathInner);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
                oos.flush();
                oos.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeFile(String destPath, byte[] bytes) throws IOException {
        // Null or empty data writes nothing and leaves any existing file untouched.
        if (bytes == null || bytes.length == 0) return;
        FileOutputStream fileOutputStream = null;
        try {
            File newFile = new File(destPath);
            // Missing parent directories are created before the file is opened.
            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            if (newFile.exists()) {
                // An existing file is deleted first, so the result holds only the new bytes.
                newFile.delete();
            }
            fileOutputStream = new FileOutputStream(destPath);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A FileNotFoundException is printed and rethrown, so the caller still receives it.
            throw e;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // An error while closing is only printed, so it never replaces an exception
                    // from the write.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除缓存文件
     *
     * @param fileName 缓存文件名
     */
    public static boolean delete(String fileName) {
        String filePath = App.getFilePath(fileName);
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        // Returns true when there was nothing to delete, so false only means an existing file
        // could not be removed.
        return true;
    }
}
