/*
 * Static helpers for file-system work on Android. They rename, copy, delete and read files, write
 * text or downloaded bytes, and turn Bitmaps into JPEG or PNG files. The JPEG helpers place files
 * under Constants.CATCH_IMAGE through getSaveImageFile, while gallery saves go to
 * Constants.PICTURE_IMAGE and may broadcast a media-scanner intent. The copyFileToDir overloads
 * all end in the five-argument version, which can take a free name picked by getReplaceFileName.
 * Many methods print an exception and then return false, null or an empty string, but readStream
 * throws.
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.utils.constants.Constants;

import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	private static final String PREFIX_VIDEO = "video/";
	private static final String TAG = "FileUtils";

	/**
	 * 修改文件名字
	 *
	 * @param path
	 * @param name
	 * @return
	 */
	public static String FixFileName(String path, String name) {
		// Keeps the file in its parent directory and replaces only its name. Returns the new path
		// only when renameTo succeeds, otherwise null.
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		String newName = name.trim();
		if ("".equals(newName) || newName == null) {
			return null;
		} else {
			String newFilePath = null;

			if (file.isDirectory()) {
				newFilePath = path.substring(0, path.lastIndexOf("/")) + "/"
						+ newName;
			} else {
				// For a regular file the old extension is carried over, but only if the last dot
				// comes after the last slash. Example: "/a/b/pic.jpg" with "new" gives
				// "/a/b/new.jpg". In "/a/b.c/file" the dot comes before the slash, so the whole
				// rest is dropped and the result is "/a/b.c/new".
				int dot = path.lastIndexOf(".");
				newFilePath = path.substring(0, path.lastIndexOf("/")) + "/"
						+ newName + path.substring(dot > path.lastIndexOf("/") ? dot : path.length());
			}
			File newFile = new File(newFilePath);
			try {
				return file.renameTo(newFile) ? newFilePath : null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	/**
	 * Raises the divisor one step at a time until either scaled side drops below its target, so
	 * the result need not be a power of two. Example: an image 1000 wide and 800 high with target
	 * 300x300 scales to 500x400, then 333x266, and stops at 3 because 266 < 300. Returns 1 when
	 * the image already fits.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原始图片的高宽
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = height;
			int widthRatio = width;
			// 不断增大inSampleSize，直到宽或高之一小于目标值
			while (heightRatio >= reqHeight && widthRatio >= reqWidth) {
				inSampleSize++;
				heightRatio = height / inSampleSize;
				widthRatio = width / inSampleSize;
			}
		}
		return inSampleSize;
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100, then 95, 90 and so on down to 5. It stops at the
	 * first encoding of at most kbSize * 1024 bytes, or after quality 5. The last encoding stays
	 * in bos and getFile writes it to CATCH_IMAGE/fileName.jpg.
	 */
	public static File compress(Bitmap bmp, int kbSize, String fileName) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int options = 100;
		while (true) {
			bos.reset();
			// 重置bos即清空bos
			bmp.compress(Bitmap.CompressFormat.JPEG, options, bos); // 把压缩后的数据存放到bos中
			Log.e("test_up load", "bos-->" + bos.toByteArray().length);
			// 每次都减少5
			options -= 5;
			if (options == 0) {
				break;
			}
			if (bos.toByteArray().length <= kbSize * 1024) { // 初步判断是否符合多少kb,符合就终止程序
				break;

			}
		}

		return getFile(bos, fileName, true);
	}

	public static boolean copyFileToDir(String path, String copyDir) {
		// Keeps the source file's own name and hands off to the three-argument String overload.
		File file = new File(path);
		String fileName = file.getName();
		return copyFileToDir(path, copyDir, fileName);
	}

	/**
	 * 创建文件夹
	 *
	 * @param dirPath
	 * @return
	 */
	public static boolean createDir(String dirPath) {
		// Returns true if the path already exists, even when it is a regular file; otherwise it
		// returns the result of mkdirs, which also creates missing parents.
		File file = new File(dirPath);
		if (!file.exists()) {
			return file.mkdirs();
		}
		return true;
	}

	/**
	 * 删除文件夹下面所有文件
	 *
	 * @param file
	 */
	public static boolean delFile(File file) {
		// Level 0 keeps the given directory itself and removes only what is inside it.
		return delFile(file, 0);
	}

	/**
	 * 删除指定的文件
	 *
	 * @param path
	 *            文件路径
	 */
	public static boolean delete(String path) {
		try {
			// A missing path counts as success. File.delete fails on a non-empty directory, so
			// this removes only files and empty directories.
			File file = new File(path);
			if (!file.exists()) {
				return true;
			}
			return file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查文件是否存在
	 *
	 * @param path
	 * @return 存在返回true
	 */
	public synchronized static boolean exists(String path) {
		// Android asset URLs are reported as existing without any disk check.
		if (path.contains("file:///android_asset/")) {
			return true;
		}
		File file = new File(path);
		return file.exists();
	}

	public static File getFile(Bitmap bmp, int options,
			String fileName) {
		// Encodes the bitmap to JPEG at the given quality, makes sure CATCH_IMAGE exists, then
		// copies the bytes in 100 KB chunks to CATCH_IMAGE/fileName.jpg. Returns null only when
		// the directory cannot be made; after a write error the File is still returned.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		bmp.compress(Bitmap.CompressFormat.JPEG, options, bos);

		if (!createDir(Constants.CATCH_IMAGE)) {
			return null;
		}

		File file = getSaveImageFile(fileName);
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			InputStream is = new ByteArrayInputStream(bos.toByteArray());

			byte[] buffer = new byte[1024 * 100];
			int len = 0;

			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public static String getFolderName(String folderName) {
		// Creates the named folder under the public Pictures directory if needed and returns its
		// absolute path, or "" when mkdirs fails.
		File rootFile = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File folder = new File(rootFile, folderName);
		if (!folder.exists() && !folder.mkdirs()) {
			return "";
		}
		return folder.getAbsolutePath();
	}

	/**
	 * 获取调用方法的类名和方法名
	 *
	 * @return
	 */
	public static String getMethodName() {
		Log.e("test_-----ccc", "--------获取类名和方法名");

		// Logs every frame's class, method and file name before picking one, so the log shows
		// which index holds which frame.
		final StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		for (int i = 0; i < stackTraceElements.length; i++) {
			Log.e("test_-----ccc", "<----类名-->" + stackTraceElements[i].getClassName()
					+ "<---函数名--->" + stackTraceElements[i].getMethodName()
					+ "<---文件名--->" + stackTraceElements[i].getFileName());
		}
		// 3表示你调用此方法的代码指直接或间接调用此方法的地方，级数越高，表示越往外。
		final StackTraceElement methodCaller = stackTraceElements[3];
		return methodCaller.getMethodName();
	}

	private static String getMimeType(String url) {
		// Guesses the type only from the name's extension through the JDK FileNameMap. The file's
		// content is never read, and an unknown extension gives null.
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		return fileNameMap.getContentTypeFor(url);
	}

	/**
	 * Appends "(n)" before the extension until the name is free: "a.jpg" becomes "a(1).jpg", then
	 * "a(2).jpg". A name with no "." takes the number at its end: "a" becomes "a(1)".
	 */
	public static String getReplaceFileName(String dir, String oFileName) {
		File file = new File(dir, oFileName);
		if (!file.exists()) {
			return oFileName;
		}

		// Splits off everything from the last dot. Example: "clip.mp4" gives front "clip" and
		// lastName ".mp4". ".nomedia" gives an empty front, so its first candidate is
		// "(1).nomedia".
		int dot = oFileName.lastIndexOf(".");
		if (dot < 0) dot = oFileName.length();
		String front = oFileName.substring(0, dot);
		String lastName = oFileName.substring(dot);
		StringBuffer bf;
		int copyNumber = 0;
		// Numbering starts at 1 on each call and checks a fresh File on each pass. If a.jpg and
		// a(1).jpg exist but a(2).jpg is free, a(2).jpg is returned.
		do {
			copyNumber++;

			bf = new StringBuffer();
			bf.append(front).append("(").append(copyNumber).append(")").append(lastName);
			file = new File(dir, bf.toString());
		} while (file.exists());

		return bf.toString();
	}

	public static File getSaveImageFile(String fileName) {
		// Always appends ".jpg", so fileName is given without an extension: "shot" maps to
		// CATCH_IMAGE/shot.jpg.
		return new File(Constants.CATCH_IMAGE + File.separator + fileName
				+ ".jpg");
	}

	/**
	 * Name is a "yyyy_MM_dd_HH_mm_ss" timestamp plus the extension of fileName. Two calls in the
	 * same second get the same path.
	 */
	public static String getVideoPath(String fileName) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		// The extension is everything after the last dot. With no dot, lastIndexOf is -1 and the
		// whole name becomes the extension, so "movie" gives "<timestamp>.movie".
		return Constants.CATCH_VIDEO + File.separator
				+ format.format(new Date()) + "."
				+ fileName.substring(fileName.lastIndexOf(".") + 1);
	}

	public static Bitmap inSampleSize(Bitmap bitmap, int w, int h) {
		// Re-encodes as full-quality JPEG and decodes once with inJustDecodeBounds, which fills
		// only the size fields in opts and returns no bitmap. The divisor comes from
		// calculateInSampleSize, and a second decode reads the pixels at that reduced size.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap bitmap1 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, opts);
		opts.inSampleSize = calculateInSampleSize(opts, w, h);
		// Must be reset, or the second decode would again return only bounds.
		opts.inJustDecodeBounds = false;
		bitmap1 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, opts);
		return bitmap1;
	}

	/**
	 * 判断SD卡是否可用
	 *
	 * @return
	 */
	private static boolean isSDAvailable() {
		// True only for MEDIA_MOUNTED; a read-only mount has its own state and reports false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断文件是否为视频
	 *
	 * @param filePath
	 * @return
	 */
	public static boolean isVedioFile(String filePath) {
		// Uses only the extension-based guess, so it is true when the guessed type holds "video/",
		// such as "video/mp4". An unknown extension gives false.
		String type = getMimeType(filePath);
		if (type == null || TextUtils.isEmpty(filePath)) {
			return false;
		}
		return type.contains(PREFIX_VIDEO);
	}

	/**
	 * 读取文本文件
	 *
	 * @param filePath
	 * @return
	 */
	public static String readFile(String filePath, String fileName) {
		// Reads the whole file into memory and decodes it with the platform default charset. A
		// missing file gives "", and a read error gives whatever was read before it.
		File file = new File(filePath, fileName);
		if (!file.exists()) {
			return "";
		}
		FileInputStream fis = null;
		int length = 0;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			byte[] buff = new byte[1024];
			fis = new FileInputStream(file);
			while ((length = fis.read(buff)) != -1) {
				buffer.write(buff, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer.toString();
	}

	public static byte[] readStream(String path) throws Exception {
		// Unlike the other readers it lets I/O errors reach the caller. It reads in 1 KB chunks
		// and returns every byte of the file.
		FileInputStream inStream = new FileInputStream(path);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while (-1 != (len = inStream.read(buffer))) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 将视频byte文件写入文件
	 *
	 * @param path
	 * @param fileName
	 * @param response
	 * @return
	 */
	public static boolean saveFile(String path, String fileName,
			ResponseBody response) {
		// Streams the HTTP body in 2 KB chunks to path/fileName, creating the directory and
		// overwriting any existing file. A failure while closing either stream returns false from
		// the finally block, which replaces the true from a full copy.
		InputStream is = null;
		byte[] buf = new byte[2048];
		int len = 0;
		FileOutputStream fos = null;
		try {
			is = response.byteStream();
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			fos = new FileOutputStream(file);
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				Log.e("saveFile", e.getMessage());
				return false;
			}

		}
		return false;
	}

	public static boolean saveImageToGallery(Context context, Bitmap bmp) {
		// Names the file with the current time in milliseconds plus ".jpg".
		String fileName = System.currentTimeMillis() + ".jpg";
		return saveImageToGallery(context, bmp, fileName);
	}

	/**
	 * 保存图片到指定文件夹
	 *
	 * @param context
	 * @param bmp
	 * @param dir
	 * @param fileName
	 * @param isNotify 是否需要扫描广播通知相册更新
	 * @return
	 */
	public static boolean saveImageToTargetDir(Context context, Bitmap bmp,
			String dir, String fileName, boolean isNotify, int iQuality,
			Bitmap.CompressFormat format) {
		try {
			// Writes the compressed bitmap straight to dir/fileName, replacing any existing file.
			// The context is used only when isNotify is true. The scan broadcast is sent even when
			// compress reports failure, and the return value is compress's own result. For PNG the
			// quality argument is ignored by Android.
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			File file = new File(dirFile, fileName);
			FileOutputStream outputStream = new FileOutputStream(file);
			boolean isSuccess = bmp.compress(format, iQuality, outputStream);
			outputStream.flush();
			outputStream.close();
			if (isNotify) {
				Uri uri = Uri.fromFile(file);
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			}
			if (isSuccess) {
				return true;
			} else {
				return false;
			}

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean saveSmallDesign(Context context, Bitmap bmp,
			String fileName) {
		// Same target and settings as the three-argument saveImageToGallery: full-quality JPEG in
		// PICTURE_IMAGE with a media-scan broadcast.
		return saveImageToTargetDir(context, bmp,
				Constants.PICTURE_IMAGE.getAbsolutePath(), fileName, true, 100,
				Bitmap.CompressFormat.JPEG);
	}

	@SuppressWarnings("static-access")
	public static String viewForCachePNG(Bitmap bitmap) {
		// Writes the bitmap as PNG under a fixed name in BaseApp.diskCacheDir, replacing the
		// previous file. The save result is not checked, so the path is returned either way.
		File cacheDir = BaseApp.diskCacheDir;
		try {

			FileUtils.saveImageToTargetDir(BaseApp.getAppContext(), bitmap,
					cacheDir.getAbsolutePath(), "ic_launcher.png", false, 100,
					Bitmap.CompressFormat.PNG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new File(cacheDir, "ic_launcher.png").getAbsolutePath();
	}

	public String getClassName() {
		// Unlike the other helpers this is an instance method and needs a FileUtils object. It
		// prints every frame to standard output and returns the class name at index 3.
		final StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		for (int i = 0; i < stackTraceElements.length; i++) {
			System.out.println("<------>" + stackTraceElements[i].getClassName()
					+ "<------>" + stackTraceElements[i].getMethodName()
					+ "<------>" + stackTraceElements[i].getFileName());
		}
		// 3表示你调用此方法的代码指直接或间接调用此方法的地方，级数越高，表示越往外。
		final StackTraceElement methodCaller = stackTraceElements[3];
		return methodCaller.getClassName();
	}

	/**
	 * 删除文件夹下面所有文件，标示位 0为最外层的目录 #父目录不会被删除
	 *
	 * @param file
	 * @param notifyCode
	 */
	private static boolean delFile(File file, int notifyCode) {
		// Deletes depth-first, so children go before their parent; level 0 marks the start, which
		// is emptied but never deleted itself. Each sibling is still tried after a failure, and
		// any failure makes the result false. Example: dir holding a.txt and sub/b.txt loses
		// b.txt, sub and a.txt, returns true and stays in place. A plain file at level 0 is left
		// alone and gives true.
		if (!file.exists()) {
			return false;
		}
		boolean childDel = true;
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles != null) {
				for (File child : listFiles) {
					boolean flag = delFile(child, notifyCode + 1);
					if (flag && childDel) {
						childDel = true;
					} else {
						childDel = false;
					}
				}
			}
		}
		if (notifyCode != 0) {
			// file.delete() is evaluated first, so deletion is tried even after a child failed.
			if (file.delete() && childDel) {
				return true;
			} else {
				return false;
			}
		} else {
			return childDel;
		}
	}

	public static boolean saveImageToGallery(Context context, Bitmap bmp,
			String fileName) {
		return saveImageToTargetDir(context, bmp,
				Constants.PICTURE_IMAGE.getAbsolutePath(), fileName, true, 100,
				Bitmap.CompressFormat.JPEG);
	}

	/**
	 * copy文件到另一个文件夹
	 *
	 * @param from
	 * @param to
	 * @param isReplace
	 *            是否需要重新定义文件名称
	 */
	public static boolean copyFileToDir(String from, String to,
			boolean isReplace) {
		// With isReplace, a taken name gets a "(n)" suffix from getReplaceFileName; without it the
		// copy overwrites any same-named file.
		String name = new File(from).getName();
		String newName = name;
		if (isReplace) {
			newName = getReplaceFileName(to, name);
		}
		return copyFileToDir(from, to, newName);
	}

	/**
	 * copy文件到另一个文件夹
	 *
	 * @param from
	 * @param to
	 * @param name
	 */
	public static boolean copyFileToDir(String from, String to, String name) {
		// Passes a null Context with isNotify false; the five-argument version reads the context
		// only when isNotify is true.
		return copyFileToDir(null, from, to, name, false);
	}

	/**
	 * copy文件到另一个文件夹
	 *
	 * @param context
	 * @param from
	 * @param to
	 * @param name
	 *            文件名称
	 * @param isNotify
	 *            是否发送通知给系统，刷新系统媒体库
	 */
	public static boolean copyFileToDir(Context context, String from,
			String to, String name, boolean isNotify) {
		// Creates the target directory, then copies in 1 KB chunks until a read returns 0 or less.
		// Returns true once both streams are closed and the optional scan broadcast is sent, and
		// false after any exception, including a missing source.
		File file = new File(to);
		if (!file.exists()) {
			file.mkdirs();
		}
		String path = to + File.separator + name;
		InputStream fosfrom;
		try {
			fosfrom = new FileInputStream(from);
			OutputStream fosto = new FileOutputStream(path);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();

			if (isNotify) {
				File sFile = new File(path);
				Uri uri = Uri.fromFile(sFile);
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static File getFile(ByteArrayOutputStream bos,
			String fileName, boolean flush) {
		// Writes all buffered bytes in one call without creating CATCH_IMAGE, so the directory
		// must already exist; otherwise the error is printed and the File is still returned. The
		// stream is flushed and closed only when flush is true.
		File file = getSaveImageFile(fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bos.toByteArray());
			if (flush) {
				fos.flush();
				fos.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 将文本内容写入文件
	 *
	 * @param content
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static boolean saveFile(String filePath, String fileName,
			String content) {
		// Creates missing directories and the file, then overwrites it with the string's bytes in
		// the platform default charset. Returns false if the file cannot be created, on a write
		// error, or when closing fails.
		File dir = null;
		FileOutputStream outputStream = null;
		try {
			dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filePath, fileName);

			if (!file.exists() && !file.createNewFile()) {
				return false;
			}
			outputStream = new FileOutputStream(file);
			outputStream.write(content.getBytes());
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {

				if (outputStream != null) {

					outputStream.close();
				}
			} catch (IOException e) {
				Log.e("saveFile", e.getMessage());
				return false;
			}
		}
		return true;
	}
}
