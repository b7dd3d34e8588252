/*
 * Builds the settings screen: init binds the rows of activity_more and routes their clicks to
 * onClick, which opens sub-screens, clears caches or starts an update check. The update check
 * sends an UpdateAction carrying the installed version name through startThread. showOnPost later
 * reads the reply from the shared updatemodule field, and either toasts that the app is current or
 * hands the download URL and memo to UpdateManager. onResume shows or hides the account-only rows
 * each time the screen returns, based on login state and the sub-account pattern. The static
 * download helpers look for an installed browser from a fixed list of package names and open a URL
 * in it through an explicit component.
 */
package com.drateren.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.AppCommonService;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.update.UpdateAction;
import com.drateren.presistence.update.UpdateInfo;
import com.drateren.presistence.update.UpdateModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.ui.activity.mainactivity.PersonalCenterActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.DataCleanManager;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.UpdateManager;
import com.drateren.wiget.TextViewSizeDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetUpActivity extends BaseActivity {
    /**
     * Row views bound in init; onResume toggles rl_psw, rl_phone, rl_opinion and rl_passprotect,
     * so init must have run before the first onResume.
     */
    RelativeLayout rl_fix_aboutus;

    RelativeLayout rl_psw;
    TextView tv_update;
    RelativeLayout rl_check;
    RelativeLayout rl_gongneng;
    RelativeLayout rl_shengming;
    RelativeLayout rl_phone;
    RelativeLayout rl_clear_cache;
    /**
     * Set in init only when a user is logged in, otherwise it stays null.
     */
    LoginInfo info;
    TextView exit;
    RelativeLayout rl_changetextsize;
    /**
     * Shared between the check-update request in onClick and the reply handling in showOnPost; it
     * is created once in init so both work on the same instance.
     */
    UpdateModule updatemodule;
    RelativeLayout rl_opinion;
    RelativeLayout rl_passprotect;
    TextView  txtview_setprotect;
    @Override
    protected void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // init has to come after setContentView, because every findViewById in it looks up views
        // in the activity_more layout.
        init();

    }

    private void init(){
        if (isLogin()) {
            info = getUserInfo();
        }
        updatemodule = new UpdateModule();
        rl_fix_aboutus = (RelativeLayout)findViewById(R.id.rl_fix_aboutus);
        rl_clear_cache = (RelativeLayout)findViewById(R.id.rl_clear_cache);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        rl_gongneng = (RelativeLayout) findViewById(R.id.rl_gongneng);
        rl_shengming = (RelativeLayout) findViewById(R.id.rl_shengming);
        rl_psw = (RelativeLayout) findViewById(R.id.rl_psw);
        rl_opinion = (RelativeLayout) findViewById(R.id.rl_opinion);
        rl_changetextsize = (RelativeLayout) findViewById(R.id.rl_changetextsize);
        rl_passprotect = (RelativeLayout) findViewById(R.id.rl_passprotect);
        rl_phone = (RelativeLayout)findViewById(R.id.rl_phone);
        tv_update = (TextView)findViewById(R.id.about_textview_checkupdate);
        txtview_setprotect = (TextView)findViewById(R.id.txtview_setprotect);
        // These rows all go to this activity's onClick, which dispatches on the view id; the exit
        // button gets its own listener below.
        rl_clear_cache.setOnClickListener(this);
        rl_check.setOnClickListener(this);
        rl_gongneng.setOnClickListener(this);
        rl_fix_aboutus.setOnClickListener(this);
        rl_shengming.setOnClickListener(this);
        rl_psw.setOnClickListener(this);
        rl_opinion.setOnClickListener(this);
        rl_changetextsize.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_passprotect.setOnClickListener(this);
        exit = (TextView)findViewById(R.id.exit_button);
        exit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Logged-in path: wipe the USERINFO, HASCOMPLETE and score preference stores,
                // blank the message update time and history, then finish both the personal centre
                // and this screen so neither keeps showing the old account.
                if (isLogin()) {
                    SharePrefenceUtil su = new SharePrefenceUtil(getApplicationContext(), SharePrefenceUtil.USERINFO);
                    SharePrefenceUtil su1 = new SharePrefenceUtil(getApplicationContext(), SharePrefenceUtil.HASCOMPLETE);
                    SharePrefenceUtil sp = new SharePrefenceUtil(getApplicationContext(), "score");
                    if (sp != null) {
                        sp.clear();
                    }
                    su.clear();
                    su1.clear();
                    SharePrefenceUtil.getInstance().saveMessageUpdateTime("");
                    SharePrefenceUtil.getInstance().saveHistoryMessage("");
                    toast("退出成功");
                    // The messaging logout and the MainActivity refresh flag are set before the
                    // login screen opens, so MainActivity finds the flag already set when it is
                    // shown again.
                    AppCommonService.getInstance().logoutXGXMPP();
                    MainActivity.instance.setRefresh(true);
                    Intent intent = new Intent(SetUpActivity.this, LoginActivity.class);
                    startActivity(intent);
                    AppContext.HasLogin = false;
                    PersonalCenterActivity.instance.finish();
                    SetUpActivity.this.finish();
                } else {
                    Intent intent = new Intent(SetUpActivity.this, LoginActivity.class);
                    startActivity(intent);
                    AppContext.HasLogin = false;
                }
            }
        });

        // getVersionName can throw if the package lookup fails; the label then keeps its layout
        // text and the screen still opens.
        try{
            tv_update.setText("检查更新V" + getVersionName());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 判断是否子账号
     */
    public boolean isSubAccount(String subuserid) {
        // matches() has to cover the whole ID: eleven digits, a hyphen, then exactly one digit.
        // For example 12345678901-2 matches, while 12345678901 and 12345678901-23 do not.
        Pattern p = Pattern.compile("\\d{11}-\\d{1}");
        Matcher m = p.matcher(subuserid);
        return m.matches();
    }

    public String getVersionName() throws Exception {
        // 获取packagemanager实例
        PackageManager packageManager = getPackageManager();
        // 获取当前应用包的版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        // The result feeds both the check-update label set in init and the UpdateAction sent from
        // onClick.
        return packInfo.versionName;
    }
    @Override
    public void onClick(final View v){
        switch (v.getId()) {
            case R.id.rl_clear_cache:
                // Clears the external cache and the app databases with no confirmation and no
                // toast.
                DataCleanManager.cleanExternalCache(this);
                DataCleanManager.cleanDatabases(this);
                break;

            case R.id.rl_check:
                try{
                    // If the version lookup throws, the catch swallows it and no request is sent;
                    // otherwise the reply lands in updatemodule and is handled in showOnPost.
                    UpdateAction updateaction = new UpdateAction(getVersionName());
                    Presistence presistence = new Presistence(this);
                    startThread(updateaction, updatemodule, presistence);
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.rl_gongneng:
                Intent gongnengintent = new Intent(SetUpActivity.this, GongNengActivity.class);
                startActivity(gongnengintent);
                break;
            case R.id.rl_fix_aboutus:
                Intent aboutusintent = new Intent(SetUpActivity.this, AboutUsActivity.class);
                startActivity(aboutusintent);
                break;
            case R.id.rl_changetextsize:
                // The text-size choice is handled entirely inside TextViewSizeDialog.
                TextViewSizeDialog.creatAlertDialog(this);
                break;
            case R.id.rl_psw:
                Intent changepwdintent = new Intent(SetUpActivity.this,ChangePasswordActivity.class);
                startActivity(changepwdintent);
                break;
            case R.id.rl_phone:
                Intent identifyGetIntent=new Intent(SetUpActivity.this, IdentifyGetMobileActivity.class);
                startActivity(identifyGetIntent);
                break;
            case R.id.rl_passprotect:
                Intent passprotectIntent = new Intent(this,PwdProtectActivity.class);
                startActivity(passprotectIntent);
                break;
            case R.id.rl_opinion:
                Intent suggestionIntent = new Intent(SetUpActivity.this, AdviceListActivity.class);
                startActivity(suggestionIntent);
                break;
            case R.id.rl_shengming:
                Intent statementintent = new Intent(SetUpActivity.this, StatementActivity.class);
                startActivity(statementintent);
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackClick(View view) {

        finish();
    }

    @Override
    public void showOnPost() {
        // isReturn is cleared before the reply is used, so a later showOnPost call without a new
        // reply skips this block instead of toasting or prompting again.
        if(updatemodule.isReturn){
            updatemodule.isReturn = false;
            if(isSuccess(updatemodule)){
                final UpdateInfo myupdateinfo = updatemodule.updateinfo;
                // The comparison is exact and case-sensitive. Only the string False counts as up
                // to date, and any other value, for example false or True, goes to the update
                // prompt.
                if(myupdateinfo.getClientUpdate().equals("False")){
                    toast("当前是最新版本");
                }else{
                    final String appurl = myupdateinfo.getClientDownloadUrl();
                    final String updatemessage = myupdateinfo.ClientUpdateMemo;
                    // UpdateManager receives the download URL and the ClientUpdateMemo text and
                    // takes over the prompt from here.
                    UpdateManager mUpdateManager = new UpdateManager(this, appurl,updatemessage);
                    mUpdateManager.checkUpdateInfo();

                }
            }else{
                handleErrorMessage(updatemodule);
            }
        }
        // The base class runs its own post-response work after this screen has handled its module.
        super.showOnPost();
    }

    /**
     * Scans installed packages in the order getInstalledPackages returns them and opens the URL in
     * the first one whose name is one of the four checked packages. That list order decides which
     * one wins, not the order of the else-if chain. With none of them installed, the method
     * returns without opening anything. Any exception, such as startActivity failing to find the
     * target activity, is turned into a long toast.
     */
    public static void  download(Context context, String clientDownloadUrl){

        try {
            List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);

            for (int i = 0; i < list.size(); i++) {
                PackageInfo info = list.get(i);

                String packageName = info.packageName;

                if (packageName.equals("com.uc.browser")) {
                    showUCBrowser(context, clientDownloadUrl);
                    return;
                } else if (packageName.equals("com.tencent.mtt")) {
                    showQQBrowser(context, clientDownloadUrl);
                    return;
                } else if (packageName.equals("com.opera.mini.android")) {
                    showOperaBrowser(context, clientDownloadUrl);
                    return;
                } else if (packageName.equals("com.android.browser")) {
                    showGoogleBrower(context, clientDownloadUrl);
                    return;
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "请先下载安装QQ、欧朋或UC浏览器...", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 指定使用自带浏览器
     *
     * @param context
     * @param url
     */
    public static void showGoogleBrower(Context context, String url) {
        // The explicit class name sends the VIEW intent straight to the platform browser package
        // instead of letting the system pick a handler.
        Intent it = new Intent("android.intent.action.VIEW", Uri.parse(url));
        it.setClassName("com.android.browser",
                "com.android.browser.BrowserActivity");
        context.startActivity(it);
    }

    /**
     * 指定使用UC浏览器
     *
     * @param context
     * @param url
     */
    public static void showUCBrowser(Context context, String url) {
        // This helper and the two after it build the same VIEW intent with the DEFAULT category
        // and the URL as data; they differ only in the fixed package and activity class.
        Intent intent = new Intent();
        intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 指定使用QQ浏览器
     *
     * @param context
     * @param url
     */
    public static void showQQBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 指定使用Opera浏览器
     *
     * @param context
     * @param url
     */
    public static void showOperaBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName("com.opera.mini.android",
                "com.opera.mini.android.Browser");
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    protected void onResume(){
        // This runs before super.onResume. Users whose ID passes isSubAccount lose the password
        // row. The logged-out branch hides rl_passprotect, and the logged-in branch shows it.
        if (isLogin()) {
            if (isSubAccount((getUserInfo().getUserID()))) {
                rl_psw.setVisibility(View.GONE);
            } else {
                rl_psw.setVisibility(View.VISIBLE);
            }
            rl_phone.setVisibility(View.VISIBLE);
            rl_opinion.setVisibility(View.VISIBLE);
            rl_passprotect.setVisibility(View.VISIBLE);
            exit.setText("退出当前登录账号");
        } else {
            rl_phone.setVisibility(View.GONE);
            rl_opinion.setVisibility(View.GONE);
            rl_psw.setVisibility(View.GONE);
            rl_passprotect.setVisibility(View.GONE);
            exit.setText("登录");

        }
        super.onResume();
        // The protection label depends only on the stored ISPROTECTING flag and is refreshed on
        // every resume: false shows the noseting string, and true shows notify.
        boolean ispro = SharePrefenceUtil.getInstance().getBoolean(IConstants.ISPROTECTING);
        if(ispro==false){
            // findViewById returns null when the layout has no view with that id, so the label is
            // set only if it was found in init.
            if(txtview_setprotect!=null){
                txtview_setprotect.setText(R.string.noseting);
            }
        }else{
            if(txtview_setprotect!=null){
                txtview_setprotect.setText(R.string.notify);
            }
        }
    }
}
