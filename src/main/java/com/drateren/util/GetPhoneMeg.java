/*
 * Static getters for device details: the telephony device id from the context's TelephonyManager,
 * plus model, OS release, SDK level and manufacturer read from android.os.Build.
 */
package com.drateren.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class GetPhoneMeg {
	/**
	 * 获取手机IMEI（手机序列号）
	 * 
	 * @return
	 */
	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and may return null on devices without
		// telephony.
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * 获取手机系统版本
	 * 
	 * @return
	 */
	public static String getOSversion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机SDK版本
	 * 
	 * @return
	 */
	public static int getSDKversion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取手机得生产公司
	 * 
	 * @return
	 */
	public static String getPhoneCompany() {
		return Build.MANUFACTURER;
	}
}
