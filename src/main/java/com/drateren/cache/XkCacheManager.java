/*
 * Stores byte caches as files. The root is on external storage when XkCacheUtil.ExistSd() is true,
 * and otherwise in the application's internal files directory. The constructor creates every
 * folder plus a .nomedia marker, and getInstance keeps one shared instance. addBizCache writes a
 * file under a caller-given name, and getBizDataCache returns a stream for it unless it has
 * expired. clearAllCache deletes the byte cache directory under both roots.
 */
package com.drateren.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.drateren.application.AppContext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class XkCacheManager {

	
	private final static String DIR_CACHE = "/cache";
	// 字节数据缓存目录
    private final static String DIR_BIZ_DATA_CACHE = DIR_CACHE + "/biz_data_cache";
    // 图片数据缓存目录
    private final static String DIR_IMAGE_CACHE = DIR_CACHE + "/img_cache";
    
    public static final String CACH_DIRECTORY = "/guangguang";
	
    /**
     * Folder type codes for getCacheDir. ROOT, like any unlisted value, falls through the switch
     * and yields the bare root.
     */
    public final static int ROOT = -1;
    public final static int CACHE_FOLDER = 0;
    public final static int CACHE_TYPE_IMAGE = 1;
    public final static int CACHE_TYPE_BIZ_DATA = 2;
	
    
    private Context mContext;
    
    public static XkCacheManager mInstance = null;
    
    public XkCacheManager(Context mContext){
    	this.mContext = mContext;
    	this.initCacheFolder();
    }
    
    public static final XkCacheManager getInstance(Context mContext) {
    	if (mInstance == null) {
    		mInstance = new XkCacheManager(mContext);
    	}
        return mInstance;
    }
    
  //初始化缓存目录
    private void initCacheFolder() {
    	int[] folderTypes = new int[] { ROOT, CACHE_FOLDER, CACHE_TYPE_IMAGE,
    			CACHE_TYPE_BIZ_DATA };
    	for (int type : folderTypes) {
    		String cacheFolder = getCacheDir(type);
    		File f = new File(cacheFolder);
    		if (!f.exists()) {
    			f.mkdirs();
    		}
    	}

    	String rootFolder = getCacheDir(ROOT);
    	// .nomedia is created only in the root folder, and a failure to create it is printed and
    	// ignored.
    	File noMedia = new File(rootFolder, ".nomedia");
    	if (!noMedia.exists()) {
    		try {
    			noMedia.createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * The root is chosen again on each call, so the result follows the current storage state.
     * Example: CACHE_TYPE_BIZ_DATA with external storage gives
     * <external>/guangguang/cache/biz_data_cache, and without it <filesDir>/cache/biz_data_cache.
     */
    public static String getCacheDir(int type) {
    	String cacheDir = null;
    	if (XkCacheUtil.ExistSd()) {
    		cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()+CACH_DIRECTORY;
    	} else {
    		cacheDir = AppContext.getApplication().getFilesDir().getAbsolutePath();
    	}

    	switch (type) {
    	case CACHE_FOLDER:
    		cacheDir = cacheDir + DIR_CACHE;
    		break;
    	case CACHE_TYPE_IMAGE:
    		cacheDir = cacheDir + DIR_IMAGE_CACHE;
    		break;
    	case CACHE_TYPE_BIZ_DATA:
    		cacheDir = cacheDir + DIR_BIZ_DATA_CACHE;
    		break;
    	}
    	return cacheDir;
    }
    
    /**
     * Writes every array in order into one file and replaces any file of that name, so arrays of 3
     * and 5 bytes give an 8-byte file. Returns false for a null or empty name, a null or
     * zero-length varargs array, or any exception.
     */
    public boolean addBizCache(String md5FileName,byte[]... data){
    	if (md5FileName != null && !md5FileName.equals("") && data != null && data.length > 0) {
    		FileOutputStream fos = null;
        	BufferedOutputStream bos = null;
        	try {
        		String filePath = getCacheDir(CACHE_TYPE_BIZ_DATA);
        		File folder = new File(filePath);
        		// The folder is made again here in case it was deleted after construction, for
        		// example by clearAllCache.
        		if (!folder.exists()) {
        			folder.mkdirs();
        		}
        		File file = new File(folder + File.separator + md5FileName);
        		fos = new FileOutputStream(file);
        		bos= new BufferedOutputStream(fos);

        		for (int i = 0; i < data.length; i++) {
        			bos.write(data[i]);
        		}
        		bos.flush();
        		return true;
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		// The buffered bytes were flushed before true was returned; closing releases the file.
        		if (bos != null) {
        			try {
        				bos.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		if (fos != null) {
        			try {
        				fos.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}            
        	}    	
    	}
    	return false;
    }
    
    /**
     * mCacheEffective is a lifetime in seconds, counted from the file's last modification. The
     * caller must close the returned stream. A blank name, a missing or expired file, or an open
     * failure all give null.
     */
    public InputStream getBizDataCache(String md5FileName,int mCacheEffective){
    	InputStream mInputStream = null;
    	if (md5FileName != null && !md5FileName.equals("")) {
    		String filePath = getCacheDir(CACHE_TYPE_BIZ_DATA) +File.separator + md5FileName;
    		File file = new File(filePath);
    		if (file.exists()) {

    			Date now = new Date();
    			Date fileModifiedTime = new Date(file.lastModified());

    			long timeDiff = now.getTime() - fileModifiedTime.getTime();
    			// 1000L forces long arithmetic so large second counts cannot overflow int.
    			// Example: 60 gives 60000 ms, so a file written 61 s ago is deleted and null is
    			// returned.
    			long effectValue = mCacheEffective * 1000L;

    			if (timeDiff > effectValue) {
    				file.delete();
    				mInputStream = null;
    				return mInputStream;
    			}

    			try {
    				mInputStream = new FileInputStream(file);
    				return mInputStream;
    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    			}
    		
    	}
    	
    	}
		return null;
    	
    }
    
    /**
     * Deletes the external copy only when external storage is present, then always deletes the
     * internal one, because data may have been written under either root.
     */
    public static void clearAllCache() {
    	if (XkCacheUtil.ExistSd()) {
			XkCacheUtil.deleteFile(getCacheDir(CACHE_TYPE_BIZ_DATA));
			Log.i("hz", getCacheDir(CACHE_TYPE_BIZ_DATA));
		}
		String phoneFilePath = AppContext.getApplication()
				.getFilesDir().getAbsolutePath();
		// clear data cache
		XkCacheUtil.deleteFile(phoneFilePath
				+ DIR_BIZ_DATA_CACHE);
		Log.i("hz", phoneFilePath
				+ DIR_BIZ_DATA_CACHE);
	}
}
