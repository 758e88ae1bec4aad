/*
 * Bitmap and EXIF helpers for local image files. Orientation is read or written through
 * ExifInterface, and IO errors are printed and swallowed. decodeSampledBitmap first has
 * getSampleOptions read only the image bounds and pick a subsample factor, then decodes the file
 * with those options. toRoundBitmap crops the centred square and masks it to a circle. saveBitmap
 * re-encodes as JPEG, lowering quality until the data fits a size cap, then writes it to disk.
 */
package com.zalsalin.soybottle.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import cn.zipper.framwork.core.ZLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {
	/**
	 * 获得EXIF方向值，读取失败时为0
	 */
	public static int getExifOrientation(String filepath)  {
		// Stays 0 only when the file cannot be opened; a readable file with no orientation tag
		// yields 1.
		int orientation = 0;
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (exif != null) {
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
		}

		return orientation;
	}


	/**
	 * 设置EXIF方向值
	 */
	public static void setExifOrientation(String filepath,int degree){
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
			// The int is stored as text in the orientation tag, which EXIF defines as codes (for
			// example 6 for a 90° turn), not as angles.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION,degree+"");
			exif.saveAttributes();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}



    /**
     * 取得圆角位图的方法
     * @param bitmap 需要转成圆角的位图
     * Return Bitmap 圆角位图
     */
	public static Bitmap toRoundBitmap(Bitmap bitmap){
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    float roundPx;
	    float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
	    // Takes the centred square of the shorter side. Example: for a 100x160 image, top = 30,
	    // bottom = 130, and the output is 100x100.
	    if (width <= height) {
	        // Integer division: a width of 101 gives a radius of 50.
	        roundPx = width/2;
            top = (height - width) / 2;
            bottom = top + width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_bottom = width;
            dst_right = width;
	    }else{
	        roundPx = height/2;
	        // Wide case mirrors the tall one. Example: for 160x100, left = 30 and right = 130.
	        float clip = (width - height) / 2;
	        left = clip;
	        right = height + clip;
	        top = 0;
	        bottom = height;
	        width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
	    }

	    Bitmap output = Bitmap.createBitmap(width,
	        height, Bitmap.Config.ARGB_4444);
	    Canvas canvas = new Canvas(output);
	    final int color = 0xffffffff;
	    final Paint paint = new Paint();
	    final Rect src = new Rect((int)left,(int) top, (int)right,(int) bottom);
	    final Rect dst = new Rect((int)dst_left,(int)dst_top,(int) dst_right,(int) dst_bottom);
	    final RectF rectF = new RectF(dst);

	    paint.setAntiAlias(true);
	    paint.setColor(color);
	    // A white rounded square whose radius is half the side is a full circle, and it serves as
	    // the mask.
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    // SRC_IN draws the source bitmap only where the mask is opaque, leaving the corners
	    // transparent.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, src, dst, paint);
	    return output;
	}


    /**
     * 按采样率解码位图
     * @param path 图片文件路径
     * Return Bitmap 解码后的位图
     */

	public static Bitmap decodeSampledBitmap(String path,int reqWidth,int reqHeight){

		FileInputStream fis = null;
		BufferedInputStream bis = null;
		Bitmap bitmap = null;
		try {
			fis =  new FileInputStream(path);
			bis = new BufferedInputStream(fis);
			// getSampleOptions opens the file separately for a bounds-only pass before this stream
			// is decoded.
			bitmap = BitmapFactory.decodeStream(bis, null, getSampleOptions(path, reqWidth, reqHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try{
				bis.close();
				fis.close();
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return bitmap;

	}

	/**
	 * 计算缩放采样参数
	 */
	public static BitmapFactory.Options getSampleOptions(String path, int reqWidth, int reqHeight){

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 首先，使用非常低的内存来解码图片边界。
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opt);
		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inSampleSize = 1;
		// Example: a 1000x600 image requested at 300x300. 1000/300 = 3 with remainder 100 >= 30,
		// so 4; 600/300 = 2 with remainder 0, so 2; inSampleSize = max = 4. A reqWidth or
		// reqHeight of 0 throws ArithmeticException.
		int outWidth2 = outWidth / reqWidth;
		int outHeight2 = outHeight / reqHeight;
		if (outWidth > reqWidth) {
			// A leftover of at least a tenth of the requested size rounds the factor up by one.
			if (outWidth % reqWidth >= (reqWidth / 10))
				outWidth2++;
		}
		if (outHeight > reqHeight) {
			if (outHeight % reqHeight >= (reqHeight / 10))
				outHeight2++;
		}
		opt.inSampleSize = Math.max(outWidth2, outHeight2);
		// Images smaller than the request give a factor of 0, which is raised to 1. A failed
		// bounds decode leaves outWidth at -1, which also ends as 1.
		if(opt.inSampleSize<=0){
			opt.inSampleSize =1;
		}
		ZLog.print("========width ========== " + reqWidth + " height = " + reqHeight + " outWidth = "
				+ outWidth + " outHeight = " + outHeight + " opt.inSampleSize = " + opt.inSampleSize);
		// Reset so the caller's decode returns pixels rather than only bounds.
		opt.inJustDecodeBounds = false;

		return opt;

	}

    /**
     * 保存位图进文件
     * Param bitmap 需要保存的位图
     * @param filePath 要保存到的文件路径
     * Return 保存是否成功
     */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		boolean status = false;
		 if (bitmap != null && !bitmap.isRecycled()) {
	            try {
	                // 写入二进制数据
	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	                byte[] bytes = baos.toByteArray();
	                int rate = 100;
	                // Quality drops by 10 from 100 while bytes/1024 exceeds 300, so up to 308223
	                // bytes passes. It stops at quality 10 even if the data is still larger.
	                while (bytes.length / 1024 > 300 && rate > 10) {
	                	baos.reset();
	                	rate -= 10;
	                	bitmap.compress(Bitmap.CompressFormat.JPEG, rate, baos);
	                	bytes = baos.toByteArray();
					}
	                File sdcardDir = new File(filePath);
	                if (!sdcardDir.getParentFile().exists()) {
	                	sdcardDir.getParentFile().mkdirs();
					}
	                try {
	                    OutputStream fout = new FileOutputStream(sdcardDir);
	                    try {
	                        baos.writeTo(fout);
	                    } finally {
	                        fout.close();
	                    }
	            } catch (FileNotFoundException e) {
	                e.printStackTrace();
	                return status;
	            }
	                baos.flush();
	                baos.close();
	                status = true;
	            } catch (OutOfMemoryError oom) {
	                if (bitmap != null && !bitmap.isRecycled()) {
	                    bitmap.recycle();
	                }
	                for (int i = 0; i < 3; i++) {
	                    System.gc();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
		return status;
	}


	/**
	 * Accepts null or already recycled bitmaps and still requests a garbage collection.
	 */
	public static void recycleBitmap(Bitmap bitmap){
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
	}
	/**
	 * 获取图片的旋转角度
	 *
	 * @param path
	 *            图片绝对路径
	 */
	public static int getRotationDegrees(String path) {
		 ExifInterface exif;
		 int degree = 0;
		try {
			exif = new ExifInterface(path);
			if (exif != null) {
				// 读取图片中相机方向信息
				int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
				// Only the three plain rotation codes map to angles. Normal, flipped or transposed
				// orientations, a missing tag and an unreadable file all give 0.
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree =90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		 return degree;
	}
	
}
