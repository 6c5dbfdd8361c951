/*
 * File helpers for creating files and folders, saving streams and bitmaps, loading Drawables from
 * disk, deleting trees and caching medal images. loadMedal and MedalLoadCallback share
 * pendingMedalIds: loadMedal records a medal key before starting a download and skips keys already
 * recorded, and the callback removes the key when the image arrives.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.BaseAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtils {
    /**
     * Set only when an instance is constructed, to the external storage directory plus a trailing
     * slash; it is null before that.
     */
    static String storageRoot;
    static ArrayList pendingMedalIds = new ArrayList();

    public FileUtils() {
        storageRoot = Environment.getExternalStorageDirectory() + "/";
    }

    //根据给定路径创建新文件
    public static File createFile(String fileName) throws IOException {
        // createNewFile does nothing if the file exists and the File is returned either way; a
        // missing parent folder makes it throw IOException.
        File file = new File(fileName);
        file.createNewFile();
        return file;
    }

    //通过路径加载Drawable
    public static Drawable loadDrawable(String fileName) {
        Drawable drawable = null;

        try {
            File file = new File(fileName);
            Bitmap bitmap = null;

            // A missing file has length 0, so it, like any file of three bytes or fewer, returns
            // null without opening a stream.
            if (file == null || file.length() <= 3L) {
                return drawable;
            }

            InputStream is = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

            drawable = new BitmapDrawable(bitmap);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (Exception e) {
        }

        return drawable;

    }

    //在给定路径创建目录
    public static File createDir(String dir) {
        File dirFile = new File(dir);

        dirFile.mkdirs();

        return dirFile;
    }

    //将流保存为文件
    public static File saveStream(String dirPath, String fileName,
        InputStream is) {
        FileOutputStream fos = null;

        File saveFile = null;

        try {
            // dirPath and fileName are joined as plain strings, so dirPath must end with a
            // separator, as in "/sdcard/pics/" + "a.png". The input stream is not closed here; the
            // caller owns it.
            createDir(dirPath);
            saveFile = createFile(dirPath + fileName);
            fos = new FileOutputStream(saveFile);

            byte[] buffer = new byte[4096];
            int len;

            // The empty file already exists at this point, so a null stream leaves it on disk and
            // returns null.
            if (is == null) {
                return null;
            }

            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();

            saveFile = new File(dirPath + fileName);
        } catch (Exception e) {
            e.printStackTrace();

            saveFile = null;
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return saveFile;
    }

    //将给定的图片保存为文件
    public static void saveBitmap(Bitmap bitmap, String dirPath,
        String fileName, int type) {
        try {
            byte[] bytes = null;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Type 0 writes JPEG and any other value PNG, both at quality 100, first into memory
            // and then through saveStream, whose result is dropped, so a failed save is not
            // reported.
            if (type == 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }

            bytes = baos.toByteArray();

            InputStream is = new ByteArrayInputStream(bytes);

            saveStream(dirPath, fileName, is);

            baos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //加载勋章
    public static Drawable loadMedal(Context context, String url,
        BaseAdapter adapter, int medalKey, int level) {
        Drawable result = null;

        String path = context.getFilesDir() + "/";

        // Key 7 and level 2 give "Medal_7_2.png" in the app's private files folder.
        String file = "Medal_" + medalKey + "_" + level + ".png";

        File dirPath = new File(path);

        dirPath.mkdirs();

        result = loadDrawable(path + file);

        if (result == null) {
            boolean find = false;

            // The pending check uses medalKey only, so while one level of a key is downloading, a
            // request for another level of that key also returns null without a download.
            for (int i = 0; i < pendingMedalIds.size(); i++) {
                if (medalKey == ((Integer) pendingMedalIds.get(i)).intValue()) {
                    find = true;

                    break;
                }
            }

            if (!find) {
                pendingMedalIds.add(Integer.valueOf(medalKey));

                MedalLoadCallback medalLoadCallback = new MedalLoadCallback(medalKey, adapter);

                ImageLoader loader = new ImageLoader();

                // The loader's immediate return value becomes the result; when the image arrives,
                // MedalLoadCallback clears the key and refreshes the adapter.
                result = loader.loadImage(url, path, file, medalLoadCallback);
            }
        } else {
            return result;
        }

        return result;
    }

    //删除目录或文件
    public static void deleteRecursively(File f) {
        if (f.exists()) {
            boolean deleteSuccess = false;

            if (f.isFile()) {
                // For a file this delete succeeds and the later delete returns false, but
                // !f.exists() still makes deleteSuccess true.
                f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();

                // Children go first because File.delete removes a directory only once it is empty.
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]); // 递归删除其中的文件
                }
            }

            deleteSuccess = f.delete() || !f.exists(); //删除最外层文件夹

            Logger.log("dashi", f.toString() + "所删除的文件" + deleteSuccess);
        } else {
            Logger.log("dashi", "所删除的文件不存在！\n");
        }
    }
}
