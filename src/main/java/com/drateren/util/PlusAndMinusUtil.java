/*
 * Drives a points-redemption stepper on an activity screen. getScorenum binds the views, caps the
 * redeemable points at the smaller of the user's saved score and the offered amount, and shows the
 * market price minus those points as the member price. The plus and minus listeners and the text
 * watcher share the count in textnum and the cap in keyongjifen. Each button writes the new count
 * into num, and num's watcher then recomputes the member price from the market price. A separate
 * row toggles a selected flag and swaps its check image.
 */
package com.drateren.util;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

public class PlusAndMinusUtil {
	/**
	 * Kept so the text watcher, which has no context of its own, can show toasts.
	 */
	BaseActivity activity;
	ImageButton plus; 
	ImageButton minus;
	EditText num ;
	/**
	 * Current points count, shared by the buttons and the watcher; each of them re-reads it from
	 * num before acting.
	 */
	int textnum = 0;
	
	TextView tv_huiyuan;
	TextView tv_jia;
	
	ImageView iv_huizhen;
	LinearLayout ll_huizhen;
	/**
	 * Selection state of the toggle row; flipped on each click of it.
	 */
	boolean huizhen = false;
	/**
	 * Redeemable points cap, set by getScorenum; the plus button stops at it and the watcher warns
	 * above it.
	 */
	int keyongjifen = 0;
	/**
	 * Expects shichang and keyong to be integer strings, and the saved score too when present,
	 * since each goes through Integer.parseInt. Returns the starting count, which equals the cap.
	 */
	public int getScorenum(BaseActivity context,int scorenum,String shichang,String yuan,String huiyuan,int visible,String keyong){
		activity = context;
		moneyhuiyuan = huiyuan;
		
		ll_huizhen = (LinearLayout)context.findViewById(R.id.ll_huizhen);
		iv_huizhen = (ImageView)context.findViewById(R.id.iv_huizhen);
		
		plus = (ImageButton) context.findViewById(R.id.plus); 
		minus = (ImageButton) context.findViewById(R.id.minus);
		num = (EditText) context.findViewById(R.id.num);
		// typed points reprice too; getScorenum runs again on the same screen, so the watcher goes on once
		num.removeTextChangedListener(textWatcher);
		num.addTextChangedListener(textWatcher);
		
		
		TextView tv_yuanjia = (TextView) context.findViewById(R.id.money_yuan);
		tv_yuanjia.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG ); //中间划线
		
		tv_huiyuan = (TextView) context.findViewById(R.id.money_huiyuan);
		tv_jia = (TextView) context.findViewById(R.id.money);
		TextView keyong_score = (TextView)context.findViewById(R.id.mustscore);//可用积分
		
		SharePrefenceUtil share = new SharePrefenceUtil(context, "score");
		String myscore = share.getString("score");
		
		tv_jia.setText(shichang);
		tv_yuanjia.setText(yuan);
		
		// The cap is the smaller of the saved score and keyong: saved 50 with keyong 30 gives 30,
		// and saved 20 with keyong 30 gives 20. The label shows keyong either way, and with no
		// saved score the cap is keyong.
		if(myscore != null && !myscore.equals("")){
			int minescore = Integer.parseInt(myscore);
			int minekeyong = Integer.parseInt(keyong);
			if(minekeyong >= minescore){
				keyongjifen = minescore;
				keyong_score.setText("可用" + keyong+"积分");
			}else{
				keyongjifen = minekeyong;
				keyong_score.setText("可用" + keyong+"积分");
			}
		}else{
			keyongjifen = Integer.parseInt(keyong);
			keyong_score.setText("可用" + keyong+"积分");
		}
		// Example: shichang 100 with a cap of 30 shows a member price of 70.
		int shichangjia = Integer.parseInt(tv_jia.getText().toString().trim());
		tv_huiyuan.setText(String.valueOf(shichangjia - keyongjifen));
			// setText fires the watcher, so activity, tv_jia and keyongjifen must already be set
			// here; the watcher recomputes the same member price and sets textnum.
			num.setText("" + keyongjifen);
			String edit = num.getText().toString();
			if(edit != null && !edit.equals("")){
				textnum = Integer.parseInt(edit);
			}
			
			// The plus listener captures the cap at this call, so a later getScorenum installs a
			// new listener with the new cap.
			plus.setOnClickListener(new PlusClick(context,keyongjifen));
			minus.setOnClickListener(new MinusClick(context));
			
			
		// The toggle row may be absent from the layout, so it is only set up when found.
		if(ll_huizhen != null){
			ll_huizhen.setVisibility(visible);
			ll_huizhen.setOnClickListener(new HuiZhen());
		}
			
			
			
		return textnum;
	}
	
	
	
	class HuiZhen implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(huizhen == true){
				huizhen = false;
				iv_huizhen.setBackgroundResource(R.drawable.bg_unselected);
			}else{
				huizhen = true;
				iv_huizhen.setBackgroundResource(R.drawable.bg_selected);
			}
		}
	} 
	
	
	
	class PlusClick implements OnClickListener{
		BaseActivity context;
		
		int maxnum = 0;
		public PlusClick(BaseActivity context,int scorenum){
			maxnum = scorenum;
			this.context = context;
		}
		public void onClick(View view){
			String edit = num.getText().toString();
			if(edit != null && !edit.equals("")){
				textnum = Integer.parseInt(edit);
			}
			
			// Example: with a cap of 30, a count of 29 goes to 30; at 30 a toast is shown and
			// nothing changes.
			if(textnum < maxnum){
				textnum ++;
				String huiyuan = tv_huiyuan.getText().toString();
				if(huiyuan != null && !huiyuan.equals("")){
					// The member price only drops while it is above 0. num is set after
					// this step, and its watcher then reprices from it.
					if(Integer.parseInt(huiyuan) > 0){
						int zhuiyuan = Integer.parseInt(huiyuan) - 1;
						tv_huiyuan.setText("" + zhuiyuan);
					}else{
						context.toast("");
					}
					
				}
				num.setText("" + textnum);
			}else {
				context.toast("请核对您的可用积分");
			}
			
		}
	}

	class MinusClick implements OnClickListener{
		BaseActivity context;
		public MinusClick(BaseActivity context){
			this.context = context;
		}
		public void onClick(View view){
			String edit = num.getText().toString();
			if(edit != null && !edit.equals("")){
				textnum = Integer.parseInt(edit);
			}
			
			// At 0 the watcher does not reprice, so this +1 is what sets the member price: market
			// 100, count 1 and price 99 become count 0 and price 100.
			if(textnum > 0){
				textnum -- ;
				String huiyuan = tv_huiyuan.getText().toString();
				if(huiyuan != null  && !huiyuan.equals("")){
					int zhuiyuan = Integer.parseInt(huiyuan) + 1;
					tv_huiyuan.setText("" + zhuiyuan);
				}
				num.setText("" + textnum);
			}else {
				context.toast("已经是最小值");
			}
		}
	}
	String moneyhuiyuan = "0";
	
	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Empty text counts as 0. A count from 1 to the cap gives the market price minus the
			// count, 0 changes nothing, and anything above the cap only shows a toast and leaves
			// the price as it was.
			String edit = num.getText().toString();
			if(edit != null && !edit.equals("")){
				textnum = Integer.parseInt(edit);
			}else{
				textnum = 0;
			}
			if((textnum > 0) && (textnum <= keyongjifen)){
					String shichang = tv_jia.getText().toString();
					int shichangjia = Integer.parseInt(shichang);
					
					
					tv_huiyuan.setText(""+(shichangjia - textnum));
					
			}else if(textnum == 0){
				String shichang = tv_jia.getText().toString();
				int shichangjia = Integer.parseInt(shichang);
			}else {
				activity.toast("请核对您的可用积分");
			}
		}
	};
	
	
}
