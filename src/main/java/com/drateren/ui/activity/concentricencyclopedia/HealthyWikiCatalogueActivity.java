/*
 * Presents a fixed table of contents and opens the chosen entry in ArticleWebViewActivity.
 * onCreate inflates the layout, then init looks up fourteen text labels and fourteen row layouts
 * and registers this activity as the click listener on all twenty-eight views. onClick maps each
 * row and its label to the same pair of extras: an asset HTML path and a "book" key from "1" to
 * "14". The article screen uses that key to pick a chapter heading and the text to read aloud. The
 * layout must contain every id looked up here, because init calls setOnClickListener on each
 * result without a null check.
 */
package com.drateren.ui.activity.concentricencyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.ArticleWebViewActivity;
import com.drateren.ui.activity.mainactivity.BaseActivity;

public class HealthyWikiCatalogueActivity extends BaseActivity {
    /**
     * Entry labels in catalogue order, from the qianyan entry through the thirteenth article; each
     * label is clickable as well as its row.
     */
    TextView tv_qianyan,tv_articleone,tv_articletwo,tv_articlethree,tv_articlefour,tv_articlefive,tv_articlesix,tv_articleseven,tv_articleeight,tv_articlenine,tv_articleten,tv_articleeleven,tv_articletwelve,article_thirteen;
    /**
     * Row containers for the same fourteen entries; a tap anywhere on a row is handled exactly
     * like a tap on its label.
     */
    RelativeLayout rl_qianyan,rl_articleone,rl_articletwo,rl_articlethree,rl_articlefour,rl_articlefive,rl_articlesix,rl_articleseven,rl_articleeight,rl_articlenine,rl_articleten,rl_articleneleven,rl_articletwelve,rl_articlethirteen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init runs, because every findViewById call there searches
        // this content view.
        setContentView(R.layout.healthywikicatalogueactivity);
        init();
    }



    /**
     * Each case pairs a row id with its label id by fall-through, so both open the same page. The
     * book key runs one ahead of the article number: qianyan sends "1", article_one sends "2", and
     * so on, so tapping rl_articlefour opens book5.html with key "5". A view id with no case does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_qianyan:
            case R.id.qianyan:
                // Every branch builds a new explicit intent to the article screen. The path extra
                // is loaded directly into that screen's WebView, and the book extra selects the
                // heading and read-aloud text there.
                Intent intent = new Intent(this,ArticleWebViewActivity.class);
                intent.putExtra("path","file:///android_asset/book/book1.html");
                // The key is sent as a String because the article screen reads it with
                // getStringExtra and compares it with equals. An int extra would come back as null
                // there and match none of its branches.
                intent.putExtra("book", "1");
                startActivity(intent);
                break;
            case R.id.rl_articleone:
            case R.id.article_one:
                Intent intent2 = new Intent(this,ArticleWebViewActivity.class);
                intent2.putExtra("path","file:///android_asset/book/book2.html");
                intent2.putExtra("book", "2");
                startActivity(intent2);
                break;
            case R.id.rl_articletwo:
            case R.id.article_two:
                Intent intent3 = new Intent(this,ArticleWebViewActivity.class);
                intent3.putExtra("path","file:///android_asset/book/book3.html");
                intent3.putExtra("book", "3");
                startActivity(intent3);
                break;
            case R.id.rl_articlethree:
            case R.id.article_three:
                Intent intent4 = new Intent(this,ArticleWebViewActivity.class);
                intent4.putExtra("path","file:///android_asset/book/book4.html");
                intent4.putExtra("book", "4");
                startActivity(intent4);
                break;
            case R.id.rl_articlefour:
            case R.id.article_four:
                Intent intent5 = new Intent(this,ArticleWebViewActivity.class);
                intent5.putExtra("path","file:///android_asset/book/book5.html");
                intent5.putExtra("book", "5");
                startActivity(intent5);
                break;
            case R.id.rl_articlefive:
            case R.id.article_five:
                Intent intent6= new Intent(this,ArticleWebViewActivity.class);
                intent6.putExtra("path","file:///android_asset/book/book6.html");
                intent6.putExtra("book", "6");
                startActivity(intent6);
                break;
            case R.id.rl_articlesix:
            case R.id.article_six:
                Intent intent7 = new Intent(this,ArticleWebViewActivity.class);
                intent7.putExtra("path","file:///android_asset/book/book7.html");
                intent7.putExtra("book", "7");
                startActivity(intent7);
                break;
            case R.id.rl_articleseven:
            case R.id.article_seven:
                Intent intent8 = new Intent(this,ArticleWebViewActivity.class);
                intent8.putExtra("path","file:///android_asset/book/book8.html");
                intent8.putExtra("book", "8");
                startActivity(intent8);
                break;
            case R.id.rl_articleeight:
            case R.id.article_eight:
                Intent intent9 = new Intent(this,ArticleWebViewActivity.class);
                intent9.putExtra("path", "file:///android_asset/book/book9.html");
                intent9.putExtra("book", "9");
                startActivity(intent9);
                break;
            case R.id.rl_articlenine:
            case R.id.article_nine:
                Intent intent10 = new Intent(this,ArticleWebViewActivity.class);
                intent10.putExtra("path","file:///android_asset/book/book10.html");
                intent10.putExtra("book", "10");
                startActivity(intent10);
                break;
            case R.id.rl_articleten:
            case R.id.article_ten:
                Intent intent11=new Intent(this,ArticleWebViewActivity.class);
                intent11.putExtra("path","file:///android_asset/book/book11.html");
                intent11.putExtra("book", "11");
                startActivity(intent11);
                break;
            case R.id.rl_articleneleven:
            case R.id.article_eleven:
                Intent intent12=new Intent(this,ArticleWebViewActivity.class);
                intent12.putExtra("path","file:///android_asset/book/book12.html");
                intent12.putExtra("book", "12");
                startActivity(intent12);
                break;
            case R.id.rl_articletwelve:
            case R.id.article_twelve:
                Intent intent13= new Intent(this,ArticleWebViewActivity.class);
                intent13.putExtra("path","file:///android_asset/book/book13.html");
                intent13.putExtra("book", "13");
                startActivity(intent13);
                break;
            // The last entry breaks the bookN.html naming: it loads fulu.html but still sends key
            // "14", which the article screen titles as the appendix.
            case R.id.rl_articlethirteen:
            case R.id.article_thirteen:
                Intent intent14=new Intent(this,ArticleWebViewActivity.class);
                intent14.putExtra("path","file:///android_asset/book/fulu.html");
                intent14.putExtra("book", "14");
                startActivity(intent14);
                break;
        }
    }

    /**
     * Looks up all twenty-eight views and registers this activity on each, labels first and then
     * rows. The view fields are filled only here, so any code that reads them must run after
     * onCreate has called init.
     */
    private void init() {
        tv_qianyan=(TextView)findViewById(R.id.qianyan);
        tv_articleone=(TextView)findViewById(R.id.article_one);
        tv_articletwo=(TextView)findViewById(R.id.article_two);
        tv_articlethree=(TextView)findViewById(R.id.article_three);
        tv_articlefour=(TextView)findViewById(R.id.article_four);
        tv_articlefive=(TextView)findViewById(R.id.article_five);
        tv_articlesix=(TextView)findViewById(R.id.article_six);
        tv_articleseven=(TextView)findViewById(R.id.article_seven);
        tv_articleeight=(TextView)findViewById(R.id.article_eight);
        tv_articlenine=(TextView)findViewById(R.id.article_nine);
        tv_articleten=(TextView)findViewById(R.id.article_ten);
        tv_articleeleven=(TextView)findViewById(R.id.article_eleven);
        tv_articletwelve=(TextView)findViewById(R.id.article_twelve);
        article_thirteen=(TextView)findViewById(R.id.article_thirteen);

        // Row ids follow the same order as the labels; rl_articleneleven is the row that onClick
        // pairs with article_eleven.
        rl_qianyan=(RelativeLayout)findViewById(R.id.rl_qianyan);
        rl_articleone=(RelativeLayout)findViewById(R.id.rl_articleone);
        rl_articletwo=(RelativeLayout)findViewById(R.id.rl_articletwo);
        rl_articlethree=(RelativeLayout)findViewById(R.id.rl_articlethree);
        rl_articlefour=(RelativeLayout)findViewById(R.id.rl_articlefour);
        rl_articlefive=(RelativeLayout)findViewById(R.id.rl_articlefive);
        rl_articlesix=(RelativeLayout)findViewById(R.id.rl_articlesix);
        rl_articleseven=(RelativeLayout)findViewById(R.id.rl_articleseven);
        rl_articleeight=(RelativeLayout)findViewById(R.id.rl_articleeight);
        rl_articlenine=(RelativeLayout)findViewById(R.id.rl_articlenine);
        rl_articleten=(RelativeLayout)findViewById(R.id.rl_articleten);
        rl_articleneleven=(RelativeLayout)findViewById(R.id.rl_articleneleven);
        rl_articletwelve=(RelativeLayout)findViewById(R.id.rl_articletwelve);
        rl_articlethirteen=(RelativeLayout)findViewById(R.id.rl_articlethirteen);

        // Passing this works because the activity itself is the View.OnClickListener, so every
        // click lands in onClick above.
        tv_qianyan.setOnClickListener(this);
        tv_articleone.setOnClickListener(this);
        tv_articletwo.setOnClickListener(this);
        tv_articlethree.setOnClickListener(this);
        tv_articlefour.setOnClickListener(this);
        tv_articlefive.setOnClickListener(this);
        tv_articlesix.setOnClickListener(this);
        tv_articleseven.setOnClickListener(this);
        tv_articleeight.setOnClickListener(this);
        tv_articlenine.setOnClickListener(this);
        tv_articleten.setOnClickListener(this);
        tv_articleeleven.setOnClickListener(this);
        tv_articletwelve.setOnClickListener(this);
        article_thirteen.setOnClickListener(this);

        // Rows get the same listener, so the whole row area is a tap target and not only its text.
        rl_qianyan.setOnClickListener(this);
        rl_articleone.setOnClickListener(this);
        rl_articletwo.setOnClickListener(this);
        rl_articlethree.setOnClickListener(this);
        rl_articlefour.setOnClickListener(this);
        rl_articlefive.setOnClickListener(this);
        rl_articlesix.setOnClickListener(this);
        rl_articleseven.setOnClickListener(this);
        rl_articleeight.setOnClickListener(this);
        rl_articlenine.setOnClickListener(this);
        rl_articleten.setOnClickListener(this);
        rl_articleneleven.setOnClickListener(this);
        rl_articletwelve.setOnClickListener(this);
        rl_articlethirteen.setOnClickListener(this);
    }

    /**
     * The back control just finishes this screen; no state needs to be saved.
     */
    @Override
    public void onBackClick(View view) {
        finish();
    }
}
