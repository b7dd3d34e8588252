/*
 * Shows one Message passed in the starting Intent: its title goes into timeTv and its content into
 * contentTv.
 */
package com.drateren.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.moudle.Message;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;

public class MessageInfoActivity extends BaseActivity{
    TextView timeTv,contentTv;
    Message message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        timeTv = (TextView)findViewById(R.id.tv_time);
        contentTv = (TextView)findViewById(R.id.tv_content);
        // Callers must put a Message under IConstants.MESSAGE, as MessageListActivity does.
        // Without it, message is null and the next line throws.
        message = (Message)getIntent().getSerializableExtra(IConstants.MESSAGE);
        timeTv.setText(message.getMessageTitle());
        contentTv.setText(message.getMessageContent());
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }
}
