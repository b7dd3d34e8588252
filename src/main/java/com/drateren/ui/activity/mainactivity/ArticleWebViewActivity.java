/*
 * Displays one chapter page in a WebView and prepares that chapter's full text for reading aloud.
 * The "path" extra is loaded as given. The "book" extra, "1" to "14", picks the heading and the
 * string resource that setTTStext hands to the TtsListener, which also handles the play, pause and
 * resume buttons. The catalogue screen is one sender of both extras.
 */
package com.drateren.ui.activity.mainactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUtility;
import com.welsanex.pasm.R;
import com.drateren.listener.TtsListener;

public class ArticleWebViewActivity extends BaseActivity {
    WebView webview;
    String path;
    TextView title,contenttitle;
    Button play,pause,tvcontinue;
    TtsListener ttsListener;
    public static boolean isOrder=false;
    boolean STARTSOUND=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articlewebviewactivity);
        init();
    }

    private void init() {
        path=getIntent().getStringExtra("path");
        contenttitle=(TextView) findViewById(R.id.contenttitle);
        title=(TextView)findViewById(R.id.detail_title);
        webview=(WebView)findViewById(R.id.webview);
        play=(Button) findViewById(R.id.tts_play);
        pause=(Button)findViewById(R.id.tts_pause);
        tvcontinue=(Button) findViewById(R.id.tts_resume);
        // The listener must exist before setTTStext runs at the end of init, because each branch
        // there calls setTotalText on it.
        ttsListener=new TtsListener(this,play,pause,tvcontinue);
        // The three buttons go straight to the speech listener, which is why this activity's own
        // onClick stays empty.
        play.setOnClickListener(ttsListener);
        pause.setOnClickListener(ttsListener);
        tvcontinue.setOnClickListener(ttsListener);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(path);
        setTTStext();
    }

    /**
     * Compares the book extra with each key in turn. Keys "1" to "13" get the matching chapter
     * heading and bookN text, and "14" gets the appendix heading. A missing or unknown key matches
     * nothing, because "1".equals(null) is false, so the heading is left as it was and the
     * listener gets no text.
     */
    private void setTTStext() {
        if("1".equals(getIntent().getStringExtra("book"))){
            title.setText("第一章");
            ttsListener.setTotalText(getResources().getString(R.string.book1));

        }else if("2".equals(getIntent().getStringExtra("book"))){
            title.setText("第二章");
            ttsListener.setTotalText(getResources().getString(R.string.book2));

        }else if("3".equals(getIntent().getStringExtra("book"))){
            title.setText("第三章");
            ttsListener.setTotalText(getResources().getString(R.string.book3));

        }else if("4".equals(getIntent().getStringExtra("book"))){
            title.setText("第四章");
            ttsListener.setTotalText(getResources().getString(R.string.book4));

        }else if("5".equals(getIntent().getStringExtra("book"))){
            title.setText("第五章");
            ttsListener.setTotalText(getResources().getString(R.string.book5));

        }else if("6".equals(getIntent().getStringExtra("book"))){
            title.setText("第六章");
            ttsListener.setTotalText(getResources().getString(R.string.book6));

        }else if("7".equals(getIntent().getStringExtra("book"))){
            title.setText("第七章");
            ttsListener.setTotalText(getResources().getString(R.string.book7));

        }else if("8".equals(getIntent().getStringExtra("book"))){
            title.setText("第八章");
            ttsListener.setTotalText(getResources().getString(R.string.book8));

        }else if("9".equals(getIntent().getStringExtra("book"))){
            title.setText("第九章");
            ttsListener.setTotalText(getResources().getString(R.string.book9));

        }else if("10".equals(getIntent().getStringExtra("book"))){
            title.setText("第十章");
            ttsListener.setTotalText(getResources().getString(R.string.book10));

        }else if("11".equals(getIntent().getStringExtra("book"))){
            title.setText("第十一章");
            ttsListener.setTotalText(getResources().getString(R.string.book11));

        }else if("12".equals(getIntent().getStringExtra("book"))){
            title.setText("第十二章");
            ttsListener.setTotalText(getResources().getString(R.string.book12));

        }else if("13".equals(getIntent().getStringExtra("book"))){
            title.setText("第十三章");
            ttsListener.setTotalText(getResources().getString(R.string.book13));

        }else if("14".equals(getIntent().getStringExtra("book"))){
            title.setText("附录");
            ttsListener.setTotalText(getResources().getString(R.string.book14));

        }
    }



    @Override
    public void onClick(View v) {

    }






    private void setOrder(boolean isorder) {
        getCacheMap().put("isOrder",isorder);
    }
    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Lets the speech listener release its resources before the activity is torn down; the
        // null check covers a destroy that happens before init has run.
        if(ttsListener!=null){
            ttsListener.onDestroy();
        }

        super.onDestroy();
    }
}
