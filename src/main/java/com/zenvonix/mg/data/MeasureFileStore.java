/*
 * Keeps skin measurement records as one JSON file per record in a folder on external storage and
 * uploads them to the server through DataSyncClient. Every upload uses one MeasureUploadHandler,
 * which reads pendingRecord back from this object: a failed upload writes that record to a file,
 * and a successful one empties the whole folder. The same instance also holds the water and oil
 * range tables parsed from a server answer and turns raw readings into scores. File work is
 * skipped silently when external storage isn't mounted.
 */
package com.zenvonix.mg.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zenvonix.mg.model.IntPoint;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.model.RgbColor;
import com.zenvonix.mg.network.DataSyncClient;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.view.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasureFileStore {
	/**
	 * Built once when the class loads, from the external storage root, a fixed folder name and a
	 * trailing separator, so file names can be appended directly.
	 */
	static final String storageDir = Environment.getExternalStorageDirectory().toString() + File.separator + "skintouch" + File.separator;  
	private static MeasureFileStore instance = null;
	private List<RgbColor> waterRanges = new ArrayList<RgbColor>();
	private List<IntPoint> oilRanges = new ArrayList<IntPoint>();
    private Random random = new Random();
    /**
     * The record of the latest uploadRecord call, read by MeasureUploadHandler; saveRecordLocally
     * sets it back to null once toJson has produced JSON for it.
     */
    Item pendingRecord = null;
	private ServerResponseHandler uploadHandler = null;
	private MeasureFileStore(){
		uploadHandler = new MeasureUploadHandler(this);
	};
	public static MeasureFileStore getInstance(){
		if(instance == null){
			instance = new MeasureFileStore();
		}
		return instance; 
	}
	
	/**
	 * Does nothing without network, with a non-positive user id or with no record kept. A 200
	 * response deletes every stored file.
	 */
	public void uploadAll(Context context,long userId){
		if(!NetworkUtils.isNetworkAvailable(context) ||userId <= 0)return;
		JSONArray array = loadAllRecords();//直接读文件中保存的json串列表
		if(array == null || array.length() == 0)return;
		// Sends every stored record in one batch without touching pendingRecord, so if this batch
		// fails the handler saves only a single record still pending, if there is one.
		new DataSyncClient().upload(uploadHandler,userId, array);
	}
	
	/**
	 * Without network or a positive user id the record goes straight to a file. Otherwise only
	 * this record is sent, not the stored ones; a record that toJson rejects is neither sent nor
	 * saved and stays in pendingRecord.
	 */
	public void uploadRecord(Context context,long userId,Item record){
		pendingRecord = record;
		if(!NetworkUtils.isNetworkAvailable(context) ||userId <= 0){
			saveRecordLocally(pendingRecord);
			return;
		}
		JSONObject jsonRecord = toJson(record);
		if(jsonRecord == null) return;
		JSONArray array = new JSONArray();
		array.put(jsonRecord);
		new DataSyncClient().upload(uploadHandler,userId, array);
	}

	/**
	 * The file is named after the record's time, so two records with the same time share one name
	 * and writeFile keeps the first.
	 */
	void saveRecordLocally(Item record){
		JSONObject json = toJson(record);
		if(json != null){
			writeFile(json.toString(),String.valueOf(record.time) + ".data");
			pendingRecord = null;
		}
	}
	
	/**
	 * Returns null for a null record or one whose cValue is 0, and callers treat that as nothing
	 * to send or save. Server field names differ from the Item fields: ifCare goes to "skincare",
	 * testType to "body" and value to "water".
	 */
	private JSONObject toJson(Item record){
		JSONObject data = null;
		if(record == null || record.cValue == 0)return data;
		try {
			data = new JSONObject();
			data.put("device_id", "ST0001");
			data.put("timestamp",record.time);
			data.put("skincare", record.ifCare);
			data.put("body", record.testType);
			data.put("c", record.cValue);
			data.put("water",record.value);
			data.put("oil", record.oil);
			data.put("coarse", record.coarse);
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	private void writeFile(String content, String fileName) {    
        PrintStream writer = null;    
        // When external storage isn't mounted the content is dropped without any error.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
        	File sdFileDir = new File(storageDir);  
            if(!sdFileDir.exists()){  
            	sdFileDir.mkdirs();  
            }           
            File sdFile = new File(storageDir+fileName); 
            // An existing file is never overwritten.
            if(!sdFile.exists()){
	            try {  
	            	writer = new PrintStream(new FileOutputStream(sdFile));  
	            	writer.print(content);  
	            } catch (FileNotFoundException e) {    
	                e.printStackTrace();    
	            }finally{  
	            	if(writer != null)  
	            		writer.close();  
	            }
            }
        }    
    }
	/**
	 * Lines are joined without separators, which leaves single-line JSON intact. Returns null for
	 * a null file or on any read error.
	 */
	private String readFile(File f){ 
        FileReader reader = null;
        BufferedReader bufReader = null;
        String content = null;
        if(f != null){ 
	        try {  
	            reader = new FileReader(f);//文件流 
	            bufReader = new BufferedReader(reader);//缓冲流  
	            String line = "";
	            StringBuffer sb = new StringBuffer();
	            while((line = bufReader.readLine()) != null){  
	            	sb.append(line); 
	            }
	            content = sb.toString();
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }finally{  
	            try {
	                if(bufReader != null){
	                	bufReader.close();
	                }
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            }  
	        }  
        }
	    return content; 
	}
	public JSONArray loadAllRecords(){ 
		JSONArray allRecords = null;
		// Returns null when storage isn't mounted or the folder is missing, and an empty array
		// when the folder holds no files.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		    try {
		    	allRecords = new JSONArray();
	            File dir = new File(storageDir);
	            if (!dir.exists()) return null;
	            else {
	                File[] files = dir.listFiles(); 
	                if(files != null && files.length > 0){
	                	for(int i=0;i<files.length;i++){
	                		String content = readFile(files[i]);
	                		if(!TextUtils.isEmpty(content)){
	                			// A file that isn't a JSON object throws out of the whole loop:
	                			// records added before it are still returned, and the files after
	                			// it are skipped.
	                			allRecords.put(new JSONObject(content));
	                		}
	                	}
	                }
	            }
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	        } 
		}
		return allRecords;
	}
	
	/**
	 * Deletes everything inside filepath, going into sub-folders first so they are empty when
	 * deleted, but keeps filepath itself. filepath must end with a separator, because child names
	 * are appended to it. If filepath isn't a directory, listFiles returns null and the resulting
	 * exception is caught.
	 */
	void deleteDirectory(String filepath) {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File f = new File(filepath);// 定义文件路径    
			File[] files = f.listFiles();    
			 
			try {
				// 遍历目录下所有的文件
				for (int i = 0; i < files.length; i++) {
					// 判断是否为文件夹
					if (files[i].isDirectory()) {
						String subDir = filepath + files[i].getName() + "//";
						deleteDirectory(subDir);// 递归删除目录中的子目录下
					}
					files[i].delete();
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each call replaces the range lists held before. Water keys are "low-high": red holds the low
	 * bound, green the high bound and blue the value. An empty low bound becomes 0, so "-50" gives
	 * 0..50, and an empty high bound 100000, so "55-" gives 55..100000. Oil keys are single
	 * integers stored in posX, with the value in posY. Returns true only when "data" was present
	 * and parsing reached the end.
	 */
	public boolean parseRanges(JSONObject resData){
		boolean success = false;
		try {			
			JSONObject data = resData.getJSONObject("data");
			if(data != null){
				JSONObject jsonWater = data.getJSONObject("water");		
				if(jsonWater != null){
					waterRanges.clear();
					Iterator<String> waterKeys = jsonWater.keys();    
					while (waterKeys.hasNext()) {    
						String key =  waterKeys.next().toString();  
						// The limit -1 keeps trailing empty strings, so "55-" splits into two
						// parts and not one.
						String[] bounds = key.split("-", -1);
						if(bounds != null && bounds.length > 1){
							if(TextUtils.isEmpty(bounds[0])){
								bounds[0] = "0";
							}else if(TextUtils.isEmpty(bounds[1])){
								bounds[1] = "100000";
							}
							RgbColor range = new RgbColor();
							// Integer.valueOf throws NumberFormatException for a non-numeric
							// bound; it isn't a JSONException, so it leaves this method.
							range.red =  Integer.valueOf(bounds[0]);
							range.green =  Integer.valueOf(bounds[1]);
							range.blue = jsonWater.getInt(key);
							waterRanges.add(range);
						}
					}
				}
				JSONObject jsonOil = data.getJSONObject("oil");		
				if(jsonOil != null){
					oilRanges.clear();
					Iterator<String> oilKeys = jsonOil.keys();    
					while (oilKeys.hasNext()) {    
						String key =  oilKeys.next().toString();  
						if(!TextUtils.isEmpty(key)){
							IntPoint pt = new IntPoint();
							pt.posX = Integer.valueOf(key);
							pt.posY =  jsonOil.getInt(key);
							oilRanges.add(pt);
						}
					}
				}
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	// Piecewise linear mapping of the raw water reading to a score
	public int scaleForWater(int x){
		// Below 13 the score is random, from 5 to 7. The segments meet near 24 at 96, 64 at 640
		// and 96 at 3600, so the score rises without jumps. intValue truncates, so 9600 gives
		// 98.8125 and returns 98, and anything above 9600 returns 99.
		Double retVal = 0.0;
		if(x <= 12){
			retVal = random.nextInt(3) + 5.0;
		}else if(x <= 96){
			retVal = 0.19047619047619047 * x + 5.714285714285714;
		}else if(x <= 640){
			retVal = 0.07352941176470588 * x + 16.941176470588236;
		}else if(x <= 3600){
			retVal = 0.010810810810810811 * x + 57.08108108108108;
		}else if(x <= 9600){
			retVal = 0.00046875 * x + 94.3125;
		}else{
			retVal = 99.0;
		}
		return retVal.intValue();  
	}
	/**
	 * Multiplies by 1.5 below 30, by 0.667 from 30 to 49 and by 0.334 from 50 up, then rounds to
	 * the nearest integer: 20 gives 30, 40 gives 27 (26.68) and 100 gives 33 (33.4).
	 */
	public int scaleForOil(int x){
		Long retVal = 0L;
		if(x < 30){
			double  factor = 1.5;
			retVal = Math.round(factor * x);
		}else if(x < 50){
			double factor = 0.667;
			retVal =  Math.round(factor * x);
		}else{
			double factor = 0.334;
			retVal =  Math.round(factor * x);
		}
		return retVal.intValue();   
	}
	/**
	 * Subtracts 1.3 per unit from 100 and truncates, so 50 gives 35 and 76 gives 1. From 77 up the
	 * result would be zero or less, so a random 5 to 9 is returned instead.
	 */
	public int invertScore(int x){
		Double retVal = 0.0;
		retVal = 100.0 - (double)(x)*1.3;
		if(retVal <= 0 ){
			retVal = 5.0 + random.nextInt(5)*1.0;
		}
		return retVal.intValue();
	}
}
