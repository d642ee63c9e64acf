/*
 * Reads and writes JPEG images under one public pictures folder, names per-member avatar files by
 * the MD5 hex of the member id, and builds a circular avatar drawable. A new avatar is first
 * written to a temporary file by saveTempAvatar and replaces the current one only when
 * commitTempAvatar renames it; loadUserAvatar reads the committed file. Each file method catches
 * its own exceptions, prints the stack trace and reports failure by returning null or by doing
 * nothing.
 */
package com.zenvonix.mg.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoStorage {
	/**
	 * Every path below is this folder plus a file name appended directly, since the folder string
	 * already ends with a slash.
	 */
	private final static String photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/zenvonix/skintouch/photo/";
	private final static String avatarFileName="user.jpg";
	private final static String tempAvatarFileName="user_temp.jpg";
	
	public static Bitmap loadAssetBitmap(Context context,String fileName){
		Bitmap bitmap = null;
		try{
        	InputStream in = context.getResources().getAssets().open(fileName);
        	bitmap = BitmapFactory.decodeStream(in);
        	in.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap;
	}
	public static Bitmap loadUserAvatar(long memberId){
		Bitmap bitmap = null;
		try{
        	// The file name is the 32-character MD5 hex of the id's decimal text followed by
        	// user.jpg; a missing or unreadable file yields null.
        	InputStream in = new FileInputStream(photoDir+SignUtils.md5String(memberId+"")+avatarFileName);
        	bitmap = BitmapFactory.decodeStream(in);
        	in.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap;
	}
	public static boolean isImageFileValid(String path){
		try{
			File file = new File(path);
			// A file of 100 bytes or less is treated as not a usable image.
			if(file.exists()&&file.length()>100){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	public static void commitTempAvatar(long memberId){
		File file = new File(photoDir+SignUtils.md5String(memberId+"")+tempAvatarFileName);
		if(file.exists()){
			File target = new File(photoDir+SignUtils.md5String(memberId+"")+avatarFileName);
			// The rename's boolean result is not checked, and with no temp file nothing happens.
			file.renameTo(target);
		}
	}
	public static File saveTempAvatar(Bitmap bitmap,long memberId){
		try{
			if(bitmap!=null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The bitmap is encoded at JPEG quality 100 into memory, then copied to disk in
				// 1024-byte chunks.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				InputStream in = new ByteArrayInputStream(baos.toByteArray());
				File dir = new File(photoDir);
				if(!dir.exists())dir.mkdirs();
				File file = new File(photoDir+SignUtils.md5String(memberId+"")+tempAvatarFileName);
				FileOutputStream os = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				while(true){
					int ret = in.read(buf);
					if(ret == -1) break;
					os.write(buf, 0, ret);
				}
				os.close();
				in.close();
				return file;
			}else{
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	@SuppressLint("SimpleDateFormat")
	public static File saveBitmapWithTimestamp(Bitmap bitmap){
		try{
			if(bitmap!=null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				InputStream in = new ByteArrayInputStream(baos.toByteArray());
				File dir = new File(photoDir);
				if(!dir.exists())dir.mkdirs();
				// The name has one-second resolution, so two saves in the same second write the
				// same file.
				final String fileName = new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date()).toString();
				File file = new File(photoDir+fileName+".jpg");
				FileOutputStream os = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				while(true){
					int ret = in.read(buf);
					if(ret == -1) break;
					os.write(buf, 0, ret);
				}
				os.close();
				in.close();
				return file;
			}else{
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	public static File getUploadTempFile(){
		File dir = new File(photoDir);
		if(!dir.exists())dir.mkdirs();
		// The name is fixed, so every call returns the same file and each writer overwrites the
		// last.
		return new File(photoDir+"bbs_upload_temp"+".jpg");
	}
	/**
	 * Writes the committed avatar directly, without the temp step, and closes the caller's stream
	 * when done.
	 */
	public static void saveUserAvatarStream(InputStream in,long memberId){
		try{
			if(in!=null){
				File dir = new File(photoDir);
				if(!dir.exists())dir.mkdirs();
				File file = new File(photoDir+SignUtils.md5String(memberId+"")+avatarFileName);
				if(!file.exists())file.createNewFile();
				FileOutputStream os = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				while(true){
					int ret = in.read(buf);
					if(ret == -1) break;
					os.write(buf, 0, ret);
				}
				os.close();
				in.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void writeStreamToFile(InputStream in,File file){
		try{
			if(in!=null){
				// Only the file itself is created here; its parent folder must already exist.
				if(!file.exists())file.createNewFile();
				FileOutputStream os = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				while(true){
					int ret = in.read(buf);
					if(ret == -1) break;
					os.write(buf, 0, ret);
				}
				os.close();
				in.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void writeStreamToPath(InputStream in,String path){
		try{
			// An empty path or a null stream writes nothing and leaves the stream open.
			if((!TextUtils.isEmpty(path))&&(in!=null)){
				FileOutputStream os = new FileOutputStream(path);
				byte[] buf = new byte[1024];
				while(true){
					int ret = in.read(buf);
					if(ret == -1) break;
					os.write(buf, 0, ret);
				}
				os.close();
				in.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// Draws src scaled and clipped to a circle centered in the background's bounds, then the background on top.
	public static Drawable createCircularDrawable(Bitmap background,Bitmap src,Resources res,float ratio){
		BitmapDrawable ret = null;
		// Without a background the source is wrapped unchanged; with a background but no source
		// the result is null.
		if(background==null){
			ret = new BitmapDrawable(res, src);
		}else{
			if(src!=null){
				int dstWidth = background.getWidth();
				int dstHeight = background.getHeight();
				int srcWidth = src.getWidth();
				int srcHeight = src.getHeight();
				// fitWidth is the circle's diameter plus 3 pixels, and scaling the shorter side of
				// src to it makes the image cover the whole circle. With a 100x100 background,
				// ratio 0.8 and a 200x100 source: fitWidth 83, scale 0.83, scaled size 166x83.
				int fitWidth = (int)(dstWidth*ratio)+3;
				float scale;
				if(srcWidth>srcHeight){
					scale = (float)fitWidth/(float)srcHeight;
				}else{
					scale = (float)fitWidth/(float)srcWidth;
				}
				// Centers the scaled image: in that example the offsets are -33 and 8.5, which the
				// cast after adding 0.5 turns into -32 and 9.
				float offsetX = (0.5f)*((float)dstWidth-scale*(float)srcWidth);
				float offsetY = (0.5f)*((float)dstHeight-scale*(float)srcHeight);
				
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				matrix.postTranslate((int)(offsetX + 0.5f), (int)(offsetY + 0.5f));
				
				Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				
				Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// The opaque circle acts as the mask: under SRC_IN the source bitmap survives only
				// where the circle was drawn.
				canvas.drawCircle((float)dstWidth/2.0f, (float)dstHeight/2.0f, (((float)dstWidth)*ratio)/2.0f, badgePaint);
				badgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

				canvas.concat(matrix);
				canvas.drawBitmap(src, 0, 0, badgePaint);
				badgePaint.setXfermode(null);

				Matrix inverse = new Matrix();
				// Undoing the scale and shift returns the canvas to identity, so the background is
				// drawn at full size over the clipped image.
				if(matrix.invert(inverse)){
					canvas.concat(inverse);
					canvas.drawBitmap(background, 0, 0, badgePaint);
				}
				ret = new BitmapDrawable(res, bitmap);
			}
		}
		return ret;
	}
}
