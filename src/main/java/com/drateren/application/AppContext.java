/*
 * Acts as the process-wide Application object and as a shared store of state for the rest of the
 * app. onCreate sets up the global image loader and publishes itself through the static mInstance,
 * which getInstance, getApplication and getAppContext return. It then starts push work and
 * PushService. Most other members are getters and setters for session data, such as login info,
 * the current user, keys and service addresses. The rest hold Handler references that screens
 * register so that other code can post updates to them. Because every field lives on one object
 * reachable from anywhere, a value set by one screen stays visible to all others until it is
 * replaced.
 */
package com.drateren.application;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drateren.controller.base.BaseFragmentActivity;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.push.Utils;
import com.drateren.service.PushService;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.VersionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ChatSession;
import model.DeviceInfo;
import model.Notice;
import model.Patient;
import model.Tag;
import model.User;
import model.UserInfo;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppContext extends FrontiaApplication {
	/**
	 * Used for the warning in getServiceAddress and the focus and hidden debug logs.
	 */
	private static Logger logger = LoggerFactory.getLogger(AppContext.class);
	
	/**
	 * Set only through setInstance and cleared in onTerminate; the static accessors below read
	 * mInstance, not this field.
	 */
	private static AppContext instance;

	public static final String strKey = "YOUR_API_KEY";

	/**
	 * A boxed Boolean, so getNetState returns null until setNetState is first called.
	 */
	private Boolean netState;
	/**
	 * 當前用戶
	 */
	public LoginInfo loginInfo;
	private LoginInfo info;
	
	private Patient patient;

	private BaseActivity currentBaseActivity;
	/**
	 * Static, so the loader can be reached without an AppContext; onCreate initialises it with a
	 * default configuration before screens display images.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built lazily by getDisplayImgOptions; because it is public, it can also be replaced
	 * directly.
	 */
	public DisplayImageOptions displayImgOptions;

	/**
	 * Assigned in onCreate; while it is still null, the static accessors construct a new
	 * AppContext and store it here.
	 */
	public static AppContext mInstance = null; // 引用自己
	public static boolean m_bKeyRight = true;
	public static boolean HasLogin = false;
	private BaseFragmentActivity currentActivity;

	private FragmentActivity commonactivty;

	private boolean hasFocus;

	private boolean isHidden;

	private View mainView;//主界面view

	private List<Notice> noticeList;//user的提醒信息
	private Tag tag;//病人每次打tag的标签
	
	private Map<String, String> tagMap;//存放tag标签
	
	/**
	 * Empty until onCreate fills it through VersionUtil; getVersionStr returns this value.
	 */
	private String versionStr = "";
	private boolean isLogin = false; 
	private byte[] AESKey;
	private JSONObject publicKeyJson;
	
	//新版本接口
	private Handler newRelationListHandler;//好友圈的家
	private Handler newNoticeListHandler;//消息通知
	
	private int applicationType = 2;//用户状态
	
	private Handler newRelationHandle;//通知好友圈更新标签

	/**
	 * 判断通知筐是否已进入
	 */
	private boolean showingRecommendNotificationUI;
	/**
	 * 判断退出筐是否已经展现
	 */
	private boolean showingLogoutUI;
	/**
	 * 个人资料出生年月
	 */
	private String ProfileBirthday;
	
	private boolean isLoginView; // 控制accountView界面是否显示。
	
	private String LCID;
	
	private int count = 0;
	
	//推送服务ID
	private String baiduUserID;
	private String baiduChanelID;
	//是否离线登陆
	private boolean isLoginOffLine = false;

	private JSONObject serviceAddressJSON;
	
	private User currentUser;
	//采集到的设备信息
	private DeviceInfo deviceInfo;
	
	public HashMap<String, Object> cacheMap = new HashMap<String, Object>();
	
	private Handler newInviteListHandle;//通知好友病人成绩
	private Handler newCountDoctorHandle;//处理好友邀请
	private Handler newTipsHometHandler;//首页更新
	private Handler newPatientListHandler;//更新病人列表
	
	//与客服聊天
	private Handler chatsessionNewPatientHandler;
	private Handler chatSessionHandler;
	private Handler chatMsgHandler;
	private ChatSession chatSession;
	private Handler fileTransferHandler;
	private UserInfo chatUser;
	private String callNum;
	private HashMap cachePatientsMap;//存放所有病人ID与对应的图片
	private String webUrl;//存放学院的web Url
	private int dpHeight;
	private int dpWidth;
	
	
	private Handler newNoticeHandler;
	
	
	/**
	 * Each Handler field is registered by a screen through its setter and read by other code to
	 * post messages. Every getter returns null until its setter has been called, and an earlier
	 * reference stays in place until it is replaced.
	 */
	public Handler getNewRelationListHandler() {
		return newRelationListHandler;
	}

	public void setNewRelationListHandler(Handler newRelationListHandler) {
		this.newRelationListHandler = newRelationListHandler;
	}

	public Map getTagMap() {
		return tagMap;
	}

	public void setTagMap(Map tagMap) {
		this.tagMap = tagMap;
	}

	public LoginInfo getInfo() {
		return info;
	}

	public void setInfo(LoginInfo info) {
		this.info = info;
	}
	
	
	public void setChatUser(UserInfo userInfo) {
		this.chatUser=userInfo;
	}
	
	public void setChatSession(ChatSession chatSession) {
		this.chatSession=chatSession;
	}
	public UserInfo getChatUser() {
		return chatUser;
	}
	
	public ChatSession getChatSession() {
		return chatSession;
	}
	
	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public Tag getTag() {
		return tag;
	}
	
	public void setWebUrl(String wb) {
		webUrl = wb;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setCachePatientsMap(HashMap cacheMap) {
		this.cachePatientsMap = cacheMap;
	}

	public HashMap getCachePatientsMap() {
		return cachePatientsMap;
	}
	
	
	public void setCallNum(String callNum) {
		this.callNum = callNum;
	}
	
	public String getCallNum() {
		return callNum;
	}

	public Handler getNewPatientListHandler() {
		return newPatientListHandler;
	}

	public void setNewPatientListHandler(Handler newPatientListHandler) {
		this.newPatientListHandler = newPatientListHandler;
	}

	public Handler getChatsessionNewPatientHandler() {
		return chatsessionNewPatientHandler;
	}

	public void setChatsessionNewPatientHandler(
			Handler chatsessionNewPatientHandler) {
		this.chatsessionNewPatientHandler = chatsessionNewPatientHandler;
	}

	/**
	 * 设置通知展现筐警示，防止接受很多通知时重复
	 * @param showingRecommendNotificationUI
	 */
	public void setShowingRecommendNotificationUI(boolean showingRecommendNotificationUI) {
		this.showingRecommendNotificationUI = showingRecommendNotificationUI;
	}
	/**
	 * 判断通知展现筐是否已进入显示
	 * @return
	 */
	public boolean isShowingRecommendNotificationUI() {
		return showingRecommendNotificationUI;
	}
	public static void setInstance(AppContext instance) {
		AppContext.instance = instance;
	}

	public boolean isLoginOffLine() {
		return isLoginOffLine;
	}

	public void setLoginOffLine(boolean isLoginOffLine) {
		this.isLoginOffLine = isLoginOffLine;
	}

	public JSONObject getVersion() {
		return version;
	}

	private JSONObject version;
	
	public int getDpHeight() {
		return dpHeight;
	}

	public void setDpHeight(int dpHeight) {
		this.dpHeight = dpHeight;
	}
	
	public int getDpWidth() {
		return dpWidth;
	}

	public void setDpWidth(int dpWidth) {
		this.dpWidth = dpWidth;
	}
	

	@Override
	public void onTerminate() {
		super.onTerminate();
		
		instance = null;
	}

	public JSONObject getServiceAddressJSON() {
		return serviceAddressJSON;
	}

	/**
	 * @param serviceAddressJson
	 */
	public void setServiceAddressJSON(JSONObject serviceAddressJson) {
		this.serviceAddressJSON = serviceAddressJson;
	}

	public JSONObject getPublicKeyJson() {
		return publicKeyJson;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	
	public boolean isLoginView() {
		return isLoginView;
	}

	public void setLoginView(boolean isLoginView) {
		this.isLoginView = isLoginView;
	}
	
	/**
	 * Looks up one service address by key in the JSON stored through setServiceAddressJSON. When
	 * no JSON has been stored, it logs a warning and returns null. When the JSON lacks the key,
	 * optString returns an empty string. Callers therefore see null when no addresses are loaded
	 * and "" when a name is missing.
	 */
	public String getServiceAddress(String name){
		String addressValue = null;
		try{
			if(serviceAddressJSON == null){
				logger.warn("serviceAddressJSON is null");
			}else{
				addressValue = serviceAddressJSON.optString(name);
			}
		}catch(Exception e){
		}
		return addressValue;
	}
	
	public void setPublicKey(JSONObject publicKey){
		this.publicKeyJson = publicKey;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller that modifies it changes the shared
	 * key.
	 */
	public byte[] getAESKey() {
		return AESKey;
	}

	public void setAESKey(byte[] AESKey) {
		this.AESKey = AESKey;
	}
	
	public String getLCID() {
		return LCID;
	}

	public void setLCID(String LCID) {
		this.LCID = LCID;
	}
	
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	public Handler getChatMessageHandler() {
		return chatMsgHandler;
	}

	public void setChatMessageHandler(Handler chatMsgHandler) {
		this.chatMsgHandler = chatMsgHandler;
	}

	public Handler getChatSessionHandler() {
		return chatSessionHandler;
	}

	public void setChatSessionHandler(Handler chatSessionHandler) {
		this.chatSessionHandler = chatSessionHandler;
	}
	
	public Handler getNewNoticeHandler() {
		return newNoticeHandler;
	}

	public void setNewNoticeHandler(Handler newNoticeHandler) {
		this.newNoticeHandler = newNoticeHandler;
	}
	
	public Handler getNewCountDoctorHandle() {
		return newCountDoctorHandle;
	}

	public void setNewCountDoctorHandle(Handler handler) {
		this.newCountDoctorHandle = handler;
	}
	public Handler getNewInviteListHandle() {
		return newInviteListHandle;
	}

	public void setNewInviteListHandle(Handler handler) {
		this.newInviteListHandle = handler;
	}

	public Handler getNewRelationHandle() {
		return newRelationHandle;
	}

	public void setNewRelationHandle(Handler handler) {
		this.newRelationHandle = handler;
	}
	
	public Handler getNewNoticeListHandler() {
		return newNoticeListHandler;
	}

	public void setNewNoticeListHandler(Handler handler) {
		this.newNoticeListHandler = handler;
	}

	public Handler getNewTipsHometHandler() {
		return newTipsHometHandler;
	}

	public void setNewTipsHometHandler(Handler handler) {
		this.newTipsHometHandler = handler;
	}
	
	public Handler getFileTransferHandler() {
		return fileTransferHandler;
	}

	public void setFileTransferHandler(Handler handler) {
		this.fileTransferHandler = handler;
	}

	public Boolean getNetState() {
		return netState;
	}

	public void setNetState(Boolean netState) {
		this.netState = netState;
	}
	
	public int getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(int applicationType) {
		this.applicationType = applicationType;
	}
	/**
	 * 获取当前用户
	 */
	public User getCurrentUser() {
		
		return currentUser;
	}
	
	public void setCurrentUser(User currentUserInfo){
		currentUser=currentUserInfo;
	}

	public void setShowingLogoutUI(boolean showingLogoutUI) {
		this.showingLogoutUI = showingLogoutUI;
	}
	
	public boolean isShowingLogoutUI() {
		return showingLogoutUI;
	}
	
	public void setProfileBirthday(String profileBirthday) {
		ProfileBirthday = profileBirthday;
	}
	
	public String getProfileBirthday() {
		return ProfileBirthday;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Sets up the shared loader with default settings for this application context; the static
		// ImageLoader needs this before it can display images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Published before VersionUtil is called, because mInstance is passed to it as the
		// context.
		mInstance = this;
		// Starts push registration with the key read under the name "api_key" through
		// Utils.getMetaValue.
		initWithApiKey();
		versionStr = VersionUtil.getVersionName(mInstance);
		// Started on every process creation, separately from any activity's lifecycle.
		startService(new Intent(this, PushService.class));// 术后提醒
	}
	
	//百度推送
	private void initWithApiKey() {
		// 以 api key 方式启动推送
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
		
	}
	
	/**
	 * Returns the instance published by onCreate. If it is called before onCreate has run, it
	 * builds an AppContext with the plain constructor and stores it. Later calls to any of the
	 * three accessors then return that object until onCreate overwrites it.
	 */
	public static AppContext getInstance() {
		if (mInstance == null) {
			mInstance = new AppContext();
		}
		return mInstance;
	}

	/**
	 * Behaves exactly like getInstance; all three static accessors share mInstance.
	 */
	public static AppContext getApplication() {
		if (mInstance == null) {
			mInstance = new AppContext();
		}
		return mInstance;
		
	}

	public static AppContext getAppContext() {
		if (mInstance == null) {
			mInstance = new AppContext();
		}
		return mInstance;
	}

	public static String getAppRootStorage() {

		// Joins the external storage root, a separator, "askdr" and another separator. The result
		// ends in a separator, so callers can append a file name directly, as in
		// getAppRootStorage() + name.
		return Environment.getExternalStorageDirectory() + File.separator
				+ "askdr" + File.separator;

	}

	/**
	 * @return the loginInfo
	 */
	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * @param loginInfo
	 *            the loginInfo to set
	 */
	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
	
	/**
	 * Get image loader instance.
	 * 
	 * @return Instance of image loader.
	 */
	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Get display image options. If there is no display options, then create
	 * them.
	 * 
	 * @return Instance of DisplayImageOptions.
	 */
	public DisplayImageOptions getDisplayImgOptions() {
		// Created on the first call and reused after that. The options cache images in memory and
		// on disk, follow EXIF orientation, and decode with power-of-two down-sampling to reduce
		// memory use.
		if (displayImgOptions == null) {
			displayImgOptions = new DisplayImageOptions.Builder()
					.considerExifParams(true).cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.build();
		}
		return displayImgOptions;
	}

	public void setCurrentActivity(BaseFragmentActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public BaseFragmentActivity getCurrentActivity() {
		return this.currentActivity;
	}
	
	
	/**
	 * Gaining focus also clears the hidden flag, but losing focus leaves isHidden unchanged, so
	 * the two flags can disagree until setHidden is called.
	 */
	public void setHasFocus(boolean hasFocus) {
		this.hasFocus = hasFocus;
		logger.debug("[Focus] setHasFocus=" +hasFocus);
		if(hasFocus)
			setHidden(false);
	}

	public boolean isHidden() {
		// The log shows the combined value "hidden and unfocused", but only isHidden itself is
		// returned.
		logger.debug("[Focus] current state: hasFocus=" +hasFocus + " isHidden=" + isHidden + " isHidden && !hasFocus:" +(isHidden && !hasFocus));
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		// Only this setter and setHasFocus(true) change the flag; every change is logged at debug
		// level.
		this.isHidden = isHidden;
		logger.debug("[Focus] setHidden=" +isHidden);
	}
	
	public void setPatient(Patient patient) {
		this.patient = patient;
	}

	public Patient getPatient() {
		return this.patient;
	}
	
	public FragmentActivity getCommonactivty() {
		return commonactivty;
	}

	public void setCommonactivty(FragmentActivity commonactivty) {
		this.commonactivty = commonactivty;
	}
	
	public void setMainView(View view) {
		mainView = view;
	}

	public View getMainView() {
		return mainView;
	}
	
	public List<Notice> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<Notice> noticeList) {
		this.noticeList = noticeList;
	}
	
	public String getVersionStr() {
		return versionStr;
	}
	public String getBaiduUserID() {
		return baiduUserID;
	}

	public void setBaiduUserID(String baiduUserID) {
		this.baiduUserID = baiduUserID;
	}

	public String getBaiduChanelID() {
		return baiduChanelID;
	}

	public void setBaiduChanelID(String baiduChanelID) {
		this.baiduChanelID = baiduChanelID;
	}
	
	private ServiceConnection conn = new ServiceConnection(){

		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			
		}

		public void onServiceDisconnected(ComponentName arg0) {
			
		}
		
	};
	

}
