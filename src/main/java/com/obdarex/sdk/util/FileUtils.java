/*
 * Static file helpers: choosing a storage directory, sniffing a file's type from its leading
 * bytes, writing strings and streams to files, and copying, renaming, deleting and measuring them.
 * Type detection reads up to 14 header bytes, turns them into uppercase hex with bytesToHex and
 * matches that against the signature table. The write helpers create missing parent directories
 * through getParentPath and createParentDirs first and turn IOException into an unchecked
 * RuntimeException, so among them only writeString can return false, for empty content.
 */
package com.obdarex.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

    /**
     * Maps a file extension to a two-digit code, with the empty extension as 00; codeToExtension
     * below is its exact inverse and must be kept in step when a type is added.
     */
    private static Map<String, String> extensionToCode = new HashMap<String, String>();
    static {

        extensionToCode.put("", "00");
        extensionToCode.put("jpg", "01");
        extensionToCode.put("jpeg", "02");
        extensionToCode.put("gif", "03");
        extensionToCode.put("png", "04");

        extensionToCode.put("amr", "31");
    }

    private static Map<String, String> codeToExtension = new HashMap<String, String>();
    static {

        codeToExtension.put("00", "");
        codeToExtension.put("01", "jpg");
        codeToExtension.put("02", "jpeg");
        codeToExtension.put("03", "gif");
        codeToExtension.put("04", "png");

        codeToExtension.put("31", "amr");

    }

    /**
     * Keys are uppercase hex prefixes of a file's first bytes, in the form bytesToHex produces. No
     * non-empty key is a prefix of another, so the unordered HashMap iteration in getFileExtension
     * never has to choose between two matches.
     */
    private static HashMap<String, String> signatureToExtension = new HashMap<String, String>();

    static {
        signatureToExtension.put("FFD8FF", "jpg");
        signatureToExtension.put("89504E", "png");
        signatureToExtension.put("474946", "gif");
        signatureToExtension.put("49492A", "tif");
        signatureToExtension.put("424D", "bmp");
        signatureToExtension.put("41433130", "dwg");
        signatureToExtension.put("38425053", "psd");
        signatureToExtension.put("7B5C727466", "rtf");
        signatureToExtension.put("3C3F786D6C", "xml");
        signatureToExtension.put("68746D6C3E", "html");
        signatureToExtension.put("44656C69766572792D646174653A", "eml");
        signatureToExtension.put("D0CF11E0", "doc");
        signatureToExtension.put("5374616E64617264204A", "mdb");
        signatureToExtension.put("252150532D41646F6265", "ps");
        signatureToExtension.put("255044462D312E", "pdf");
        signatureToExtension.put("504B0304", "zip");
        signatureToExtension.put("52617221", "rar");
        signatureToExtension.put("57415645", "wav");
        signatureToExtension.put("41564920", "avi");
        signatureToExtension.put("2E524D46", "rm");
        signatureToExtension.put("000001BA", "mpg");
        signatureToExtension.put("000001B3", "mpg");
        signatureToExtension.put("6D6F6F76", "mov");
        signatureToExtension.put("3026B2758E66CF11", "asf");
        signatureToExtension.put("4D546864", "mid");
        signatureToExtension.put("1F8B08", "gz");
        // Both puts store the same empty key, leaving a single entry that getFileExtension skips
        // by its length check.
        signatureToExtension.put("", "");
        signatureToExtension.put("", "");
    }

    /**
     * Prefers a qinjian folder on external storage when it is mounted and its root exists,
     * otherwise one under the app's internal files directory; the path ends in a slash and the
     * folder is not created here.
     */
    public static String getAppDirectory(Context context) {
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())
                && android.os.Environment.getExternalStorageDirectory().exists()) {
            return android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/qinjian/";
        }
        return context.getFilesDir().getAbsolutePath() + "/qinjian/";
    }

    public static String getFileExtension(String filepath) {
        // 14 bytes give 28 hex characters, the length of the longest signature (eml), so every key
        // can be compared in full.
        String result = readFileHeaderHex(filepath, 14);

        if (result == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : signatureToExtension.entrySet()) {
            if (entry.getKey().length() > 0 && result.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static String readFileHeaderHex(String filePath) {
        // Three bytes give six hex characters, such as FFD8FF for a JPEG.
        return readFileHeaderHex(filePath, 3);
    }

    private static String readFileHeaderHex(String filePath, int length) {
        String value = null;
        FileInputStream is = null;
        try {

            is = new FileInputStream(filePath);

            byte[] buffer = new byte[length];

            // A single read may fill fewer bytes than asked and the rest stay zero, so a two-byte
            // file BM still yields 424D followed by zero pairs and matches bmp.
            is.read(buffer, 0, buffer.length);

            value = bytesToHex(buffer);

        } catch (Exception e) {

        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // Stays null when opening or reading failed, since the exception is swallowed.
        return value;
    }

    private static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // An empty array gives null instead of an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF makes the byte unsigned and the padding keeps two digits, so byte
            // 10 becomes 0A and byte -1 becomes FF.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 将数据写入文件
     * 
     * @param filePath
     *            : String 文件路径
     * @param content
     *            : String 要写的数据
     * @param appendFlag
     *            : boolean true为续写，false为覆盖写，默认为false
     */
    public static boolean writeString(String filePath, String content, boolean appendFlag) {
        // Null or empty content returns false before any file or directory is touched.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        FileWriter fileWritter = null;
        try {
            // Its result is ignored; if the directory cannot be made, opening the FileWriter fails
            // and the IOException surfaces as a RuntimeException.
            FileUtils.createParentDirs(filePath);
            fileWritter = new FileWriter(filePath, appendFlag);
            fileWritter.write(content);
            fileWritter.close();
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (fileWritter != null) {
                try {
                    // Closing again after a successful close has no effect; this close matters
                    // when write threw and the writer is still open.
                    fileWritter.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }

        return true;
    }

    /**
     * 将数据写入文件,默认覆盖写
     * 
     * @param filePath
     *            : String 文件路径
     * @param content
     *            : String 要写的数据
     */
    public static boolean writeString(String filePath, String content) {
        return writeString(filePath, content, false);
    }

    /**
     * 将输入流写入文件
     * 
     * @param filePath
     *            : String 文件路径
     * @param stream
     *            : InputStream 要写的数据
     */
    public static boolean writeStream(String filePath, InputStream stream) {
        return writeStream(filePath, stream, false);
    }

    /**
     * 将输入流写入文件
     * 
     * @param filePath
     *            : String 文件路径
     * @param stream
     *            : InputStream 要写的数据
     * @param appendFlag
     *            : boolean true为续写，false为覆盖写，默认为false
     */
    public static boolean writeStream(String filePath, InputStream stream, boolean appendFlag) {
        File file;
        if (filePath != null) {
            file = new File(filePath);
        } else {
            // A null path becomes an empty File, which cannot be opened, so the call ends in a
            // RuntimeException rather than a NullPointerException.
            file = new File("");
        }
        return writeStream(file, stream, appendFlag);
    }

    /**
     * 将输入流写入文件
     * 
     * @param file
     *            : File 文件
     * @param stream
     *            : InputStream，要写的数据
     * @param appendFlag
     *            : boolean true为续写，false为覆盖写，默认为false
     */
    public static boolean writeStream(File file, InputStream stream, boolean appendFlag) {

        // The output and the caller's input stream are both closed in finally, so the stream
        // cannot be reused afterwards; a null stream fails at the first read with an unwrapped
        // NullPointerException.
        OutputStream output = null;
        try {
            FileUtils.createParentDirs(file.getAbsolutePath());
            output = new FileOutputStream(file, appendFlag);
            // Copies in 1 KB chunks until read returns -1, then flushes.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }

        return true;
    }

    /**
     * 拷贝文件
     * 
     * @param filePath
     *            : String，文件路径
     * @param filePathcopy
     *            : String，文件拷贝的路径
     */
    public static boolean copyFile(String filePath, String filePathcopy) {
        // A missing source throws a RuntimeException; the copy overwrites any existing destination
        // because writeStream is called without append.
        InputStream inStream;
        try {
            inStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }

        return writeStream(filePathcopy, inStream);
    }

    /**
     * 重命名文件
     * 
     * @param srcFile
     *            : String，源文件路径名
     * @param destFile
     *            : String，目标文件路径名
     */
    public static boolean renameFile(String srcFile, String destFile) {
        // Failure is reported only as false from File.renameTo, never as an exception.
        return new File(srcFile).renameTo(new File(destFile));
    }

    /**
     * 获取父目录
     * 
     * @param path
     *            : String，文件路径
     */
    public static String getParentPath(String path) {
        // Returns the text before the last separator: /a/b/c.txt gives /a/b, c.txt gives the empty
        // string, and /c.txt also gives the empty string because the separator sits at index 0.
        String parentPath = "";
        if (TextUtils.isEmpty(path)) {
            // Null or empty input is returned as is, so null stays null.
            return path;
        }

        int lastSeparator = path.lastIndexOf(File.separator);
        if (lastSeparator == -1) {
            // 上级目录是当前目录
            return parentPath;
        }

        parentPath = path.substring(0, lastSeparator);

        return parentPath;
    }

    /**
     * 创建上级目录
     * 
     * @param path
     *            : String，文件路径
     */
    public static boolean createParentDirs(String path) {
        boolean result = false;
        String parentPath = FileUtils.getParentPath(path);
        // A path with no parent part, such as c.txt or /c.txt, returns false without creating
        // anything.
        if (TextUtils.isEmpty(parentPath)) {
            return result;
        }

        File parentFile = new File(parentPath);
        if (parentFile.exists() && parentFile.isDirectory()) {
            result = true;
        } else {
            // mkdirs also returns false when the parent path exists as a plain file.
            result = parentFile.mkdirs();
        }

        return result;
    }

    /**
     * 创建目录,多层
     * 
     * @param path
     *            : String，路径
     */
    public static boolean createDirs(String path) {
        boolean result = false;
        if (TextUtils.isEmpty(path)) {
            return result;
        }

        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            result = true;
        } else {
            result = file.mkdirs();
        }
        return result;
    }

    /**
     * 判断文件是否存在且是文件
     * 
     * @param strFile
     *            : String，文件路径名
     */

    public static boolean isFile(String strFile) {
        boolean result = false;
        if (!TextUtils.isEmpty(strFile)) {
            File file = new File(strFile);
            if (file.exists() && file.isFile()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 删除文件或目录，包括其下目录和文件
     * 
     * @param filePath
     *            : String, 文件路径
     */
    public static boolean deleteRecursively(String filePath) {
        // Starts true, so an empty path or a path that does not exist counts as success.
        boolean result = true;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile()) {
                    result = file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    // Results of deleting children are not checked; if any child survives, the
                    // final delete of the directory fails and that false is returned.
                    for (File child : files) {
                        if (child.isFile()) {
                            child.delete();
                        } else if (child.isDirectory()) {
                            FileUtils.deleteRecursively(child.getAbsolutePath());
                        }
                    }
                    result = file.delete();
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * 获取文件大小,当前取字节(byte)
     * 
     * @param filePath
     *            : String 文件路径
     */
    public static long getFileLength(String filePath) {
        // -1 marks a missing path, an empty path or a directory, so a real empty file is told
        // apart by its 0.
        long fileLength = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                fileLength = file.length();
            }
        }

        return fileLength;
    }
}
