/*
 * Stores strings as DES-encrypted hex text files under the app's files directory, inside
 * "datahelper/", through a lazily created singleton. A numeric type picks the folder. Type 0 uses
 * the datahelper root itself; every other type goes under a folder named by the current uid and
 * then a fixed subfolder. Writes encrypt the text and overwrite the file. Reads join lines with
 * CRLF and decrypt, giving null when no file exists and "" when reading or decrypting fails.
 * getDirectory creates folders as a side effect, so read, write and delete each make sure their
 * folder exists first.
 */
package com.obdarex.qinjian.storage;

import android.content.Context;
import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.util.DesCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件数据操作类
 */
public class FileDataHelper {
	/**
	 * Absolute path ending in "/datahelper/", set by initDataPath. Every directory is built from
	 * it.
	 */
	private String dataPath;//存储路径

	private static FileDataHelper _instance;
	
	/**
	 * Created on the first call. The constructor needs the application instance to resolve the
	 * files directory.
	 */
	public static FileDataHelper getInstance(){
		if(_instance==null){
			_instance = new FileDataHelper();
		}
		
		return _instance;
	}
	
	private FileDataHelper(){
		initDataPath(QinJianApplication.getInstance());
	}

	/**
	 *
	 * 初始化数据目录
	 * @return 数据目录
	 */
	public String initDataPath(Context context) {
		File file = context.getFilesDir();
		dataPath = file.getAbsolutePath() + "/datahelper/";
		return dataPath;
	}

	/**
	 *
	 * 通过Url获取到父目录
	 * @param url 文件路径
	 * @return 父目录
	 */
	public String getParentPath(String url) {
		if (!TextUtils.isEmpty(url)) {
			// "a/b/c.txt" gives "a/b", and a name without a separator gives "". A null or empty
			// url is returned as is.
			int separatorIndex = url.lastIndexOf(File.separator);
			if (separatorIndex == -1) {
				return "";
			} else {
				url = url.substring(0, separatorIndex);
			}
		}
		return url;
	}

	/**
	 * 保存数据文件
	 */
	public boolean saveFile(int fileType, String fileName, String strValue) {
		// Passes append false, so the file is truncated and replaced.
		return writeFile(fileType, fileName, strValue, false);
	}


	/**
	 *
	 * 根据不同的子目录类型，获取返回子目录
	 * @param type 目录类型
	 * @return 返回对应的子目录
	 */
	public String getDirectory(int type) {
		String dir = null;
		// The case values map to subfolders, and any other type, such as 1 or 4, goes to "/other".
		// For type 0 this value is not used.
		switch (type) {
		case 0: {
			dir = "/common";
		} break;
		case 2: {
			dir = "/groupofflinemsg";
		} break;
		case 3: {
			dir = "/renamefilecache";
		} break;
		case 6: {
			dir = "/musichistory";
		} break;
		case 5: {
			dir = "/p2pofflinemsg";
		} break;
		default: {
			dir = "/other";
			break;
		}
		}

		// Rebuilds the base path if it was never set.
		if (TextUtils.isEmpty(dataPath)) {
			initDataPath(QinJianApplication.getInstance());
		}

		File dirFile = null;
		// type 0 is shared; every other type lives under the current user's id
		if (type != 0) {
			// With no session the uid falls back to 0, so data written before login shares folder
			// "0".
			long id = 0;
			if (SessionManager.getInstance().getSession() != null) {
				id = SessionManager.getInstance().getUid();
			}

			// Type 2 with uid 42 gives files/datahelper/42/groupofflinemsg. File collapses the
			// doubled separator that comes from dir's leading slash.
			dirFile = new File(dataPath + id + File.separator + dir);
		} else {
			dirFile = new File(dataPath);
		}

		// The result of mkdirs is not checked, and the path is returned either way.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile.toString();
	}

	/**
	 *
	 * 从文件中读取数据，在数据是有密的时候，通过密钥解密)
	 * @param type
	 * @param fileName
	 * @return 读取的数据
	 */
	public String readFile(int type, String fileName) {
		String strValue = null;
		File file = new File(getDirectory(type), fileName);
		StringBuilder str = new StringBuilder("");
		// A missing file leaves strValue null, which tells the caller "absent" apart from the ""
		// returned on failure.
		if (file != null && file.exists() && file.isFile()) {
			BufferedReader reader = null;
			try {
				InputStreamReader read = new InputStreamReader(new FileInputStream(file));
				reader = new BufferedReader(read);

				String line;

				while ((line = reader.readLine()) != null) {
					// A separator goes in only once the buffer holds text, so blank lines before
					// the first non-empty line are dropped.
					if(!str.toString().equals("")) {
						str.append("\r\n");
					}
					str.append(line);
				}
				// The finally block closes the reader again. A second close on an already closed
				// BufferedReader has no effect.
				reader.close();

				String decryptStr = str.toString();

				// This must use the same key string as writeFile, or decryption throws and the
				// result becomes "".
				strValue = new DesCipher("changeme").decryptHex(decryptStr);
			} catch (IOException e) {
				e.printStackTrace();
				strValue = "";
			} catch (Exception e) {
				e.printStackTrace();
				strValue = "";
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
						strValue = "";
					}
				}
			}
		}
		return strValue;
	}

	private boolean writeFile(int type, String fileName, String strValue, boolean append) {
		boolean isSuccess = false;
		// Null or empty text writes nothing and returns false.
		if (!TextUtils.isEmpty(strValue)) {
			try {
				String encryptStr = new DesCipher("changeme").encryptHex(strValue);
				strValue = encryptStr;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			FileWriter writer = null;
			try {
				String path = getDirectory(type) + File.separator + fileName;
				// getDirectory has already made the type folder. This step matters when fileName
				// has its own subfolders, such as "x/y.txt".
				ensureParentDir(path);
				writer = new FileWriter(path, append);
				writer.write(strValue);
				writer.close();
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 *
	 * 确保文件的父目录存在
	 * @param fileUrl 目录
	 * @return 是否成功
	 */
	public boolean ensureParentDir(String fileUrl) {
		String parentPath = getParentPath(fileUrl);
		boolean isSuccess = false;
		// A path with no separator has an empty parent, so the result stays false.
		if (TextUtils.isEmpty(parentPath)) {

		} else {
			File file = new File(parentPath);
			if (file.exists() && file.isDirectory()) {
				isSuccess = true;
			} else {
				boolean value = file.mkdirs();
				isSuccess = value;
			}
		}

		return isSuccess;
	}

	/**
	 *
	 * 删除文件
	 * 
	 * @param type
	 * @param url
	 * @return 是否删除
	 */
	public boolean deleteFile(int type, String url) {
		boolean isSuccess = false;
		File file = new File(getDirectory(type) + File.separator + url);

		// A file that does not exist counts as deleted.
		if (file == null || !file.exists()) {
			isSuccess = true;
		} else if (file.isFile()) {
			isSuccess = file.delete();
		} else if (file.isDirectory()) {
			// Files inside are deleted directly, and subfolders are emptied by recursing with url
			// extended by the child's name. The result reflects only whether this folder itself
			// was finally removed.
			File[] files = file.listFiles();
			for (File cf : files) {
				if (cf.isFile()) {
					cf.delete();
				} else if (cf.isDirectory()) {
					deleteFile(type, url + File.separator + cf.getName());
				}
			}

			isSuccess = file.delete();
		}

		return isSuccess;
	}
}
