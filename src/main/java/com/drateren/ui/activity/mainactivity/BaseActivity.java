/*
 * Base screen that most activities extend. On create it registers itself with the application
 * object, and it runs network tasks with or without a modal progress dialog. Each started task is
 * recorded so that onDestroy can cancel every one that is still held. startThread and
 * startIOThread show the dialog, whose cancel also cancels the task, then give the task its action
 * and module before executing it; showOnPost and toastErrorMessage close that dialog, and
 * subclasses that override showOnPost call super for this. On each start a full-screen guide image
 * set through setGuideResId may be laid over the content until tapped, and setFoucseClick binds an
 * image tap to a screen chosen by link type.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.moudle.FocuseImage;
import com.drateren.network.AbsAction;
import com.drateren.network.AbsModule;
import com.drateren.network.HttpTask;
import com.drateren.network.IOHttpTask;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mall.ExpertEonsultationActivity;
import com.drateren.ui.activity.mall.HealthyMallActivity;
import com.drateren.ui.activity.raffle.RaffleDetailActivity;
import com.drateren.ui.activity.web.WebViewActivity;
import com.drateren.util.MyPreferences;
import com.drateren.util.ProgressDialog;
import com.drateren.util.SharePrefenceUtil;

import java.util.HashMap;
import java.util.Vector;

public abstract class BaseActivity extends ThreadActivity implements View.OnClickListener {
	/**
	 * 进度条
	 */
	public ProgressDialog pd;
	/**
	 * The guide image already added to this screen; while it is non-null addGuideImage will not
	 * add another.
	 */
	ImageView guideOverlay;
	Context mContext;
	/**
	 * Zero means the screen has no guide, so addGuideImage adds nothing until a subclass calls
	 * setGuideResId with a real resource.
	 */
	private int guideResourceId = 0;
	int ivtag = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		AppContext.getAppContext().setCommonactivty(this);
	}

	public void startThread(final AbsAction actions, final AbsModule module,
			final HttpTask task) {
		// Each screen holds one dialog: a task started while another runs dismisses the earlier
		// dialog, as showOnPost and toastErrorMessage dismiss only the one stored last.
		if (pd != null)
			pd.dismiss();
		pd = ProgressDialog.createDialog(BaseActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在加载...");
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Backing out of the dialog cancels the task with interruption allowed, so the
				// request does not keep running behind a screen the user has left.
				task.cancel(true);
			}
		});
		pd.show();
		// The action and module must be set before execute, and the task is recorded so onDestroy
		// can cancel it.
		task.setActitons(actions);
		task.setModule(module);
		addCurrentTask(task);
		task.execute();
	}

	@Override
	public void toastErrorMessage(HashMap<String, AbsModule> result) {
		super.toastErrorMessage(result);
		if (pd != null) {
			pd.dismiss();
		}
	}


	/**
	 * Same sequence as startThread for an IOHttpTask, differing only in the dialog text.
	 */
	public void startIOThread(final AbsAction actions, final AbsModule module,
			final IOHttpTask task) {
		if (pd != null)
			pd.dismiss();
		pd = ProgressDialog.createDialog(BaseActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在上传...");
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				task.cancel(true);
			}
		});
		pd.show();
		task.setActitons(actions);
		task.setModule(module);
		addCurrentTask(task);
		task.execute();
	}

	/**
	 * 不显示Dialog,执行网络请求
	 */
	public void startNoDialogThread(final AbsAction actions,
			final AbsModule module, final HttpTask task) {
		// With no dialog the user cannot cancel this task, but it is still recorded and cancelled
		// in onDestroy.
		task.setActitons(actions);
		task.setModule(module);
		addCurrentTask(task);
		task.execute();
	}

	@Override
	public void showOnPost() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	public abstract void onBackClick(View view);

	/**
	 * Created on the first add and holds every task started by this screen; entries stay until
	 * onDestroy clears the whole list.
	 */
	private Vector<AsyncTask> mCurrentTasks;

	public synchronized void addCurrentTask(AsyncTask mCurrentTask) {
		if (mCurrentTasks == null) {
			mCurrentTasks = new Vector<AsyncTask>(2);
		}
		mCurrentTasks.add(mCurrentTask);
	}

	@Override
	protected void onDestroy() {
		if (mCurrentTasks != null) {
			// cancel has no effect on a task that has already completed, so finished tasks in the
			// list are harmless here.
			for (AsyncTask task : mCurrentTasks) {
				if (task != null)
					task.cancel(true);
			}
			// Nulled so that a later addCurrentTask builds a fresh list instead of reusing the
			// cancelled tasks.
			mCurrentTasks = null;
		}
		// The dialog is dismissed before super.onDestroy so its window is not left attached to the
		// finished activity.
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}

	protected void saveUserInfo(LoginInfo info) {
		// Stores the login info in shared preferences and also sets it on the application
		// singleton, so the stored copy and the in-memory copy match.
		SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		su.saveObject(SharePrefenceUtil.USERINFO, info);
		AppContext.getInstance().setLoginInfo(info);
	}

	public HashMap<String, Object> getCacheMap() {
		// The map lives in the Application object, so values put here by one screen can be read by
		// another in the same process.
		return ((AppContext) getApplicationContext()).cacheMap;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every start, so the guide is added until the user taps it once, but only
		// once to a screen that still shows it.
		addGuideImage();
	}

	/**
	 * load guide page
	 */
	public void addGuideImage() {
		// The screen's layout must contain my_content_view whose parent is a FrameLayout;
		// otherwise no guide is shown.
		View view = getWindow().getDecorView().findViewById(R.id.my_content_view);
		if (view != null && !MyPreferences.activityIsGuided(this, getClass().getName())) {
			ViewParent viewParent = view.getParent();
			if (viewParent instanceof FrameLayout) {
				final FrameLayout frameLayout = (FrameLayout) viewParent;
				if (guideResourceId != 0 && guideOverlay == null) {
					final ImageView guideImage = guideOverlay = new ImageView(this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT);
					guideImage.setLayoutParams(params);
					guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
					guideImage.setImageResource(guideResourceId);
					guideImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The guided flag is keyed by the concrete subclass name, so each
							// screen's guide is shown and dismissed on its own.
							frameLayout.removeView(guideImage);
							MyPreferences.setIsGuided(getApplicationContext(),
									BaseActivity.this.getClass().getName());
						}
					});
					frameLayout.addView(guideImage);
				}
			}
		}
	}

	protected void setGuideResId(int resId) {
		guideResourceId = resId;
	}

	public void setFoucseClick(ImageView img1, final FocuseImage focuseImage) {
		// Types 0, -1, 1, 2, 3 and 4 each get a listener; for 0 it does nothing, and any other
		// value leaves the image's earlier listener in place.
		int linkType=focuseImage.getLinkTargetType();
		if (linkType == 0) {
			img1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

				}

			});
		} else if(linkType==-1){// 文章详情
			img1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", focuseImage.getArticleContent());
					intent.putExtra("title", getString(R.string.aticle_detail));
					intent.putExtra("type", true);
					startActivity(intent);

				}
			});
		} else if (linkType == 1) {// 抽奖
			img1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							RaffleDetailActivity.class);
					intent.putExtra(IConstants.RAFFILEID, focuseImage.getLinkTargetID());
					startActivity(intent);

				}
			});
		} else if (linkType == 2) {// 抽奖
			// Opens the same screen as type 1; "RaffleID" is the value of IConstants.RAFFILEID.
			img1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							RaffleDetailActivity.class);
					intent.putExtra("RaffleID", focuseImage.getLinkTargetID());
					startActivity(intent);

				}
			});
		} else if (linkType == 3) {// 专家
			img1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							ExpertEonsultationActivity.class);
					
					// No extras are passed, so the expert screen opens in its default state.
					startActivity(intent);

				}
			});
		} else if (linkType == 4) {// 商城
			img1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							HealthyMallActivity.class);
					startActivity(intent);

				}
			});
		}

	}

}
