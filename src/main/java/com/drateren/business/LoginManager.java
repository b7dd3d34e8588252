/*
 * Sends the account and password-recovery requests to the server and stores the logged-in user in
 * the application context. save copies a LoginInfo and a locally stored password into a Patient
 * held by AppContext. Every other method builds a JSON body and posts it with xUtils HttpUtils as
 * the single form field "ht" to a path under IConstants.addressV3. The asynchronous callback
 * parses the reply's "Result" object and reports it through an AsyncRequest, a DataHandler, a
 * toast or a dialog. One shared instance is reached through getInstance.
 */
package com.drateren.business;

import android.content.Context;
import android.util.Log;

import com.welsanex.pasm.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drateren.application.AppContext;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.user.pwdforget.AsyncRequest;
import com.drateren.util.Dialog;
import com.drateren.util.GetPhoneMeg;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.UIHelper;

import java.util.Date;

import model.Patient;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.CheckNetUtil;
import util.JSONUtils;
import util.MD5Utils;

public class LoginManager {
	private static Logger logger = LoggerFactory.getLogger(LoginManager.class);

	/**
	 * Builds the session Patient from the login reply and stores both it and the LoginInfo on
	 * AppContext, so later code reads the user from there; it always returns true.
	 */
	public static boolean save(LoginInfo newData) {

		SharePrefenceUtil util = new SharePrefenceUtil(
				AppContext.getInstance(), "mypassword");

		// The password is read from the "mypassword" preferences, so it is only present if another
		// part of the app wrote it under the key "pwd".
		String pwd = util.getString("pwd");

		Patient p = new Patient();
		p.setAccessToken(newData.getLoginToken());
		// Only a non-empty stored password is copied; with an empty one the patient's password is
		// left as Patient's default.
		if (!pwd.isEmpty()) {
			p.setPassword(pwd);
		}
		p.setLastRelationChangeTime("");
		p.setPatientId(newData.getUserID());
		p.getJsonTags();
		p.setCreatedRealtionTime(new Date());
		p.setStatus(0);

		// 写入用户资料
		AppContext.getInstance().setPatient(p);

		// The patient is stored before the current user, so both are in place when save returns.
		AppContext.getInstance().setCurrentUser(newData);
		return true;
	}

	/**
	 * Asks the server to send a reset-password CAPTCHA for the given login ID and hands the raw
	 * "Result" object to the request without looking at its status.
	 */
	public void sendCheckCodeForFindPwd(final AsyncRequest request,
			String userName) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("DeviceID", IConstants.DeviceID);
			jsonObj.put("LoginID", userName);

			String requestUrl = IConstants.addressV3+"/user/sendResetPasswordCAPTCHA";
			RequestParams params = new RequestParams();
			// The server reads the whole JSON body from the one "ht" field, so every method here
			// sends its fields through this parameter.
			params.addBodyParameter("ht", jsonObj.toString());

			HttpUtils http = new HttpUtils();
			// send returns at once; the callbacks run later, when the reply or error arrives.
			http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,requestUrl,params,
									new RequestCallBack<Object>() {
										@Override
										public void onSuccess(
												ResponseInfo<Object> responseInfo) {
											try {
												JSONObject outJson = new JSONObject(
														(String) responseInfo.result);
												// The first argument is always empty, and the Result
												// object is null if the reply has no "Result" key,
												// so the caller must check both the object and its
												// Status.
												request.RequestComplete("",
														outJson.optJSONObject("Result"));
											} catch (Exception e) {
												Log.e("dddd", e.toString());
											}
										}

										@Override
										public void onFailure(HttpException error,
												String msg) {
											Log.e("dddd", msg.toLowerCase());
											// Transport failures reach the caller with code 0 and
											// the library's message.
											request.RequestError("", 0, msg);
										}
									});
		} catch (Exception e) {
			// Errors while building the request are only printed, so in that case the request gets
			// neither callback.
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the list of available security questions, keyed only by device and application, with
	 * no login ID.
	 */
	public void getSecurityQuestion(final AsyncRequest request) {
		try {
			String requestUrl = IConstants.addressV3+"/user/getSecurityQuestionList";
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("DeviceID",IConstants.DeviceID);
			jsonObj.put("ApplicationID", IConstants.ApplicationID);
			RequestParams params = new RequestParams();
			params.addBodyParameter("ht", jsonObj.toString());
			HttpUtils http = new HttpUtils();
			http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
											requestUrl,params,new RequestCallBack<Object>() {
												@Override
												public void onSuccess(
														ResponseInfo<Object> responseInfo) {
													try {
														JSONObject outJson = new JSONObject(
																(String) responseInfo.result);
														request.RequestComplete("",
																outJson.optJSONObject("Result"));
													} catch (Exception e) {
														Log.e("dddd", e.toString());
													}
												}

												@Override
												public void onFailure(HttpException error,
														String msg) {
													request.RequestError("", 0, msg);
												}
											});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the password with a CAPTCHA from sendCheckCodeForFindPwd. The password goes out
	 * exactly as given, while resetPasswordByProtection and registerPatient digest it first.
	 */
	public void resetPassword(final AsyncRequest request, String userName,
			String checkCode, String password) {
		try {
			String requestUrl = IConstants.addressV3
					+ "/user/ResetPassword";

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("DeviceID", IConstants.DeviceID);
			jsonObj.put("LoginID", userName);
			jsonObj.put("CAPTCHA", checkCode);
			jsonObj.put("Password", password);

			RequestParams params = new RequestParams();
			params.addBodyParameter("ht", jsonObj.toString());

			HttpUtils http = new HttpUtils();
			http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
											requestUrl, params,
											new RequestCallBack<Object>() {
												@Override
												public void onSuccess(
														ResponseInfo<Object> responseInfo) {
													try {
														JSONObject outJson = new JSONObject(
																(String) responseInfo.result);
														request.RequestComplete("",
																outJson.optJSONObject("Result"));
													} catch (Exception e) {
														Log.e("dddd", e.toString());
													}
												}

												@Override
												public void onFailure(HttpException error,
														String msg) {
													Log.e("dddd", msg.toLowerCase());
													request.RequestError("", 0, msg);
												}
											});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the questions a given user has set; the context is kept so the callback can show a
	 * dialog on the UI.
	 */
	public void getUserSecurityQuestionList(final AsyncRequest request,
			String userName,final Context context) {

		try {
			String requestUrl = IConstants.addressV3
					+ "/user/getUserSecurityQuestionList";
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("DeviceID", IConstants.DeviceID);
			jsonObj.put("ApplicationID", IConstants.ApplicationID);
			jsonObj.put("LoginID", userName);

			RequestParams params = new RequestParams();
			params.addBodyParameter("ht", jsonObj.toString());

			HttpUtils http = new HttpUtils();
			http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
											requestUrl, params,
											new RequestCallBack<Object>() {
												@Override
												public void onSuccess(
														ResponseInfo<Object> responseInfo) {
													try {
														JSONObject outJson = new JSONObject(
																(String) responseInfo.result);
														String status = outJson.optJSONObject("Result").optString("Status");
														// Status "200" passes Result to the request, status
														// "2" shows the phone_protect_null dialog instead,
														// and any other status does nothing visible.
														if(status.equals("200")) {
														request.RequestComplete("",
																outJson.optJSONObject("Result"));
													} else if (status.equals("2")){
														Dialog.showDialogIcon(context, context.getResources().getText(R.string.phone_protect_null), null, R.drawable.funnyface);
													}
													} catch (Exception e) {
														Log.e("dddd", e.toString());
													}
												}

												@Override
												public void onFailure(HttpException error,
														String msg) {
													// On a transport failure this method only logs, and
													// the request is given no callback.
													Log.e("dddd", msg.toLowerCase());
												}
											});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the user's two security questions and answers, authenticated by the UserID and
	 * LoginToken from the given LoginInfo.
	 */
	public void modifyEncrypt(final Context context,final AsyncRequest request,LoginInfo user,
			String question1, String question2, String answer1,
			String answer2) {
		// Without a network it shows a toast and sends nothing, so the request gets no callback.
		if(!CheckNetUtil.checkNetWork(context)){
			UIHelper.showToast(context, R.string.network_unreached);
		}else{
		try {
			String requestUrl = IConstants.addressV3
					+ "/user/updateSecurityQuestion";

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("DeviceID", IConstants.DeviceID);
			jsonObj.put("ApplicationID", IConstants.ApplicationID);
			jsonObj.put("UserID", user.getUserID());
			jsonObj.put("LoginToken", user.getLoginToken());
			jsonObj.put("SecurityQuestion1", question1);
			// A null answer is sent as an empty string, and any other answer is replaced by its
			// digest, so the plain text never goes to the server.
			jsonObj.put("SecurityAnswer1",
					answer1 == null ? "" : MD5Utils.getStringDigest(answer1));
			jsonObj.put("SecurityQuestion2", question2);
			jsonObj.put("SecurityAnswer2",
					answer2 == null ? "" : MD5Utils.getStringDigest(answer2));

			RequestParams params = new RequestParams();
			params.addBodyParameter("ht", jsonObj.toString());

			HttpUtils http = new HttpUtils();
			http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
					requestUrl, params, new RequestCallBack<Object>() {
						@Override
						public void onSuccess(
								ResponseInfo<Object> responseInfo) {
							try {
								JSONObject outJson = new JSONObject(
										(String) responseInfo.result);
								// If "Result" is missing, optJSONObject returns null and the
								// NullPointerException is caught and logged below.
								String status = outJson.optJSONObject(
										"Result").optString("Status");
								if (status.equals("200")) {
									request.RequestComplete("",
											outJson.optJSONObject("Result"));
								} else if (status.equals("2")) {
									// For status "2" the server's own Message is shown as a toast
									// and the request is not told.
									UIHelper.showToast(
											context,
											outJson.optJSONObject(
													"Result").optString(
													"Message"));
								}
							} catch (Exception e) {
								Log.e("dddd", e.toString());
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							// A transport failure shows a fixed "save failed, retry later" message
							// and does not notify the request.
							UIHelper.showToast(
									context,
									"保存失败,请稍后重试！");
						}
					});
		}catch (Exception e) {
			e.printStackTrace();
			}
		} 

	}

	/**
	 * Resets the password by answering two security questions. The answers and the new password
	 * are sent as digests, which the server can only match if the answers were saved through
	 * modifyEncrypt with the same digest.
	 */
	public void resetPasswordByProtection(final AsyncRequest request,
			String userName, String newPassword, String q1Id, String answer1,
			String q2Id, String answer2) {

		try {
			String requestUrl = IConstants.addressV3
					+ "/user/resetPasswordBySecurityQuestion";
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("DeviceID", IConstants.DeviceID);
			jsonObj.put("ApplicationID", IConstants.ApplicationID);
			jsonObj.put("LoginID", userName);
			jsonObj.put("SecurityQuestion1", q1Id);
			jsonObj.put("SecurityAnswer1", MD5Utils.getStringDigest(answer1));
			jsonObj.put("SecurityQuestion2", q2Id);
			jsonObj.put("SecurityAnswer2", MD5Utils.getStringDigest(answer2));
			jsonObj.put("Password", MD5Utils.getStringDigest(newPassword));

			RequestParams params = new RequestParams();
			params.addBodyParameter("ht", jsonObj.toString());

			HttpUtils http = new HttpUtils();
			http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
											requestUrl, params,
											new RequestCallBack<Object>() {
												@Override
												public void onSuccess(
														ResponseInfo<Object> responseInfo) {
													try {
														JSONObject outJson = new JSONObject(
																(String) responseInfo.result);
														String status = outJson.optJSONObject("Result").optString("Status");
														// Both "200" and "112" call RequestComplete with the
														// Result object, so the caller must read its Status
														// to tell success from other outcomes.
														if(status.equals("200")) {
														request.RequestComplete("",
																outJson.optJSONObject("Result"));
														} else if (status.equals("2")){
															
														} else if (status.equals("112")){
															request.RequestComplete("",
																	outJson.optJSONObject("Result"));
														}
													} catch (Exception e) {
														Log.e("dddd", e.toString());
													}
												}

												@Override
												public void onFailure(HttpException error,
														String msg) {
													// Transport failures are only logged, and the
													// request is not told.
													Log.e("dddd", msg.toLowerCase());
												}
											});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The instance is created when LoginManagerHolder is first used, and class initialization runs
	 * once even with several threads calling at the same time.
	 */
	public static LoginManager getInstance() {
		return LoginManagerHolder.loginManager;
	}

	static class LoginManagerHolder {
		static LoginManager loginManager = new LoginManager();
	}

	/**
	 * The constructor is private, so getInstance is the only way to get a LoginManager.
	 */
	private LoginManager() {

	}

	/**
	 * 提交注册
	 */
	public void registerPatient(final Context context, final String password, final Boolean skipCheckCode, String checkCode, int q1, int q2,
			String q1Content, String q2Content, final String phone, final DataHandler<JSONObject> dataHandler) {
		// Registers a new account with the phone number as login ID and reports the result through
		// dataHandler as a code, a message and an optional Result object.
		try{
			// Offline registration reports code 10001 with the network_is_unreachable text and
			// sends nothing; a null dataHandler then gets no report.
			if (!CheckNetUtil.checkNetWork(context)) {
				if (dataHandler != null) {
					dataHandler.onData(10001, context.getString(R.string.network_is_unreachable), null);
				}
			} else {
				String requestUrl = IConstants.addressV3 + "/user/register";
				JSONObject jsonObj = new JSONObject();
				// Parameters are added through JSONUtils.addJSONParam, so how null values such as
				// a missing IMEI or push IDs are handled depends on that helper.
				JSONUtils.addJSONParam(jsonObj, "applicationID", IConstants.ApplicationID);
				JSONUtils.addJSONParam(jsonObj, "DeviceID", IConstants.DeviceID);
				JSONUtils.addJSONParam(jsonObj, "LoginID", phone);
				String md5Password = MD5Utils.getStringDigest(password);
				JSONUtils.addJSONParam(jsonObj, "Password", md5Password);
				JSONUtils.addJSONParam(jsonObj, "CAPTCHA", checkCode);
				JSONUtils.addJSONParam(jsonObj, "OSVersion", "android");
				JSONUtils.addJSONParam(jsonObj, "BaiduUserID", AppContext.getAppContext().getBaiduUserID());
				JSONUtils.addJSONParam(jsonObj, "BaiduChannelID", AppContext.getAppContext().getBaiduChanelID());
				JSONUtils.addJSONParam(jsonObj, "DeviceSN", GetPhoneMeg.getImei(context));
				JSONUtils.addJSONParam(jsonObj, "DeviceModel", GetPhoneMeg.getPhoneModel());
				// With skipCheckCode true, the question ids and the digests of the answers are
				// also sent. The CAPTCHA field is still filled from checkCode in either case.
				if (skipCheckCode) {
					JSONUtils.addJSONParam(jsonObj, "SecurityAnswer1", MD5Utils.getStringDigest(q1Content));
					JSONUtils.addJSONParam(jsonObj, "SecurityAnswer2", MD5Utils.getStringDigest(q2Content));
					JSONUtils.addJSONParam(jsonObj, "SecurityQuestion1", q1);
					JSONUtils.addJSONParam(jsonObj, "SecurityQuestion2", q2);
				}
				RequestParams params = new RequestParams();
				params.addBodyParameter("ht", jsonObj.toString());
				HttpUtils http = new HttpUtils();
				http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, requestUrl, params,
						new RequestCallBack<Object>() {
							@Override
							public void onSuccess(ResponseInfo<Object> responseInfo) {
								try {
									JSONObject outJson = new JSONObject((String) responseInfo.result);
									String status = outJson.optJSONObject("Result").optString("Status");
									// Status "200" reports code 200 with the Result object, and
									// "2" and "112" report their code with the message and no
									// data. Status "102" shows the message for 1000 ms instead of
									// calling dataHandler, and any other status is ignored.
									if (status.equals("200")) {
										String Message = outJson.optJSONObject("Result").optString("Message");
										dataHandler.onData(200, Message, outJson.optJSONObject("Result"));
									} else if (status.equals("2")) {
										dataHandler.onData(2, outJson.optJSONObject("Result").optString("Message"), null);
									} else if (status.equals("112")) {
										dataHandler.onData(112, outJson.optJSONObject("Result").optString("Message"), null);
									} else if (status.equals("102")) {
										String Message = outJson.optJSONObject("Result")
												.optString("Message");
										UIHelper.showToast(context, Message, 1000);
									}

								} catch (Exception e) {
									Log.e("dddd", e.toString());
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// Transport failures are only logged, so dataHandler receives no
								// call.
								Log.e("dddd", msg.toLowerCase());
							}
						});
			}
		} catch (Exception e) {
			// Any exception while building the request is logged under a fixed message, and
			// dataHandler is not called.
			Log.e("异常", "密保找回异常");
		}
	}
}
