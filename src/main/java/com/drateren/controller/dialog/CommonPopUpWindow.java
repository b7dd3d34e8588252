/*
 * A full-screen popup is inflated from a given layout and shown straight from its constructor over
 * a host view taken from the app's current screen. Callers then attach click handlers, dismiss
 * handlers or text to views in that layout by id. Separately, static methods show a small delete
 * popup centred on a long-pressed view. They keep it in one shared static field so a later hide
 * call can close it. Tapping its text reports code 3 to the supplied DataHandler.
 */
package com.drateren.controller.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.DataHandler;
import com.drateren.controller.DoctorDetailFromChatFragment;
import com.drateren.controller.base.BaseFragmentActivity;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.ui.activity.mainactivity.XdoctorActivity;

public class  CommonPopUpWindow extends PopupWindow
{
	private View layout;
	private CommonPopUpWindow popwindow;
    /**
     * Shared across all callers; each setLongclickDeletePopView call replaces it, so
     * hideLongclickDeletePopView only closes the most recent one.
     */
    static PopupWindow deletePopWindow;
	public CommonPopUpWindow( Context con, int myLayout  )
	{
		layout = LayoutInflater.from(con).inflate( myLayout, null); 
		this.setContentView(layout);
		this.setWidth( LayoutParams.MATCH_PARENT );   
		this.setHeight( LayoutParams.MATCH_PARENT );   
		this.setFocusable(true);   
		this.setOutsideTouchable( true );
		ColorDrawable dw = new ColorDrawable();
		// Background alpha is 180 of 255.
		dw.setAlpha(180);
		this.setBackgroundDrawable(dw);
		// Runs during construction, so the popup is already on screen before any registerClick or
		// setTextContent call alters its views.
		show();
		
	}
    
    public static  void setLongclickDeletePopView(Context context, View parentView,final DataHandler listener) {
    	
        
        View popView = LayoutInflater.from(context).inflate(R.layout.popwindow_del_long_click, null);
        deletePopWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        
        //需要先测量PopupWindow还未弹出时的宽，高，来计算弹出框的位置
        deletePopWindow.getContentView().measure(0, 0);
        // Centring example: a view at screen x 100 with width 400 and a popup 120 wide gives x =
        // 100 + 200 - 60 = 240; the same is done for y.
        int popupWindowHeight = deletePopWindow.getContentView().getMeasuredHeight();
        int popupWindowWidth = deletePopWindow.getContentView().getMeasuredWidth();
        TextView delTagTxt = (TextView) popView.findViewById( R.id.txt_del_tag );
        delTagTxt.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback runs before the popup closes, with code 3 and two empty strings.
				listener.onData(3, "","");
				deletePopWindow.dismiss();
			}
		});
        deletePopWindow.setOutsideTouchable(true);
        deletePopWindow.setBackgroundDrawable(new ColorDrawable());
        // 获取控件的位置信息  
        int[] location = new int[2];  
        // 获取在整个屏幕内的绝对坐标  
        parentView.getLocationOnScreen(location);  
        // 在控件中间显示  
        deletePopWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,location[0] + (parentView.getWidth()/2-popupWindowWidth/2) , location[1] +  parentView.getHeight()/2-popupWindowHeight/2);  
        
    }
    
    public static void hideLongclickDeletePopView(){
    	// Stays null until the first long-click popup is created.
    	if(deletePopWindow != null ){
    		deletePopWindow.dismiss();
    	}
    }
	
	//显示对话框对象
	private void show()
	{
		
		AppContext appcontext = AppContext.getInstance();
		BaseFragmentActivity mcontext =  appcontext.getCurrentActivity() ;
		// Hosts are tried in order: the view of a DoctorDetailFromChatFragment, then the focused
		// view of an XdoctorActivity, then the main view. When none applies, the popup is built
		// but never shown.
		if( mcontext != null &&  mcontext.getCurrentFragment() != null
				&& mcontext.getCurrentFragment() instanceof DoctorDetailFromChatFragment
				&& mcontext.getCurrentFragment().getView() != null ){
			View parent = mcontext.getCurrentFragment().getView();
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
		else if( mcontext != null && mcontext instanceof XdoctorActivity ){
			View view = mcontext.getCurrentFocus();
			// With no focused view the popup stays hidden.
			if( view != null ){
				this.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		}
		else if( AppContext.getAppContext().getCommonactivty()  instanceof  MainActivity ){			
			View parent = AppContext.getAppContext().getMainView();
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);				
		}
	}
	
	
	
	/**
	 * 
	 * @return 弹出框的根布局View
	 */
	public  View getPoPView(){
		return layout;
	}
	
	//注册版定控件点击事件
	public void registerClick( int id , View.OnClickListener listener )
	{
		// An id not found in the layout is ignored without error.
		if( layout.findViewById(id) != null  )
		{
		    View clickView = layout.findViewById(id);
			clickView.setOnClickListener(listener);
		}
	}
	
	//注册版定控件点击事件:设置内容和事件
	public void registerClick( int id , String content ,View.OnClickListener listener )
	{
		if( layout.findViewById(id) != null  )
		{
			View clickView  = layout.findViewById(id);
			// Null content keeps the view's existing text, but the listener is still attached.
			if( clickView instanceof Button && content != null ){
				((Button)clickView).setText(content);
			}
			else if( clickView instanceof TextView && content != null ){
				((TextView)clickView ).setText(content);
			}
			
			clickView.setOnClickListener(listener);
		}
	}
	

	
	//设置文本内容展示
		public void setTextContent(int id , String content  )
		{
			if( layout.findViewById(id) != null  )
			{
				View txtView  = layout.findViewById(id);
				// Null content or a view that is not a TextView leaves the view unchanged.
				if( txtView instanceof Button && content != null ){
					((Button)txtView).setText(content);
				}
				else if( txtView instanceof TextView && content != null ){
					((TextView)txtView ).setText(content);
				}				
			}
		}
	
	//注册点击任意地方消失对话框
	public void registerDismissClick( int id )
	{
		// The layout_bg id is deliberately skipped, so no dismiss listener is attached to it here.
		if( id == R.id.layout_bg ){
		}
		else if( layout.findViewById(id) != null  )
		{
			View clickView  = layout.findViewById(id);		
			clickView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					// Dismisses this popup instance, not the static delete popup.
					CommonPopUpWindow.this.dismiss();
				}
			} );
		}
	}			 
			
}
