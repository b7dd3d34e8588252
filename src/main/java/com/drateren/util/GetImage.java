package com.drateren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetImage {
	Bitmap bitmap;
	/**
	 * Network I/O happens on the calling thread. Returns null when the stream does not decode, and
	 * then nothing is saved.
	 */
	public Bitmap GetPicter(String imgsrc) throws IOException{//下载图片
		mkfile();
			//获取图片
			URL url = new URL(imgsrc);
			HttpURLConnection conn=(HttpURLConnection)url.openConnection(); 
			// 5000 ms read timeout. No connect timeout is set.
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream is =conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			// Saved in the folder under the image's own file name.
			file = new File(file, new File(url.getPath()).getName());
		if (bitmap != null) {//判断图片是否获取成功
			Savrpictuer(bitmap);//保存图片
		}
		return bitmap;
	}
	
	/**
	 * Static, so it holds whatever the latest mkfile and GetPicter calls set. Savrpictuer writes
	 * to this path.
	 */
	static File file;
	private void mkfile() {
		file = new File(Environment.getExternalStorageDirectory().toString() + "/lepu/pic/");
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	
	public static void Savrpictuer(Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (bitmap
					.compress(Bitmap.CompressFormat.PNG, 100, out)) {//按照指定的格式和图片质量将结果写入到输出流out中
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
