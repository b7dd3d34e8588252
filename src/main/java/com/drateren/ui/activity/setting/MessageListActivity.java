/*
 * Lists the history messages returned by SharePrefenceUtil and opens MessageInfoActivity for a
 * tapped entry, passing that Message as an extra. A null or empty history shows the tip text
 * instead of the list. The clean-up text empties both the list held here and the saved history.
 */
package com.drateren.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.adapter.MessageListAdapter;
import com.drateren.moudle.Message;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.SharePrefenceUtil;

import java.util.List;

public class MessageListActivity extends BaseActivity{
    ListView listView;
    List<Message> list;
    MessageListAdapter adapter;
    TextView cleanUpTv,tip;
    LoginInfo info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        init();
    }

    private void init(){
        cleanUpTv = (TextView)findViewById(R.id.tv_clean_up);
        tip = (TextView)findViewById(R.id.tip);
        info = getUserInfo();
        listView = (ListView)findViewById(R.id.list_message);
        list = SharePrefenceUtil.getInstance().getHistoryMessage();
        // The adapter, item clicks and clean-up listener are set up only when the history is not
        // null, so this code never wires clean-up to a null list.
        if(list != null){
            if(list.size() == 0){
                tip.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                tip.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            adapter = new MessageListAdapter(this,list);
            listView.setAdapter(adapter);
            cleanUpTv.setOnClickListener(this);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(MessageListActivity.this,MessageInfoActivity.class);
                    // The tapped Message travels as a Serializable extra under IConstants.MESSAGE,
                    // the key MessageInfoActivity reads it from.
                    intent.putExtra(IConstants.MESSAGE,list.get(i));
                    startActivity(intent);
                }
            });

        } else {
            tip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_clean_up:
                // Clears the list object that was passed to the adapter, then overwrites the saved
                // history with an empty string.
                list.clear();
                adapter.notifyDataSetChanged();
                SharePrefenceUtil.getInstance().saveHistoryMessage("");
                toast(getString(R.string.tip_clear_success));
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

}
