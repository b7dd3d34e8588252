/*
 * Downloads a URL into a local file unless that file already exists, returning 1 for an existing
 * file, 0 on success and -1 on any failure. downFile asks FileUtils whether path + fileName
 * exists, opens an HTTP stream through getInputStreamFromUrl, and hands the stream to
 * FileUtils.write2SDFromInput. The url field holds the last URL opened and is overwritten on each
 * call.
 */
package com.drateren.util;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络下载类
 */
public class downloadUtil {
    /* 文件地址 **/
    private URL url = null;

    /**
     * 下载数据
     * UrlStr url地址
     * path 缓存文件路径
     * fileName 缓存文件名称
     * return -1 下载异常  0 下载成功  1 指定位置已存在文件
     */
    public int downFile(String UrlStr, String path, String fileName)
    {
        InputStream inputStream = null;
        try
        {
            FileUtils fileUtils = new FileUtils();
            // Path and name are joined with no separator, so path must end with one, for example
            // /sdcard/app/ plus a.apk.
            if (fileUtils.isFileExist(path + fileName))
            {	// 判断文件是否存在
                return 1;	// 指定位置已存在文件
            }
            else
            {
                // A failed connection returns null here rather than throwing. How
                // write2SDFromInput treats a null stream then decides between -1 and an exception.
                inputStream = getInputStreamFromUrl(UrlStr);	// 联网获取数据
                File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);
                if (resultFile == null)
                {
                    return -1;	// 下载异常
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("hz", e.getMessage()+"");
            return -1;	// 下载异常
        }
        finally
        {
            // The finally block also runs on the 1 and -1 paths. When no stream was opened, the
            // close fails and is caught, and the return code stays unchanged.
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;	// 下载成功
    }


    /**
     * 传入文件的路径，得到输入流
     */
    public InputStream getInputStreamFromUrl(String urlStr) {
        InputStream inputStream = null;
        try {
            url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // The stream comes from a default GET request. Only the stream is closed later, by
            // downFile.
            inputStream = urlConn.getInputStream();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("hz", "联网异常：" + e.getMessage());
        }
        return inputStream;
    }

}
