/*
 * Holds one shared frequency, starting at 21000, that callers step down and can save to or reload
 * from the application's shared preferences, while the sample rate stays fixed at 44100. Saving
 * writes only the preferences; the in-memory value changes only through adjustFrequency or
 * loadFrequency.
 */
package com.zenvonix.mg.util;

import android.content.SharedPreferences;

import com.zenvonix.mg.appliation.InitApplication;

public class FitFrequency {
	private static final String PREF_KEY_FREQUENCY = "cos_power_fit_frequency";
	private static final int SAMPLE_RATE = 44100;
	private static int frequency = 21000;
	
	/**
	 * Both signs lower the value: 300 or -300 takes 21000 to 20700, and once it reaches 5000 or
	 * below it resets to 21000.
	 */
	public static void adjustFrequency(int count){
		if(count>0){
			count = 0-count;
		}
		frequency = frequency+count;
		if(frequency<=5000){
			frequency = 21000;
		}
	}
	
	public static int getFrequency(){
		return frequency;
	}
	public static int getSampleRate(){
		return SAMPLE_RATE;
	}
	public static boolean loadFrequency(){
		// A stored 0 counts as nothing saved, so the current value is kept.
		int frequency =  InitApplication.getInstance().getPreferences().getInt(PREF_KEY_FREQUENCY, 0);
		if(frequency!=0){
			FitFrequency.frequency = frequency;
			LogUtils.d("fitfreq", frequency+"");
			return true;
		}else{
			return false;
		}
	}
	public static void saveFrequency(int frequency){
		SharedPreferences.Editor editor = InitApplication.getInstance().getPreferences().edit();
		editor.putInt(PREF_KEY_FREQUENCY, frequency);
		editor.commit();
		LogUtils.d("fitfreq", frequency+"");
	}
}
