/*
 * Converts objects to and from bytes with Java serialization, reads a whole file into memory, and
 * writes a byte array to a named file in a directory, creating the directory when needed. Each
 * method catches its I/O exceptions inside, prints them and signals failure through its return
 * value rather than by throwing. The methods are independent and share no state.
 */
package com.fenbevia.foodDetect.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerialFileUtil {

    /**
     * 序列化对象
     */
    public static byte[] serialize(final Object object) {
        byte[] buf = null;
        // A null object returns null, not an empty array.
        if (object == null) {
            return buf;
        }

        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // An object graph holding a non-Serializable member throws NotSerializableException,
            // an IOException, so null is returned.
            oos.writeObject(object);
            buf = baos.toByteArray();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        return buf;
    }

    /**
     * 反序列化对象
     */
    public static Object deserialize(final byte[] bytes) {
        Object object = null;
        // Null or empty input returns null without reading.
        if (bytes == null || bytes.length == 0) {
            return object;
        }

        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            // A class named in the stream but missing from this runtime gives
            // ClassNotFoundException, and null is returned.
            object = ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * read File Bytes
     */
    public static byte[] readFileBytes(File file) {
        byte[] bytes = null;
        // A missing file returns null; an existing empty file returns a zero-length array.
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] byte_in = new byte[1024];
                int count = -1;
                while ((count = inputStream.read(byte_in)) != -1) {
                    // Only the count bytes filled by the last read are copied, so a short final
                    // chunk adds no stale data.
                    baos.write(byte_in, 0, count);
                }
                inputStream.close();
                baos.close();
                bytes = baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * 把bytes字节数组写进dir目录下名为name的文件里
     */
    public static File writeBytesToFile(byte[] array, String dir, String name) {
        File retFile = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File dirFile = new File(dir);
            // Missing parent directories are created. If one cannot be made, opening the stream
            // fails and the exception is caught below.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // An existing file with this name is overwritten.
            retFile = new File(dirFile.getPath() + File.separator + name);
            fos = new FileOutputStream(retFile);
            bos = new BufferedOutputStream(fos);
            bos.write(array);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // Closing bos flushes its buffer into fos and closes it, so the second close
                    // below has no further effect.
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return retFile;
    }

}
