/*
 * Lists the logged-in user's activities in pages of 15 and lets a long press cancel one of them.
 * onCreate requests the first page only when isNotUseIntentLogin returns true; the footer image
 * and the footer row request further pages by raising numpage. Two requests share showOnPost. The
 * list reply from getuseractivitylistmodule is appended to mylist, and the cancel reply from
 * cancelapplymodule removes the row whose index was stored in cancelposition when the user
 * confirmed in the dialog. A tap on a real row opens MyActivitiesDetailsActivity.
 */
package com.drateren.ui.activity.themeactivities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.adapter.LectureAdapter;
import com.drateren.moudle.ActivityItem;
import com.drateren.network.Presistence;
import com.drateren.presistence.myactivitiestheme.GetUserActivityListAction;
import com.drateren.presistence.myactivitiestheme.GetUseractivityListModule;
import com.drateren.presistence.themeactivities.CancelApplyAction;
import com.drateren.presistence.themeactivities.CancelApplyModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;

import java.util.ArrayList;

public class MyActivitiesActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    GetUseractivityListModule getuseractivitylistmodule;
    CancelApplyModule cancelapplymodule;
    /**
     * Index in mylist of the row being cancelled. It is written in the dialog's click handler just
     * before the cancel request, so showOnPost knows which row to drop.
     */
    int cancelposition;
    LectureAdapter adapter;
    int numpage= 1;
    ListView listview;
    View footView;
    ImageView noneImg;
    TextView tv_nodata;
    /**
     * All pages received so far and the backing list of the single adapter; both appends and the
     * removal after a cancel go through it.
     */
    ArrayList<ActivityItem> mylist = new ArrayList<ActivityItem>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myactivitiesactivity);
        init();
        if(this.isNotUseIntentLogin()){
            getUserActivityList(getUserInfo().getUserID(),getUserInfo().getLoginToken());
        }

    }

    private void init(){
        getuseractivitylistmodule = new GetUseractivityListModule();
        cancelapplymodule = new CancelApplyModule();
        listview = (ListView)findViewById(R.id.listview);
        noneImg = (ImageView)findViewById(R.id.img_none);
        footView = LayoutInflater.from(this).inflate(R.layout.doctorview_list_next, null);
        listview.addFooterView(footView);
        ImageView im = (ImageView)footView.findViewById(R.id.doctorview_imageview_next);
        im.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Guests get no request here, although numpage still rises.
                numpage++;
                if(isLogin()){
                    getUserActivityList(getUserInfo().getUserID(),getUserInfo().getLoginToken());
                }
            }
        });
        listview.setOnItemClickListener(this);
        // Long press opens the cancel dialog, and plain taps go to onItemClick.
        listview.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showOnPost() {
        if(getuseractivitylistmodule.isReturn){
            getuseractivitylistmodule.isReturn =false;
            if(isSuccess(getuseractivitylistmodule)){
                ArrayList<ActivityItem> list = getuseractivitylistmodule.list;
                // A null list in a successful reply is skipped without touching the views.
                if(list!=null){
                    if(list.size()==0 && mylist.size()==0){
                        noneImg.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }else{
                        noneImg.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                    // A reply shorter than 15 is taken as the last page and hides the load-more
                    // footer.
                    if(list.size()<15){
                        footView.setVisibility(View.GONE);
                    }
                    // The adapter is built once, while mylist is empty; later pages are appended
                    // to the same list and the adapter is only notified.
                    if(mylist.size()==0){
                        for(int i=0;i<list.size();i++){
                            mylist.add(list.get(i));
                        }
                        adapter = new LectureAdapter(mylist,MyActivitiesActivity.this);
                        listview.setAdapter(adapter);
                    }else{
                        for(int i=0;i<list.size();i++){
                            mylist.add(list.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }else{
                handleErrorMessage(getuseractivitylistmodule);
            }

        }
        // Checked independently of the list reply, so a single showOnPost call can handle both a
        // list page and a cancel result.
        if(cancelapplymodule.isReturn){

            cancelapplymodule.isReturn =false;
            if(isSuccess(cancelapplymodule)){
                toast("取消成功");
                // Removes by index from the list the adapter shows. For example, confirming on row
                // 3 sets cancelposition to 3, and this line drops mylist[3] and redraws.
                mylist.remove(cancelposition);
                adapter.notifyDataSetChanged();
            }else{
                handleErrorMessage(cancelapplymodule);
            }
        }
        super.showOnPost();
    }

    private void getUserActivityList(String userid,String logintoken){
        // Uses the same page size of 15 as the end-of-list checks; the last argument differs from
        // the one the public list screen sends.
        GetUserActivityListAction getuseractivitylistaction = new GetUserActivityListAction(userid, logintoken,String.valueOf(numpage), "15","-1");
        Presistence presistence = new Presistence(this);
        startThread(getuseractivitylistaction,getuseractivitylistmodule,presistence);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // the footer row sits at position == mylist.size()
        if(position<mylist.size()){
            Intent intent = new Intent(MyActivitiesActivity.this,MyActivitiesDetailsActivity.class);
            intent.putExtra("ThemeActivitiesID", mylist.get(position).getActivityID());
            intent.putExtra("ActivityType",mylist.get(position).getActivityType());
            startActivity(intent);
        }
        if(position==mylist.size()){
            numpage++;
            // The last page is judged by the size of the latest reply, as in the public list
            // screen.
            if(getuseractivitylistmodule.list.size()<15){
                toast("最末页");
            }else if(isLogin()){
                getUserActivityList(getUserInfo().getUserID(),getUserInfo().getLoginToken());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond mylist.size() belong to the footer, and returning false leaves
        // that press unconsumed. Returning true for a real row keeps the press from also being
        // handled as a tap.
        if(position>=mylist.size()){
            return false;
        }
        final String activityid = mylist.get(position).getActivityID();
        createDialog(position,activityid);
        return true;
    }

    private void cancelApply(String activityid){
        // The reply fills cancelapplymodule, which showOnPost reads, and the request goes through
        // startNoDialogThread rather than startThread.
        CancelApplyAction cancelapplyaction = new CancelApplyAction(getUserInfo().getUserID(), getUserInfo().getLoginToken(),activityid);
        Presistence presistence = new Presistence(this);
        startNoDialogThread(cancelapplyaction, cancelapplymodule, presistence);
    }

    public AlertDialog createDialog(final int position,final String activityid){
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show() comes before window.setContentView because AlertDialog installs its own layout
        // when first shown, and that layout would replace a view set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.delet_jiangzuo, null);
        window.setContentView(view);
        TextView t = (TextView)view.findViewById(R.id.textview);

        t.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // cancelposition must be set before the request starts so that it is in place when
                // the reply reaches showOnPost; the dialog then closes right away.
                cancelposition = position;
                cancelApply(activityid);
                dlg.dismiss();
            }
        });

        return dlg;
    }
}
