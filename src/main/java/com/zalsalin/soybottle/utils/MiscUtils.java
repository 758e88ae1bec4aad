/*
 * Mixed static helpers. They cover a cache directory path fixed at class load, distance between
 * two coordinates, new photo file URIs, a subsample factor from a pixel budget, app version
 * lookup, a network check and district name lookup in an XML asset. getDistrictName reparses the
 * asset through loadAddressDocument on every call and scans the province elements for a district
 * with the matching id.
 */
package com.zalsalin.soybottle.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.zalsalin.soybottle.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class MiscUtils  {
	/**
	 * Uses the external storage root when mounted, else /flash/ if that path exists, else
	 * /sdcard/, then appends the fixed cache subpath.
	 */
	public static String cacheDir = ((Environment.getExternalStorageState().equals(
			android.os.Environment.MEDIA_MOUNTED)
			|| new File("/flash").exists() ? true : false) ? ((Environment
			.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) ? (Environment
					.getExternalStorageDirectory().getPath() + "/")
					: "/flash/")
			: "/sdcard/") + "iCuiniao/cache/";
	public static String imageDir = "/image/";
	private static String addressFileName = "addresscodeforsetting.xml";
	
	private static double toRadians(double angdeg) {
		return Math.PI * angdeg / 180.0;
	}
	
	/**
	 * Places both points on a sphere of radius earthRadius in 3D coordinates and takes the chord
	 * length d. It recovers the central angle by the law of cosines and returns the arc length
	 * truncated to int, in earthRadius's unit. Example: two equator points 90° apart give theta =
	 * π/2 and dist = earthRadius·π/2.
	 */
	public static int calcDistance(double lng1, double lat1, double lng2, double lat2) {
		double earthRadius = 6378137; 

		lat1 = toRadians(lat1);
		lat2 = toRadians(lat2);
		lng1 = toRadians(lng1);
		lng2 = toRadians(lng2);

		// Latitude becomes polar angle from the north pole; a latitude of exactly 0 becomes π/2,
		// the equator.
		if (lat1 <= 0)
		{
			lat1 = Math.PI / 2 + Math.abs(lat1);// south
		}
		else if (lat1 > 0)
		{
			lat1 = Math.PI / 2 - Math.abs(lat1);// north
		}
		// Shifting a negative longitude by 2π leaves its sin and cos unchanged, so the result is
		// the same.
		if (lng1 < 0)
		{
			lng1 = Math.PI * 2 - Math.abs(lng1);// west
		}
		if (lat2 <= 0)
		{
			lat2 = Math.PI / 2 + Math.abs(lat2);// south
		}
		else if (lat2 > 0)
		{
			lat2 = Math.PI / 2 - Math.abs(lat2);// north
		}
		if (lng2 < 0)
		{
			lng2 = Math.PI * 2 - Math.abs(lng2);// west
		}
		double x1 = earthRadius * Math.cos(lng1) * Math.sin(lat1);
		double y1 = earthRadius * Math.sin(lng1) * Math.sin(lat1);
		double z1 = earthRadius * Math.cos(lat1);

		double x2 = earthRadius * Math.cos(lng2) * Math.sin(lat2);
		double y2 = earthRadius * Math.sin(lng2) * Math.sin(lat2);
		double z2 = earthRadius * Math.cos(lat2);

		double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)
				+ (z1 - z2) * (z1 - z2));
		// 余弦定理求夹角
		double theta = Math.acos((earthRadius * earthRadius * 2 - d * d)
				/ (2 * earthRadius * earthRadius));
		double dist = theta * earthRadius;
		// For identical points, rounding can push acos's argument just past 1; the NaN that
		// follows is cast to 0.
		return (int)dist;
	}
	/**
	 * 生成新的photo路径
	 */
	public static Uri newImageUri() {
		// A UUID without dashes gives a 32-character hex name. The method returns null when the
		// photos directory lookup throws FileNotFoundException.
		String name = UUID.randomUUID().toString().replaceAll("-", "");
		String path = null;
		try {
			path = StoragePaths.getPhotosDir() + name + ".jpg";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return Uri.fromFile(new File(path));
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqPixelCount) {
		// Raw height and width of image
		double width = options.outWidth;
		double height = options.outHeight;

		int inSampleSize = 1;

		int widthFactor = 0;
		if (reqPixelCount == -1) {
			widthFactor = 1;
		} else {
			// Linear shrink factor so that width*height fits reqPixelCount, rounded up; -1 means
			// no limit. Example: 4000x3000 with a budget of 1000000 gives ceil(sqrt(12)) = 4.
			widthFactor = (int) Math.ceil(Math.sqrt((width * height)
					/ reqPixelCount));
		}

		if (128 >= widthFactor) {
			if (reqPixelCount == -1) {
				widthFactor = 1;
			}
		}

		// Up to 8, the factor rounds up to a power of two (3 becomes 4, 5 becomes 8). Above 8, it
		// rounds up to a multiple of 8: a budget of 100000 for 4000x3000 gives 11, then 16.
		if (widthFactor <= 8) {
			inSampleSize = 1;
			while (inSampleSize < widthFactor) {
				inSampleSize <<= 1;
			}
		} else {
			inSampleSize = (widthFactor + 7) / 8 * 8;
		}
		return inSampleSize;
	}
	
	/**
	 * 获取软件版本名称
	 */
	public static String getVersionName(Context ctx, String pkgName){
		String version = null;
		try {
			PackageInfo packageInfo = ctx.getPackageManager()
					.getPackageInfo(pkgName, 0);
			// Stays null when the package is not installed.
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ne) {
		}
		return version;
	}


	// 判断是否有网络连接
	public static  boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();

		// Checks only that an active network exists and reports itself available.
		return info != null && info.isAvailable();
	}


	
	/**
	 * 根据区县code获得省份与区县名称
	 * 
	 * @param districtCode
	 * @return
	 */
	public static String getDistrictName(String districtCode, Context context) {
		NodeList province_list = loadAddressDocument(context);
		for (int i = 0; i < province_list.getLength(); i++) {
			NodeList district_list = ((Element) province_list.item(i))
					.getElementsByTagName("district");
			for (int j = 0; j < district_list.getLength(); j++) {
				// The first district whose id attribute matches wins. Its parent element supplies
				// the province name, joined to the district name with a space. The method returns
				// null when no district matches.
				if (((Element) district_list.item(j)).getAttribute("id")
						.equals(districtCode)) {
					String provinceName = ((Element) ((Element) district_list
							.item(j)).getParentNode()).getAttribute("name");
					String districtName = ((Element) district_list.item(j))
							.getAttribute("name");
					return provinceName + " " + districtName;
				}
			}
		}
		return null;
	}

    /**
     * Parses the asset named by addressFileName and returns all province elements. IO, parse and
     * configuration errors are printed and give null; the stream is closed in every case.
     */
    public static   NodeList loadAddressDocument(Context context){
        InputStream is = null;
        NodeList provinceList = null;
        
        try{
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            is = context.getResources().getAssets().open(addressFileName);
            Document doc = db.parse(is);
            Element element = doc.getDocumentElement();
            provinceList = element.getElementsByTagName("province");
       } catch(IOException ex){
            ex.printStackTrace();
        }catch(SAXException ex){
            ex.printStackTrace();
        }catch(ParserConfigurationException ex){
            ex.printStackTrace();
        }finally{
            try{
                if(null != is){
                    is.close();
                    is = null;
                }
            }catch(IOException ex){
                ex.printStackTrace();
            }
        }
        return provinceList;
    }

}
