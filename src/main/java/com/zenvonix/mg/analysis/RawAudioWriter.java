/*
 * Writes raw recorded audio bytes to RawAudio.raw under external storage through one static stream
 * shared by all callers. The first write after close deletes any existing file and opens a new
 * one, so each recording session replaces the last. Errors are only printed.
 */
package com.zenvonix.mg.analysis;

import android.os.Environment;

import com.zenvonix.mg.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RawAudioWriter {
	
	private static FileOutputStream fos=null;
	
    public static void write(byte[] bs){
    	try {
			if(fos==null){
				String path=getOutputPath();
				File file=new File(path);
				if(file.exists()){
					file.delete();
				}
				fos=new FileOutputStream(file);
			}
			fos.write(bs);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    public static void close(){
    	try {
			if(fos!=null){
				fos.close();
				fos=null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
	private static String getOutputPath(){
		String path="";
		if (DateUtils.isExternalStorageMounted()) {
			File file = Environment.getExternalStorageDirectory();
			path = file.getAbsolutePath();
			path += "/RawAudio.raw";
		}
		return path;
	}
}
