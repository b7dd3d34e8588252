/*
 * Wraps Android SharedPreferences for the app. Each instance binds one preferences file and one
 * shared editor, and every write is followed by commit, which saves synchronously. Objects such as
 * login info, the family account, message history and focus images are stored as fastjson strings
 * and parsed back into their classes, with an empty string meaning nothing is stored. getInstance
 * lazily builds one shared instance on the default file with the application context. The static
 * helpers open their own files directly and need no instance.
 */
package com.drateren.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.drateren.application.AppContext;
import com.drateren.moudle.FocuseImage;
import com.drateren.moudle.Message;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.share.CreateFamily;
import com.drateren.statics.IConstants;

import java.util.List;
import java.util.Map;

public class SharePrefenceUtil {
	public static String SP_NAME = "sp_pasm";
	public static String USERINFO = "userinfo";
	public static String REGISTEINFO = "registeInfo";
	public static String LOTTERYTYPE = "lotteryType";
	public static String ISSUEQUERYINFO = "issueQueryInfo";
	public static String HASCOMPLETE = "hascompletedinfo";
	public static String HASINQUIRE = "hasquire";
	public static String GETPRIVIOUSHISTORY = "getprivioushistory";
	public static String GETTAG = "gettag";
	public static String BAIDUPUSH = "baidupush";
	public static String ORDERKNOWLEGE = "orderknowlege";
	public static String UPDATETAGTIME = "updatetagtime";
	public static String NOSMOKING = "nosmoking";
	public static String MEDICINE = "medicine";
	public static String MEDICINETIME = "medicineTime";
	public static String CHAT_HISTORY = "chat_history";
	public static String AREAS = "areas";
	public static String FAMILYACCOUNT = "familyaccount";
	
	public static String TONGXIN = "tongxin";
	
	public static String TONGXINLISTCOUNT = "tongxinlistcount";
	
	public static String FOCUSES_IMAGE = "focuses_image";
	
	public static String ISREADER= "isReader";
	/**
	 * Shared instance created by getInstance; instances built with the constructors are separate
	 * from it.
	 */
	public static SharePrefenceUtil sharePrefenceUtil;
	SharedPreferences sp;
	/**
	 * One editor per instance, reused by every write; pending puts are saved when commit runs.
	 */
	Editor ep;
	Context context;

	/**
	 * Created on the first call and then reused, always on SP_NAME with the application context.
	 */
	public static SharePrefenceUtil getInstance() {
		if (sharePrefenceUtil == null) {
			sharePrefenceUtil = new SharePrefenceUtil(AppContext.getInstance());
		}
		return sharePrefenceUtil;
	}

	public SharePrefenceUtil(Context context) {
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE.
		sp = context.getSharedPreferences(SP_NAME, 0);
		ep = sp.edit();
	}
	public SharePrefenceUtil(Context context,String name) {
		this.context = context;
		// With a null context, sp and ep stay null, so any later instance method that reads or
		// writes would throw NullPointerException.
		if(context != null){
			sp = context.getSharedPreferences(name, 0);
			ep = sp.edit();
		}
		
	}
	/**
	 * Removes every key of this instance's file only, not the files the static helpers use.
	 */
	public void clear() {
		ep.clear();
		ep.commit();
	}

	/**
	 * The cast is unchecked. The map holds every entry of the file, including strings and ints
	 * saved by other methods, so a value is a Boolean only if it was saved as one.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Boolean> getAll() {
		return (Map<String, Boolean>) sp.getAll();
	}

	/**
	 * obj goes through fastjson, so the read side must parse it back into the same class, as
	 * getUserInfo does for USERINFO.
	 */
	public void saveObject(String key, Object obj) {
		String alibabaJson = JSON.toJSONString(obj);
		ep.putString(key, alibabaJson);
		ep.commit();
	}

	public void saveString(String key, String str) {
		ep.putString(key, str);
		ep.commit();
	}

	public void saveBoolean(String key, boolean isTrue) {
		ep.putBoolean(key, isTrue);
		ep.commit();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}
	
	
	/**
	 * Returns null when USERINFO is unset or empty.
	 */
	public LoginInfo getUserInfo() {
		LoginInfo info = null;
		String alibabaJson = sp.getString(USERINFO, "");
		if (!alibabaJson.equals("")) {
			info = JSON.parseObject(alibabaJson, LoginInfo.class);
		}
		return info;
	}
	/**
	 * Parses the whole stored login info just to read its token; returns an empty string when none
	 * is stored.
	 */
	public String getLoginToken(){
		LoginInfo info = null;
		String alibabaJson = sp.getString(USERINFO, "");
		if (!alibabaJson.equals("")) {
			info = JSON.parseObject(alibabaJson, LoginInfo.class);
		}
		return info!= null? info.getLoginToken() : "";
	}
	public CreateFamily getFamilyinfo(){
		CreateFamily info = null;
		String alibabaJson = sp.getString(FAMILYACCOUNT, "");
		if (!alibabaJson.equals("")) {
			info = JSON.parseObject(alibabaJson, CreateFamily.class);
		}
		return info;
	}
	/**
	 * Missing keys read as an empty string, not null.
	 */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void setIsFirstEnterChat() {
		ep.putBoolean("isFirstEnterChat", false);
		ep.commit();
	}
	/**
	 * Writes to the same SP_NAME file the default instance uses, so getString(BAIDUPUSH) on
	 * getInstance sees the value too.
	 */
	public static void  saveBaiduInfo(Context context,String baiduInfo){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
		sp.edit().putString(BAIDUPUSH, baiduInfo).commit();
	}
	public static String getBaiduInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
		return sp.getString(BAIDUPUSH, "");
	}
	
	/**
	 * Reads true until setIsFirstEnterChat has stored false.
	 */
	public boolean getIsFirstEnterChat() {
		return sp.getBoolean("isFirstEnterChat", true);
	}
	public void saveMessageUpdateTime(String updateTime){
		ep.putString(IConstants.MESSAGE_LIST_UPDATE_TIME, updateTime).commit();
	}
	
	public String getMessageUpdateTime(){
		return sp.getString(IConstants.MESSAGE_LIST_UPDATE_TIME, "");
	}
	
	public String getFontString() {
		return sp.getString("chattextsize", "14");
	}
	public static void setTag(Context context,String text){
		SharedPreferences s = context.getSharedPreferences("tag", 0);
		Editor editor = s.edit();
		editor.putString("tag", text);
		editor.commit();
	}
	public static void setMytext(Context context,String name,String text){
		SharedPreferences s = context.getSharedPreferences("message_text", 0);
		Editor editor = s.edit();
		editor.putString(name, text);
		editor.commit();
	}
	/**
	 * Unlike getString, a missing name returns null.
	 */
	public static String getMytext(Context context,String name){
		return context.getSharedPreferences("message_text", 0).getString(name, null);
		
	}
	
	/**
	 * Returns the parsed array without a typed element class, unlike getHistoryMessage.
	 */
	public  JSONArray getTag(){
		
		String alibabaJson = sp.getString(GETTAG, "");
		return JSONArray.parseArray(alibabaJson);
	}
	public void setUpdateTagTime(String time){
		ep.putString(UPDATETAGTIME, time);
		ep.commit();
	}
	/**
	 * A fixed timestamp is the default when no time was saved.
	 */
	public String getUpdateTagTime(){
		return sp.getString(UPDATETAGTIME, "2014-10-24 00:00:00");
	}
	public static void setActivityStatus(Context context,String text) {
		SharedPreferences s = context.getSharedPreferences("whichactivity", 0);
		Editor editor = s.edit();
		editor.putString("theendactivity", text);
		editor.commit();
	}
	
	/**
	 * Null when nothing is stored. saveHistoryMessage stores its text as given, so that text must
	 * be a JSON array of Message objects for this parse to work.
	 */
	public List<Message> getHistoryMessage(){
		List<Message> list =null;
		String alibabaJson = sp.getString(IConstants.MESSAGE_HISTORY_LIST, "");
		if(!alibabaJson.equals("")){
			list = JSONArray.parseArray(alibabaJson, Message.class);
		}
		
		return list;
	}
	public void saveHistoryMessage(String str){
		ep.putString(IConstants.MESSAGE_HISTORY_LIST, str).commit();
	}
	
	public static String getActivityStatus(Context context) {
		return context.getSharedPreferences("whichactivity", 0).getString(
				"theendactivity", "");

	}
	
	public void setFirstUseApp() {
		ep.putBoolean("firstuseapp", false);
		ep.commit();
	}

	public boolean getFirstUseApp() {
		return sp.getBoolean("firstuseapp", true);
	}
	
	/**
	 * Stored under the generic key num in this instance's file; reads default to 1.
	 */
	public void setShuHouDayNum(int num) {
		ep.putInt("num", num);
		ep.commit();
	}
	public int getShuHouDayNum(){
		return sp.getInt("num", 1);
	}
	
	/**
	 * Uses its own file named FOCUSES_IMAGE instead of sp, through the context held by this
	 * instance; the local sp hides the field.
	 */
	public void saveFocuseImages(String str){
		SharedPreferences sp = context.getSharedPreferences(FOCUSES_IMAGE, 0);
		sp.edit().putString(FOCUSES_IMAGE, str).commit();
	}
	
	/**
	 * Null when nothing is stored; otherwise the stored JSON array is parsed as FocuseImage
	 * objects.
	 */
	public List<FocuseImage> getFocuseImages(){
		List<FocuseImage> list = null;
		SharedPreferences sp = context.getSharedPreferences(FOCUSES_IMAGE, 0);
		String alibaStr = sp.getString(FOCUSES_IMAGE, "");
		if(!alibaStr.equals("")){
			list = JSONArray.parseArray(alibaStr,FocuseImage.class);
		}
		
		return list;
	}
}
