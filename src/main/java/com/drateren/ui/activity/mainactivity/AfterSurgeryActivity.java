/*
 * Shows a post-operation page with its audio track, both taken from a zip package kept under the
 * pasm folder on external storage. The "filename" extra names the package, and dropping its last
 * four characters gives the folder and base name: "care.zip" leads to pasm/care/care.html and
 * pasm/care/care.amr. If that HTML already exists, getSDfile loads it at once. Otherwise MyTask
 * downloads the package into shuhou, unzips it and loads the same two files. The player mp and the
 * isPaused flag are shared by the buttons and the pause and destroy steps.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUtility;
import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.listener.TtsListener;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.FileUtils;
import com.drateren.util.ProgressDialog;
import com.drateren.util.ZipUtil;
import com.drateren.util.downloadUtil;

import java.io.File;

public class AfterSurgeryActivity extends BaseActivity {
    WebView webview;
    String path = "", myurl = "file:///android_asset/postoperation/", thefilename;
    Button play, pause, tvcontinue;
    /**
     * Null until a page has been loaded and MediaPlayer.create has succeeded; every use below
     * checks it for null first.
     */
    MediaPlayer mp;
    private boolean isPaused = false;
    TextView tv_login_immediately;
    ImageView iv_shut_window;
    RelativeLayout rl_yellow_window;
    TtsListener ttsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aftersurgeryactivity);
        File fi = new File(Environment.getExternalStorageDirectory() + "/pasm");//sdcard目录下pasm这一个文件夹用来存放我们下载到手机上的文件
        if (!fi.exists()) {
            fi.mkdir();
        }
        init();
    }

    private void init() {
        // The extra must be present and at least four characters long, or each substring(0, length
        // - 4) below throws.
        thefilename = getIntent().getStringExtra("filename");
        play = (Button) findViewById(R.id.tts_play);
        pause = (Button) findViewById(R.id.tts_pause);
        tvcontinue = (Button) findViewById(R.id.tts_resume);
        // The listener receives the three buttons, but the lines below register this activity on
        // them afterwards, so taps reach onClick here and not the listener.
        ttsListener = new TtsListener(this, play, pause, tvcontinue);
        tv_login_immediately = (TextView) findViewById(R.id.tv_login_immediately);
        iv_shut_window = (ImageView) findViewById(R.id.iv_shut_window);
        rl_yellow_window = (RelativeLayout) findViewById(R.id.rl_yellow_window);
        FileUtils fileUtils = new FileUtils();
        String unzipfilename = thefilename.substring(0, thefilename.length() - 4);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new WebChromeClient());
        play.setOnClickListener(this);
        pause.setOnClickListener(this);
        tvcontinue.setOnClickListener(this);
        tv_login_immediately.setOnClickListener(this);
        iv_shut_window.setOnClickListener(this);
        // The extracted HTML file serves as the cache test: a package downloaded and unzipped
        // earlier is reused with no network access.
        if (fileUtils.isFileExist("pasm/" + unzipfilename + "/" + unzipfilename + ".html")) {
            getSDfile();
        } else {
            new MyTask().execute();
        }
    }


    // 下载并解压资料包，完成后加载页面和音频
    class MyTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object... arg0) {
            boolean success = false;
            // Downloads from the configured base URL plus the file name into the shuhou folder;
            // downfile returns 0 only when both the download and the unzip succeed.
            int result = downfile(IConstants.aftersurgerypath + thefilename, "shuhou", thefilename);
            if (result == 0) {
                success = true;
            } else {
                success = false;
            }

            return success ? "success" : "faile";
        }

        @Override
        protected void onPostExecute(Object obj) {
            String sdpath;
            // The page load and player creation share one try block, so an exception is printed
            // and leaves mp as it was. If the .amr file cannot be opened, MediaPlayer.create
            // returns null and the play button later shows the no-audio toast.
            if (obj.equals("success")) {
                String unzipfilename = thefilename.substring(0, thefilename.length() - 4);
                sdpath = "file://" + Environment.getExternalStorageDirectory() + "/pasm/" + unzipfilename + "/" + unzipfilename + ".html";
                String voicepath = "file://" + Environment.getExternalStorageDirectory() + "/pasm/" + unzipfilename + "/" + unzipfilename + ".amr";

                Uri uri = Uri.parse(voicepath);
                try {
                    Thread.sleep(500);
                    pd.dismiss();
                    webview.loadUrl(sdpath);
                    mp = MediaPlayer.create(getApplicationContext(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // On failure the page stays blank and mp stays null, so a later tap on play
                // reports that there is no audio.
                pd.dismiss();
                toast(getString(R.string.get_faile));
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download starts. Because of
            // setCanceledOnTouchOutside(true), the user can dismiss the dialog by tapping outside
            // it while the task keeps running.
            pd = ProgressDialog.createDialog(AfterSurgeryActivity.this);
            pd.setCanceledOnTouchOutside(true);
            pd.setMessage("努力加载中...");
            pd.show();
            super.onPreExecute();
        }
    }


    /**
     * Unzips only when downFile returns 0 or 1. Returns 1 when the download fails or unzipping throws.
     */
    private int downfile(String downurl, String filenamepath, String thefilename) {
        int status = 0;
        downloadUtil downloadutil = new downloadUtil();
        int result = downloadutil.downFile(downurl, filenamepath, thefilename);
        if (result == 0|| result == 1) {


            //解压等操作
            String thisname = thefilename.substring(0, thefilename.length() - 4);
            // This path hardcodes shuhou, so it matches the download only when filenamepath is
            // "shuhou", as MyTask passes. Extraction goes into pasm/name, the folder that init
            // checks.
            String sdcardpath = Environment.getExternalStorageDirectory() + "/shuhou/" + thefilename;
            String outPathString = Environment.getExternalStorageDirectory() + "/pasm/" + thisname + "";
            try {
                ZipUtil.UnZipFolder(sdcardpath, outPathString);
            } catch (Exception e) {
                e.printStackTrace();
                status = 1;
            }

        } else {
            status = 1;
        }
        return status;
    }

    //加载sd卡中已解压的页面和音频
    private void getSDfile() {
        String sdpath, voicepath;
        String unzipfilename = thefilename.substring(0, thefilename.length() - 4);
        sdpath = "file://" + Environment.getExternalStorageDirectory() + "/pasm/" + unzipfilename + "/" + unzipfilename + ".html";
        voicepath = "file://" + Environment.getExternalStorageDirectory() + "/pasm/" + unzipfilename + "/" + unzipfilename + ".amr";
        Uri uri = Uri.parse(voicepath);
        try {
            // When no download task has run, pd may never have been created, hence the null check.
            if (pd != null) {
                pd.dismiss();
            }
            webview.loadUrl(sdpath);
            mp = MediaPlayer.create(getApplicationContext(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts from the current position and swaps the visible controls so that only pause
            // is shown.
            case R.id.tts_play:
                try {
                    if (mp != null) {
                        mp.start();
                        play.setVisibility(View.GONE);
                        pause.setVisibility(View.VISIBLE);
                        tvcontinue.setVisibility(View.GONE);
                    }else{
                        toast("暂无音频");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tts_pause:
                if (mp != null) {
                    // The pause button toggles. The first tap pauses and shows the soundenable
                    // background, the next tap resumes and shows sounddisable, with isPaused
                    // tracking which tap comes next.
                    if (!isPaused) {
                        mp.pause();
                        isPaused = true;
                        pause.setBackgroundResource(R.drawable.soundenable);
                    } else if (isPaused) {
                        mp.start();
                        isPaused = false;
                        pause.setBackgroundResource(R.drawable.sounddisable);
                    }
                }
                break;
            case R.id.tv_login_immediately:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.iv_shut_window:
                rl_yellow_window.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from LoginActivity after logging in hides the
        // prompt. Closing the prompt with iv_shut_window lasts only until the next resume while
        // logged out.
        if (AppContext.HasLogin) {
            rl_yellow_window.setVisibility(View.GONE);
        } else {
            rl_yellow_window.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        // Audio is paused when leaving the screen, and the pause control shows it paused. onResume
        // does not restart it.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            isPaused = true;
            pause.setBackgroundResource(R.drawable.soundenable);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech listener, and stops and releases the player, before the activity goes
        // away.
        if (ttsListener != null) {
            ttsListener.onDestroy();
        }
        if (mp != null) {
            mp.stop();
            mp.release();
        }

        super.onDestroy();
    }

}
