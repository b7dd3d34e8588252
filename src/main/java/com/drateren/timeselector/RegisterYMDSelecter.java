/*
 * Shows a dialog with three linked wheels for year, month and day, capped at a given latest date,
 * and writes the choice into a TextView. showDateTimePicker builds the wheels and wires two change
 * listeners. Moving the year or month rebuilds the day wheel for that month's length. At the
 * latest year or month it shrinks the month or day range to the cap. The getters and
 * setDefalutDate need showDateTimePicker to have run, since the wheels are assigned only there.
 */
package com.drateren.timeselector;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welsanex.pasm.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class RegisterYMDSelecter {

	boolean isWhite=false;
	
	/**
	 * These are static, so each showDateTimePicker call overwrites them for every instance. The
	 * wheels treat item index i as year START_YEAR + i.
	 */
	public static int START_YEAR = 1900;
	public static int END_YEAR = 2014;
	

	/** 年 */
	public WheelView wv_year;
	/** 月 */
	public WheelView wv_month;
	/** 日 */
	public WheelView wv_day;
	
	DecimalFormat decimal;
	String time;
	
	@SuppressLint("InflateParams")
	/**
	 * 
	 * @param context
	 * @param prefix 显示的日期前缀
	 * @param editText 显示所选日期的控件
	 * @param min_year 最小年份
	 * @param max_year 最大年份
	 * @param defaltmonth 最大年份中的最大月份
	 * @param defaltday 最大月份中的最大日期
	 */
	public void showDateTimePicker(final Context context, final String prefix,
			final TextView editText,int min_year,int max_year,int defaltmonth,int defaltday) {
	    
		//设置对话框
		final AlertDialog dlg = new AlertDialog.Builder(context).create(); 
	    dlg.show();
	    Window window = dlg.getWindow();
	    window.setGravity(Gravity.CENTER);  
	    window.setBackgroundDrawableResource(R.color.transparent);  
	    
	    // Set before the year adapter and the listeners are built, since both compute years from
	    // START_YEAR.
	    END_YEAR=max_year;
		START_YEAR=min_year;
		final int month=defaltmonth;
		final int day=defaltday;
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_min = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_min);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_y_m_d, null);

		
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(false);// 不可循环滚动
		wv_year.setLabel("年");// 添加文字
		// Selects the last year. With min_year 1900 and max_year 2014 the index is 114, which maps
		// back to 1900 + 114 = 2014.
		wv_year.setCurrentItem(max_year-START_YEAR);// 初始化时显示的数据

		wv_month = (WheelView) view.findViewById(R.id.month);
		// The picker opens on the latest year, so the month and day wheels start limited to
		// defaltmonth and defaltday and sit on their last items.
		wv_month.setAdapter(new NumericWheelAdapter(1, defaltmonth));
		wv_month.setCyclic(false);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(defaltmonth-1);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(false);
	
			wv_day.setAdapter(new NumericWheelAdapter(1, defaltday));

			
		wv_day.setLabel("日");
		wv_day.setCurrentItem(defaltday-1);
		
		
		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView timewheel, int oldValue, int newValue) {
				
				// Index 100 with START_YEAR 1900 gives year 2000.
				int year_num = newValue + START_YEAR;
				
				if (list_big.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					
				} else {
					// Leap rule: 2000 is divisible by 400, so February gets 29 days. 1900 is
					// divisible by 4 and 100 but not 400, so it gets 28.
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
				
				//当前年是最大年
				if(year_num==max_year)
				{
					// Runs after the day count above. At the latest year the months are cut to
					// 1..month, and in that last month the days are cut to 1..day.
					wv_month.setAdapter(new NumericWheelAdapter(1, month));
					if(wv_month.getCurrentItem() + 1==month)//如果是最大月份
					{
						
						wv_day.setAdapter(new NumericWheelAdapter(1, day));
					};
					
				}else{
					
					
					wv_month.setAdapter(new NumericWheelAdapter(1, 12));
					
				};
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView timewheel, int oldValue, int newValue) {
				
				// Index 1 is February. The month lists hold strings, hence String.valueOf.
				int month_num = newValue+1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				};
				
				//当前年是最大年
				
				if(wv_year.getCurrentItem() + START_YEAR ==max_year&&month_num==month)
				{
					// Only the latest month of the latest year is capped. Here the day wheel also
					// moves to its last day, which the year listener does not do.
					wv_day.setAdapter(new NumericWheelAdapter(1, day));
					wv_day.setCurrentItem(day-1);
					
				};
				
			}
		};

		
		
		
		
		
		
		// Registered after the initial adapters and positions are set, so those setup calls cannot
		// reach them.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		
		float TEXT_SIZE = 35;
		wv_day.TEXT_SIZE=(int) TEXT_SIZE;
		wv_month.TEXT_SIZE=(int) TEXT_SIZE;
		wv_year.TEXT_SIZE=(int) TEXT_SIZE;
		
		
		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			public void onClick(View arg0) {
				
				decimal=new DecimalFormat("00");
				
				
				
				// Month and day are padded by the "00" pattern. With START_YEAR 1900, indices 114,
				// 2 and 4 give prefix + "2014-03-05".
				editText.setText(prefix + (wv_year.getCurrentItem() + START_YEAR)
						+ "-" + decimal.format((wv_month.getCurrentItem() + 1)) + "-" + decimal.format((wv_day.getCurrentItem() + 1))
						);
				
				dlg.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dlg.dismiss();
			}	
		});
		window.setContentView(view);
		
	}
	
	public String getYear()
	{
		
		return ""+(wv_year.getCurrentItem() + START_YEAR);
	}
	
	public String getMonth()
	{
		
		String parten = "00";
		DecimalFormat decimal = new DecimalFormat(parten);
		
		// Month index 0 becomes "01"; index 11 becomes "12".
		return  decimal.format((wv_month.getCurrentItem() + 1));
	}
	
	public String getDay()
	{
		
		String parten = "00";
		DecimalFormat decimal = new DecimalFormat(parten);
		
		return  decimal.format((wv_day.getCurrentItem() + 1));
	}
		
	
	public void setDefalutDate()
	{
		// Computed against the current START_YEAR. The adapters are not rebuilt, so ranges set by
		// the last listener call stay.
		wv_year.setCurrentItem(1970 - START_YEAR);
		wv_month.setCurrentItem(0);
		wv_day.setCurrentItem(0);
	}
}
