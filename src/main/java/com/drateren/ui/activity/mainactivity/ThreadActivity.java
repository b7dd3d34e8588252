/*
 * Abstract base for activities that run network actions in the background and receive results
 * through showOnPost. Subclasses decide how threads start, and this class supplies the shared
 * helpers: a reused toast, status-code checks, and error handling that shows a logout dialog for
 * lost-login codes. It also reads login and family info from preferences and hides the keyboard
 * when the user touches outside the focused input.
 */
package com.drateren.ui.activity.mainactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.AppCommonService;
import com.drateren.network.AbsAction;
import com.drateren.network.AbsModule;
import com.drateren.network.ErrorModule;
import com.drateren.network.HttpTask;
import com.drateren.network.IOHttpTask;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.share.CreateFamily;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.HideSoftInput;
import com.drateren.util.SharePrefenceUtil;

import java.util.HashMap;

public abstract class ThreadActivity extends FragmentActivity{



    /**
     * One Toast is reused, so a new message replaces the one on screen instead of waiting behind
     * it.
     */
    public Toast toast;

    private boolean isAllowBack = true;

	public abstract void showOnPost();

    public abstract void startThread(AbsAction action,AbsModule module,HttpTask httpTask);

    public abstract void startIOThread(AbsAction action,AbsModule module,IOHttpTask httpTask);


    /**
     * 打印错误的提示的信息
     * @param result
     */
    public void toastErrorMessage(HashMap<String, AbsModule> result) {
        // The error text is read from the map entry under key "1", which must be an ErrorModule.
        if(toast ==null)
            toast =Toast.makeText(ThreadActivity.this, ((ErrorModule)result.get("1")).errorMessage, Toast.LENGTH_SHORT);
        else {
            toast.setText(((ErrorModule)result.get("1")).errorMessage);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void toast(CharSequence text){
        if(toast ==null)
            toast =Toast.makeText(ThreadActivity.this, text, Toast.LENGTH_SHORT);
        else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }

    /**
     * 获取logintoken
     */
    public String getLoginToken(){
        SharePrefenceUtil su=new SharePrefenceUtil(this,SharePrefenceUtil.USERINFO);
        return su.getLoginToken();

    }

    /**
     * 容易的成功的状态码
     * @param module
     * @return
     */
    public boolean isSuccess(AbsModule module){
        // Only the status string "200" counts as success.
        return module.status.equals("200");
    }



    /**
     * 容易返回的失去登陆的状态码
     * @param module
     * @return
     */
    public boolean isLoseLogin(AbsModule module){
        // These are the same two codes that make handleErrorMessage show the logout dialog.
        return module.status.equals("105") || module.status.equals("108");
    }



    public void FirstIntentToLogin(){
        Intent intent=new Intent(this,LoginActivity.class);
        intent.putExtra(IConstants.LOGIN, true);
        startActivity(intent);

    }

    /**
     * 处理错误的消息  105 108 单独处理
     * @param module
     */
    public void handleErrorMessage(AbsModule module){
        // 106 shows only a toast; 105 and 108 show a toast and then the logout dialog; 801 shows
        // nothing; any other status shows a toast.
        if(module.status.equals("106")){
            toast(module.message);
        }else if(module.status.equals("105") || module.status.equals("108")){
            toast(module.message);
            showDialog();
        }else if(module.status.equals("801")){
            // 801 不提示
        }else{

            toast(module.message);
        }
    }

    /**
     * 105 108 警告提示是否退出 退出就进入 LOGIN界面
     */
    private void showDialog(){
        // The dialog is built on the activity held by AppContext rather than on this one, and it
        // cannot be closed by touching outside it; the exit button is the only way out.
        final Context context = AppContext.getAppContext().getCommonactivty();
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.popwindow_dialog_notify, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        textView.setTextSize(18);
        textView.setText(R.string.kickout);
        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(context.getResources().getColor(R.color.font434343));
        final Button button = (Button) view.findViewById(R.id.btn_right);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button btn_right = (Button) view.findViewById(R.id.btn_right);
        btn_right.setText(R.string.exit);
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // Stored login data is cleared before LoginActivity starts, so the login
                    // screen opens with no session.
                    loginout();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra(IConstants.LOGIN, true);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * 账号挤出的退出
     */
    private void loginout(){
        // Clears the user-info, completion and score preference files, empties the saved message
        // time and history, logs out of XMPP, flags MainActivity to refresh, marks the app as
        // logged out and finishes the common activity.
        SharePrefenceUtil su = new SharePrefenceUtil(getApplicationContext(), SharePrefenceUtil.USERINFO);
        SharePrefenceUtil su1 = new SharePrefenceUtil(getApplicationContext(), SharePrefenceUtil.HASCOMPLETE);
        SharePrefenceUtil sp = new SharePrefenceUtil(getApplicationContext(), "score");
        if(sp !=null) sp.clear();
        su.clear();
        su1.clear();
        SharePrefenceUtil.getInstance().saveMessageUpdateTime("");
        SharePrefenceUtil.getInstance().saveHistoryMessage("");
        AppCommonService.getInstance().logoutXGXMPP();
        MainActivity.instance.setRefresh(true);
        AppContext.HasLogin = false;
        AppContext.getAppContext().getCommonactivty().finish();
    }



    /**
     * 获取登陆信息
     * @return
     */
    public LoginInfo getUserInfo(){
        SharePrefenceUtil su = new SharePrefenceUtil(this,SharePrefenceUtil.USERINFO);
        return su.getUserInfo();
    }

    public CreateFamily getFamilyInfo(){
        SharePrefenceUtil su = new SharePrefenceUtil(this,SharePrefenceUtil.FAMILYACCOUNT);
        return su.getFamilyinfo();

    }


    public boolean isLogin(){
        // Logged in means the stored login token is not empty.
        return !getLoginToken().equals("");
    }


    /**
     * 使用登陆验证跳转页面
     * @return
     */
    public boolean isNotUseIntentLogin(){
        // When not logged in, this opens LoginActivity and returns false so the caller can stop.
        boolean isLogin = true;
        if(!isLogin()){
            Intent intent = new Intent(ThreadActivity.this,LoginActivity.class);
            startActivity(intent);
            isLogin = false;
        }
        return isLogin;
    }

    public void toLogin(){
        Intent intent = new Intent(ThreadActivity.this,LoginActivity.class);
        startActivity(intent);
    }

    /*
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN; the event is always passed on to super, so the touch still
        // reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (HideSoftInput.isShouldHideInput(v, ev)) {
                HideSoftInput.hideSoftInput(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }



}
