/*
 * Produces lowercase hex MD5 digests and signs request parameters: timestamp, nonce and appid are
 * added to the caller's map, the values are sorted and hashed with the key appended, and the
 * result is stored as signature. The map passed in is changed in place and returned, and
 * buildQueryString turns it into a URL query.
 */
package com.zenvonix.mg.util;

import android.net.Uri;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class SignUtils {
	
	private static final String APP_ID = "2";
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	
    /**
     * One MD5 instance serves every call; digest() resets it after each hash.
     */
    private static MessageDigest messageDigest = null;
    private final static char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd','e', 'f' };

    static {
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String md5String(String str) {
        return md5Bytes(str.getBytes());
    }

    public static String md5Bytes(byte[] bytes) {
        messageDigest.update(bytes);
        return toHex(messageDigest.digest());
    }

    public static String toHex(byte[] bytes) {
        return toHexRange(bytes,0, bytes.length);
    }

    public static String toHexRange(byte[] bytes,int offset, int length) {
        StringBuilder builder = new StringBuilder();
        for(int i=offset;i<offset+length;i++) {
            builder.append(byteToHex(bytes[i]));
        }
        return builder.toString();
    }

    public static String byteToHex(byte value) {
        // Masking the sign-extended byte keeps each nibble in 0..15: -1 (0xff) gives 'f' and 'f',
        // and 60 gives '3' and 'c'.
        StringBuilder builder = new StringBuilder(String.valueOf(HEX_DIGITS[(value & 240) >> 4]));
        return builder.append(HEX_DIGITS[value & 15]).toString();
    }
	
    /**
     * The signature is computed after the three common fields are added, so it covers them; a
     * second call on the same map also hashes the earlier signature value before replacing it.
     */
    public static Map<String,String> signParams(Map<String,String> params){
    	if(params==null){
    		return null;
    	}else{
    		params.put("timestamp", DateUtils.currentTimeSeconds());
    		params.put("nonce", randomString(8));
    		params.put("appid", APP_ID);
    		String signature = computeSignature(params);
    		params.put("signature", signature);
    		return params;
    	}
    }
    public static Map<String,String> addCommonParams(Map<String,String> params){
    	if(params==null){
    		return null;
    	}else{
    		params.put("timestamp", DateUtils.currentTimeSeconds());
    		params.put("nonce", randomString(8));
    		params.put("appid", APP_ID);
    		return params;
    	}
    }
    public static String getSignature(Map<String,String> params){
    	if(params==null){
    		return null;
    	}else{
    		return computeSignature(params);
    	}
    }
    public static String buildQueryString(Map<String,String> params){
    	if(params!=null){
    		params.put("timestamp", DateUtils.currentTimeSeconds());
    		params.put("nonce", randomString(8));
    		params.put("appid", APP_ID);
    		StringBuffer buffer = new StringBuffer("?");
    		for(Map.Entry<String, String> entry:params.entrySet()){
    			// Keys are written raw and values URI-encoded; each pair ends with '&', so the
    			// signature comes last with no trailing one.
    			buffer.append(entry.getKey()+"="+Uri.encode(entry.getValue())+"&");
    		}
    		buffer.append("signature="+computeSignature(params));
    		return buffer.toString();
    	}
    	return "";
    }

    // MD5 of the sorted parameter values concatenated, followed by the secret key.
    public static String computeSignature(Map<String,String> param){
    	// Keys play no part and sorting removes any dependence on map order, so {a=2,b=1} and
    	// {x=1,y=2} sign alike.
    	String[] values = param.values().toArray(new String[0]);
    	Arrays.sort(values);
    	StringBuilder builder = new StringBuilder();
    	for(String str:values){
    		builder.append(str);
    	}
    	builder.append(SECRET_KEY);
    	return md5String(builder.toString());
    }
    public static String computeUnsaltedSignature(Map<String,String> param){
    	String[] values = param.values().toArray(new String[0]);
    	Arrays.sort(values);
    	StringBuilder builder = new StringBuilder();
    	for(String str:values){
    		builder.append(str);
    	}
    	return md5String(builder.toString());
    }
    public static String randomString(int length){
    	char arr[] = new char[length];
    	Random rand = new Random();
    	for(int i=0;i<arr.length;i++){
    		// A coin toss picks uppercase or lowercase, then one of 26 letters is added to 'A'
    		// (65) or 'a' (97).
    		int j = rand.nextInt(2)%2;
    		arr[i] = (char) ((j==0?65:97) + rand.nextInt(26));
    	}
    	return new String(arr);
    }
}
