package com.drateren.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * Ends with "/" when external storage is mounted. Otherwise it stays null.
	 */
	private String SDPATH;
	public String getSDPATH(){
		return SDPATH;
	}
	public FileUtils(){
		//获取SDCard的状态
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			//如果SD卡存在，得到SDCard的绝对路径
			SDPATH = Environment.getExternalStorageDirectory()+"/";
		}
	}
	
	/**
	 * 参数：path 路径   filename 文件名   input 输入流
	 * 在SD卡上创建文件
	 */
	public File write2SDFromInput(String path,String fileName,InputStream input){
		// The folder is made under path, but the file is always created under SDPATH + "shuhou".
		// Errors are printed and give null, so a partial file is not returned.
		File file = null;
		OutputStream output = null;
		try {
			//根据指定的文件目录，创建所需要的文件夹
			creatSDDir(path);
			//在指定的文件目录进行文件创建
			file = creatSDFile(fileName);
			//创建出文件对应的输出流
			output = new FileOutputStream(file);
			byte buffer [] = new byte[1024];
			//将输入流的数据写入到文件
			while(true){
				int number = input.read(buffer);
				// read returns -1 at end of stream. A 0 also ends the copy.
				if(number <= 0){
					break;
				}
				output.write(buffer, 0, number);
			}
			
		} catch (Exception e){
			e.printStackTrace();
			file = null;
		} finally {
			try{
				output.close();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return file;
	}
	
	/**
	 * 在指定目录中，创建出新的文件。
	 * @param fileName 文件名
	 * @return 文件对象
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException{
		// If the file already exists, createNewFile returns false. The FileOutputStream that
		// follows then overwrites it.
		File file = new File(SDPATH + "shuhou",fileName);
		file.createNewFile();
		return file;
	}
	/**
	 * 创建磁盘目录
	 * @param dirName 目录名
	 * @return 创建好的目录
	 */
	public File creatSDDir(String dirName){
		File dir = new File(SDPATH+dirName);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir;
	}
	
	
	/**
	 * 判断SDCard上的文件或文件夹是否存在
	 * @param fileName 
	 */
	public boolean isFileExist(String fileName){
		File file = new File(SDPATH + fileName);
		return file.exists();
	}
	
	
	//删除文件
	public static void DeleteFiles(File path){
		if (path.isFile()){
			path.delete();
		} else if (path.isDirectory()){
			File [] files = path.listFiles();
			if(files!=null&&files.length!=0){
				for (File file : files){
					DeleteFiles(file);
				}
				path.delete();
			}else{
				path.delete();
			}
		}
	}
	
	//静态
	public static void delSDFile() {
		// Both folders sit at the external storage root, whatever SDPATH holds.
		File pasmfile = new File(Environment.getExternalStorageDirectory() + "/pasm");
		File shuhoufile = new File(Environment.getExternalStorageDirectory()+"/shuhou");
		if(pasmfile.exists()){
			DeleteFiles(pasmfile);
		}
		if(shuhoufile.exists()){
			DeleteFiles(shuhoufile);
		}
	}	
}
