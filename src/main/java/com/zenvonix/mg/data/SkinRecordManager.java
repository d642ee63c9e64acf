/*
 * Holds the user's skin records loaded from UserDataDao in a static list and builds day-by-day
 * series from them for one test type and data type. Separately, it passes the results of a server
 * record fetch to its JsonListeners, either as the raw JSON array or as an error code, through
 * RecordFetchHandler. Record times are kept in seconds and multiplied by 1000 before each
 * DateUtils call. loadAndCountDays must run before saveRecord, because the list stays null until
 * then.
 */
package com.zenvonix.mg.data;

import android.content.Context;

import com.zenvonix.mg.callback.JsonListener;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.model.ItemPair;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SkinRecordManager {
	private static SkinRecordManager instance = null;
	private List<JsonListener> listeners = null;
	private ServerResponseHandler handler = null;
	/**
	 * Static, so the loaded list is shared and replaced whole by each loadAndCountDays call;
	 * getRecords hands out this same list.
	 */
	private static List<Item> records = null;
	private SkinRecordManager(){
		listeners = new ArrayList<JsonListener>();
		handler = new RecordFetchHandler(this);
	};
	public static SkinRecordManager getInstance(){
		if(instance == null){
			instance = new SkinRecordManager();
		}
		return instance; 
	}
	
	public void addListener(JsonListener l){
		if(!listeners.contains(l)){
			listeners.add(l);
		}
	}
	public void removeListener(JsonListener l){
		if(listeners.contains(l)){
			listeners.remove(l);
		}
	}
	/**
	 * Counts day starts from the first to the last record in list order, so it relies on the DAO
	 * returning records sorted by time; a null or empty list gives 0.
	 */
	public int loadAndCountDays(Context context){
		records = UserDataDao.getInstance(context).getAllRecords();
		int days = 0;
		if(records != null && !records.isEmpty()){
			long start = records.get(0).time;
			long end = records.get(records.size()-1).time;
			List<Long> dayStarts = DateUtils.dayStartsBetween(start * 1000L,end * 1000L);
			if(dayStarts != null){
				days = dayStarts.size();
			}
		}
		return days;
	}
	public List<Item> getRecords(){
		return records;
	}
	/**
	 * Two records count as the same entry when test type, data type, skincare flag and time all
	 * match; other fields are ignored.
	 */
	private int indexOfRecord(Item r){
		if(records != null && !records.isEmpty() ){
			for(int i=0;i<records.size();i++) {
				Item t = records.get(i);
				if(t.testType == r.testType && t.dataType == r.dataType && t.ifCare == r.ifCare && t.time == r.time){
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Replaces a matching record in place, or else appends it at the end without re-sorting.
	 */
	public void saveRecord(Item record) {
		int index  = indexOfRecord(record);
		if(index >= 0 ){
			records.set(index, record);
		}else {
			records.add(record);
		}		
	}
	private List<Item> findRecords(int testType,int dataType){
		List<Item> filtered = new ArrayList<Item>();
		if(records != null && !records.isEmpty()){
			for(Item t : records){
				if(t != null && t.testType == testType && t.dataType == dataType){
					filtered.add(t);
				}
			}			
		}
		return filtered;
	}
	/**
	 * Returns the first item in list on the same day as day (milliseconds) with this skincare value.
	 * Otherwise returns a new placeholder for that date, so every day gets an entry.
	 */
	public Item findOrCreateRecord(long day,int careStatus, List<Item> list){
		Item record =  null;
		if(list != null && !list.isEmpty()){
			for(Item t : list){
				if(DateUtils.isSameDay(t.time * 1000L, day) && t.ifCare == careStatus){
					record = t;
					break;
				}
			}			
		}
		if(record == null)
			record = new Item(-1,0,careStatus,100,day / 1000);
		return record;
	}
	public List<Item> filterByCare(int careStatus,List<Item> list){
		List<Item> dest = new ArrayList<Item>();
		if(list != null && !list.isEmpty()){
			for(Item t : list){
				if(t.ifCare == careStatus){
					dest.add(t);
				}
			}			
		}
		return dest;
	}
	/**
	 * Builds two series aligned by index, one entry per day from the first to the last matching
	 * record. withCare holds skincare 1 and withoutCare holds skincare 0. This assumes the matching records
	 * are in date order.
	 */
	public ItemPair buildSeries(int testType,int dataType) {
		List<Item> withCare = new ArrayList<Item>();
		List<Item> withoutCare = new ArrayList<Item>();
		List<Item> filtered = findRecords(testType,dataType);
		if(filtered != null && !filtered.isEmpty()){
			Item first = filtered.get(0);
			Item last = filtered.get(filtered.size()-1);
			List<Long> dayStarts = DateUtils.dayStartsBetween(first.time * 1000L,last.time * 1000L);
			if(dayStarts != null && !dayStarts.isEmpty()){
				for(Long t : dayStarts){
					// dayStarts may hold a day twice (its midnight and the last record's time).
					if(!withCare.isEmpty() && DateUtils.isSameDay(withCare.get(withCare.size()-1).time * 1000L, t)) continue;
					// Both lists grow together, so index i in each refers to the same day.
					withCare.add(findOrCreateRecord(t.longValue(), 1, filtered));
					withoutCare.add(findOrCreateRecord(t.longValue(), 0, filtered));
				}				
			}
		}
		return new ItemPair(withCare,withoutCare);
	}
	/**
	 * Every listener's onError receives the code as given.
	 */
	void notifyError(int errorCode) {
		if(!listeners.isEmpty()){
			for(JsonListener l : listeners){
				l.onError(errorCode);
			}
		}
	}
	/**
	 * Entries that aren't JSON objects only print a stack trace; the whole array, including them,
	 * still goes to the listeners unchanged.
	 */
	void parseRecords(JSONArray array) {
		if(array != null){
			for(int i=0 ; i < array.length(); i++) {
				try {
					array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}					
			}
			notifyRecords(array);				
		}
	}
	private void notifyRecords(JSONArray array) {
		if(!listeners.isEmpty()){
			for(JsonListener l : listeners){
				l.onSuccess(array);
			}
		}
	}
}
