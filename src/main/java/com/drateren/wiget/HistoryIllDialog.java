/*
 * Shows a centered dialog where the user ticks past illnesses from a fixed list, with a separate
 * "none" row that clears the others. creatAlertDialog inflates the layout, init binds the rows and
 * icons, and handleData seeds the ticks from the temporary illness tags on the login info held by
 * AppContext. Each row click keeps three things in step: the row's boolean flag, its icon
 * background and selectSet, which holds the names of the chosen illnesses. Tapping finish turns
 * selectSet into Tag objects, writes them back to the login info and notifies the static listener.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.presistence.login.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.Tag;

public class HistoryIllDialog {

	/**
	 * Static, so all instances share it, and each creatAlertDialog call overwrites it.
	 */
	private static Context context;

	private static TextView finish;

	private LoginInfo info;

	/**
	 * Per-row selection flags; the click handler flips them and keeps each in step with its row's
	 * icon and, for the illness rows, with selectSet.
	 */
	public boolean bo_guanxinbing = false;// 冠心病
	public boolean bo_xinjigengsai = false;// 心肌梗塞
	public boolean bo_xinshuai = false;// 心衰
	public boolean bo_zhou = false;// 粥样动脉硬化
	public boolean bo_gaoxueya = false;// 高血压
	public boolean bo_gaoxuezhi = false;// 高血脂
	public boolean bo_gaoxuetang = false;// 高血糖
	public boolean bo_wu = false;// 无

	public boolean bo_xinlvbuqi = false;// 心律不齐
	public boolean bo_fibrallation = false;// 房颤
	public boolean bo_angina = false;// 心绞痛

	/**
	 * Static counters shared by all instances; within this class only num_wu is written, set to 1
	 * when "none" is ticked and 0 when it is unticked.
	 */
	public static int num_guanxinbing = 0;// 冠心病
	public static int num_xinjigengsai = 0;// 心肌梗塞
	public static int num_xinshuai = 0;// 心衰
	public static int num_zhou = 0;// 粥样动脉硬化
	public static int num_gaoxueya = 0;// 高血压
	public static int num_gaoxuezhi = 0;// 高血脂
	public static int num_gaoxuetang = 0;// 高血糖
	public static int num_wu = 0;// 无

	public static int num_xinlvbuqi = 0;// 心律不齐
	public static int num_fibrallation = 0;// 房颤
	public static int num_angina = 0;// 心绞痛


	private List<Tag> list = new ArrayList<Tag>();
	private Set<String> selectSet = new HashSet<String>();// 当前选中的疾病名称
	/**
	 * Maps an illness name to its tag id; handleData replaces it with AppContext's tag map, and
	 * finish looks up each selected name here, so a name missing from the map yields a Tag with a
	 * null id.
	 */
	private Map<String, String> selectMap = new HashMap<String, String>();

	/**
	 * Like finish and context, these views are static and point at the views of the most recently
	 * created dialog, so every handler acts on that window.
	 */
	static ImageView iv_guanxinbing, iv_xinjigengsai, iv_xinshuai, iv_zhou,
	iv_gaoxueya, iv_gaoxuezhi, iv_gaoxuetang, iv_wu ,iv_xinlvbuqi,iv_fibralltion,
			iv_angina;
	static RelativeLayout rl_guanxinbing, rl_xinjigengsai, rl_xinshuai,
	rl_zhou, rl_gaoxueya, rl_gaoxuezhi, rl_gaoxuetang, rl_wu
			,rl_xinlvbuqi,rl_fibrallation,rl_angina;

	/**
	 * Returns a dialog that is already showing. The finish handler calls the listener registered
	 * through setOnAlertDialogOklistener, so that listener has to be set before the user taps
	 * finish.
	 */
	public AlertDialog creatAlertDialog(Context cx) {
		context = cx;
		// 先得到构造器
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// The dialog is shown before its content is set, so the custom layout replaces the content
		// AlertDialog installs when it is first shown.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口里的内容,置入自定义布局
		window.setContentView(R.layout.diseasehistoryactivity);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);

		// init must come first, because handleData paints the icons that init looks up.
		init(window);
		handleData();

		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				List<Tag> tags = null;
				// An empty selection leaves tags null, and handleData treats null as "none", so
				// choosing "none" survives a reopen. With two names chosen you get two Tags,
				// ordered by HashSet iteration rather than by click order.
				if (selectSet.size() > 0) {
					tags = new ArrayList<>();
					for (String name : selectSet) {
						Tag tag = new Tag();
						tag.setTagText(name);
						tag.setTagIdStr(selectMap.get(name));
						tags.add(tag);
					}
				}

				// This is the same LoginInfo object handleData fetched; it is updated in place and
				// stored back on AppContext.
				info.setTempIllnessTags(tags);
				AppContext.getAppContext().setLoginInfo(info);
				dlg.dismiss();
				listenr.handleOkClick();
			}
		});
		return dlg;
	}

	/**
	 * Loads the tag-id map and the login info, clears any selection left from earlier use of this
	 * instance, then ticks rows from the stored tags.
	 */
	private void handleData() {
		selectMap = (AppContext.getAppContext().getTagMap() == null) ? new HashMap<String, String>() : AppContext.getAppContext().getTagMap();
		info = AppContext.getAppContext().getLoginInfo();
		// 初始化一个状态
			handAllSelect(false);
			selectSet.clear();

			// A non-null but empty list selects nothing and does not tick "none" either.
			if (info.getTempIllnessTags() != null) {
				for (int i = 0; i < info.getTempIllnessTags().size(); i ++) {
					String tagText = info.getTempIllnessTags().get(i).getTagText();
					selectSet.add(tagText);
				}

			} else {  //如果没有疾病选择，就当作无处理
				// handAllSelect(Set) leaves bo_wu and iv_wu alone, so this "none" choice survives
				// the call below.
				bo_wu = true;
				iv_wu.setBackgroundResource(R.drawable.bg_selected);

			}

			handAllSelect(selectSet);
	}

	/**
	 * Looks the views up in the window, so it only works after setContentView has run. All eleven
	 * rows share one listener that dispatches on view id.
	 */
	public void init(Window window) {
		finish = (TextView) window.findViewById(R.id.tv_finish);
		rl_guanxinbing = (RelativeLayout) window.findViewById(R.id.guanxinbing);
		rl_xinjigengsai = (RelativeLayout) window
				.findViewById(R.id.xinjigengsai);
		rl_xinshuai = (RelativeLayout) window.findViewById(R.id.xinshuai);
		rl_zhou = (RelativeLayout) window.findViewById(R.id.zhou);
		rl_gaoxueya = (RelativeLayout) window.findViewById(R.id.gaoxueya);
		rl_gaoxuezhi = (RelativeLayout) window.findViewById(R.id.gaoxuezhi);
		rl_gaoxuetang = (RelativeLayout) window.findViewById(R.id.gaoxuetang);
		rl_wu = (RelativeLayout) window.findViewById(R.id.wu);
		rl_xinlvbuqi = (RelativeLayout) window.findViewById(R.id.rl_xinlvbuqi);
		rl_fibrallation = (RelativeLayout) window.findViewById(R.id.rl_fibrillation);
		rl_angina = (RelativeLayout) window.findViewById(R.id.rl_angina);

		iv_guanxinbing = (ImageView) window.findViewById(R.id.iv_guanxinbing);
		iv_xinjigengsai = (ImageView) window
				.findViewById(R.id.iv_xinjigengsai);
		iv_xinshuai = (ImageView) window.findViewById(R.id.iv_xinshuai);
		iv_zhou = (ImageView) window.findViewById(R.id.iv_zhou);
		iv_gaoxueya = (ImageView) window.findViewById(R.id.iv_gaoxueya);
		iv_gaoxuezhi = (ImageView) window.findViewById(R.id.iv_gaoxuezhi);
		iv_gaoxuetang = (ImageView) window.findViewById(R.id.iv_gaoxuetang);
		iv_wu = (ImageView) window.findViewById(R.id.iv_wu);
		iv_xinlvbuqi = (ImageView) window.findViewById(R.id.iv_xinlvbuqi);
		iv_fibralltion = (ImageView) window.findViewById(R.id.iv_Fibrillation);
		iv_angina = (ImageView) window.findViewById(R.id.iv_angina);

		rl_guanxinbing.setOnClickListener(clickListener);
		rl_xinjigengsai.setOnClickListener(clickListener);
		rl_xinshuai.setOnClickListener(clickListener);
		rl_zhou.setOnClickListener(clickListener);
		rl_gaoxueya.setOnClickListener(clickListener);
		rl_gaoxuezhi.setOnClickListener(clickListener);
		rl_gaoxuetang.setOnClickListener(clickListener);
		rl_wu.setOnClickListener(clickListener);

		rl_xinlvbuqi.setOnClickListener(clickListener);
		rl_fibrallation.setOnClickListener(clickListener);
		rl_angina.setOnClickListener(clickListener);
	}

	/**
	 * Each illness case flips its flag, repaints its icon, unticks "none" when the row becomes
	 * selected, and adds or removes its name in selectSet. For example, tapping the hypertension
	 * row while "none" is ticked selects it, unticks "none" and adds its name; tapping it again
	 * removes the name and leaves "none" unticked.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.guanxinbing:
				bo_guanxinbing = bo_guanxinbing ? false : true;
				iv_guanxinbing
						.setBackgroundResource(bo_guanxinbing ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_guanxinbing);
				if (bo_guanxinbing) {
					selectSet.add("冠心病");
				} else {
					selectSet.remove("冠心病");
				}

				break;
			case R.id.xinjigengsai:
				bo_xinjigengsai = bo_xinjigengsai ? false : true;
				iv_xinjigengsai
						.setBackgroundResource(bo_xinjigengsai ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_xinjigengsai);
				if (bo_xinjigengsai) {
					selectSet.add("心肌梗塞");
				} else {
					selectSet.remove("心肌梗塞");
				}
				break;
			case R.id.xinshuai:
				bo_xinshuai = bo_xinshuai ? false : true;
				iv_xinshuai
						.setBackgroundResource(bo_xinshuai ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_xinshuai);
				if (bo_xinshuai) {
					selectSet.add("心衰");
				} else {
					selectSet.remove("心衰");
				}
				break;
			case R.id.zhou:
				bo_zhou = bo_zhou ? false : true;
				iv_zhou.setBackgroundResource(bo_zhou ? R.drawable.bg_selected
						: R.drawable.bg_unselected);
				handleUnselect(bo_zhou);
				if (bo_zhou) {
					selectSet.add("粥样动脉硬化");
				} else {
					selectSet.remove("粥样动脉硬化");
				}
				break;
			case R.id.gaoxueya:
				bo_gaoxueya = bo_gaoxueya ? false : true;
				iv_gaoxueya
						.setBackgroundResource(bo_gaoxueya ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_gaoxueya);
				if (bo_gaoxueya) {
					selectSet.add("高血压");
				} else {
					selectSet.remove("高血压");
				}
				break;
			case R.id.gaoxuezhi:
				bo_gaoxuezhi = bo_gaoxuezhi ? false : true;
				iv_gaoxuezhi
						.setBackgroundResource(bo_gaoxuezhi ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_gaoxuezhi);
				if (bo_gaoxuezhi) {
					selectSet.add("高血脂");
				} else {
					selectSet.remove("高血脂");
				}
				break;
			case R.id.gaoxuetang:
				bo_gaoxuetang = bo_gaoxuetang ? false : true;
				iv_gaoxuetang
						.setBackgroundResource(bo_gaoxuetang ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_gaoxuetang);
				if (bo_gaoxuetang) {
					selectSet.add("高血糖");
				} else {
					selectSet.remove("高血糖");
				}
				break;
			// Ticking "none" empties selectSet and paints all other icons unselected. Unticking it
			// resets the flags but leaves selectSet and the illness icons as they are.
			case R.id.wu: // 二次处理，把其它的全部清空
				bo_wu = bo_wu ? false : true;
				if (bo_wu) {
					iv_wu.setBackgroundResource(R.drawable.bg_selected);
					handAllSelect(false);
					selectSet.clear();
					iv_guanxinbing.setBackgroundResource(R.drawable.bg_unselected);
					iv_xinjigengsai.setBackgroundResource(R.drawable.bg_unselected);
					iv_xinshuai.setBackgroundResource(R.drawable.bg_unselected);
					iv_zhou.setBackgroundResource(R.drawable.bg_unselected);
					iv_gaoxueya.setBackgroundResource(R.drawable.bg_unselected);
					iv_gaoxuezhi.setBackgroundResource(R.drawable.bg_unselected);
					iv_gaoxuetang.setBackgroundResource(R.drawable.bg_unselected);
					iv_xinlvbuqi.setBackgroundResource(R.drawable.bg_unselected);
					iv_fibralltion.setBackgroundResource(R.drawable.bg_unselected);
					iv_angina.setBackgroundResource(R.drawable.bg_unselected);

					num_wu = 1;

				} else {
					iv_wu.setBackgroundResource(R.drawable.bg_unselected);
					handAllSelect(false);
					num_wu = 0;
				}
				break;
			case R.id.rl_xinlvbuqi:
				bo_xinlvbuqi = bo_xinlvbuqi ? false : true;
				iv_xinlvbuqi
						.setBackgroundResource(bo_xinlvbuqi ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_xinlvbuqi);
				if (bo_xinlvbuqi) {
					selectSet.add("心律不齐");
				} else {
					selectSet.remove("心律不齐");
				}
				break;
			case R.id.rl_fibrillation:
				bo_fibrallation = bo_fibrallation ? false : true;
				iv_fibralltion
						.setBackgroundResource(bo_fibrallation ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_fibrallation);
				if (bo_fibrallation) {
					selectSet.add("房颤");
				} else {
					selectSet.remove("房颤");
				}

				break;
			case R.id.rl_angina:
				bo_angina = bo_angina ? false : true;
				iv_angina
						.setBackgroundResource(bo_angina ? R.drawable.bg_selected
								: R.drawable.bg_unselected);
				handleUnselect(bo_angina);
				if (bo_angina) {
					selectSet.add("心绞痛");
				} else {
					selectSet.remove("心绞痛");
				}
				break;

			}
		}
	};

	/**
	 * Sets every flag, bo_wu included, to the same value without touching icons or selectSet.
	 */
	private void handAllSelect(boolean is) {
		bo_guanxinbing = is;
		bo_xinjigengsai = is;
		bo_xinshuai = is;
		bo_zhou = is;
		bo_gaoxueya = is;
		bo_gaoxuezhi = is;
		bo_gaoxuetang = is;
		bo_wu = is;
		bo_xinlvbuqi = is;
		bo_fibrallation = is;
		bo_angina = is;
	}

	/**
	 * Derives the ten illness flags from exact name matches, using the same literals the click
	 * handler adds, and then repaints those ten icons. Names in the set that are not among them
	 * are ignored here.
	 */
	private void handAllSelect(Set s) {
		bo_guanxinbing = s.contains("冠心病");
		bo_xinjigengsai = s.contains("心肌梗塞");
		bo_xinshuai = s.contains("心衰");
		bo_zhou = s.contains("粥样动脉硬化");
		bo_gaoxueya = s.contains("高血压");
		bo_gaoxuezhi = s.contains("高血脂");
		bo_gaoxuetang = s.contains("高血糖");
		bo_xinlvbuqi = s.contains("心律不齐");
		bo_fibrallation = s.contains("房颤");
		bo_angina = s.contains("心绞痛");

		iv_guanxinbing.setBackgroundResource(bo_guanxinbing ? R.drawable.bg_selected
				: R.drawable.bg_unselected);
		iv_xinjigengsai
				.setBackgroundResource(bo_xinjigengsai ? R.drawable.bg_selected
						: R.drawable.bg_unselected);
		iv_xinshuai.setBackgroundResource(bo_xinshuai ? R.drawable.bg_selected
				: R.drawable.bg_unselected);
		iv_zhou.setBackgroundResource(bo_zhou ? R.drawable.bg_selected
				: R.drawable.bg_unselected);
		iv_gaoxueya.setBackgroundResource(bo_gaoxueya ? R.drawable.bg_selected
				: R.drawable.bg_unselected);
		iv_gaoxuezhi.setBackgroundResource(bo_gaoxuezhi ? R.drawable.bg_selected
				: R.drawable.bg_unselected);
		iv_gaoxuetang
				.setBackgroundResource(bo_gaoxuetang ? R.drawable.bg_selected
						: R.drawable.bg_unselected);
		//无啥也不干

		iv_xinlvbuqi.setBackgroundResource(bo_xinlvbuqi ? R.drawable.bg_selected
				: R.drawable.bg_unselected);
		iv_fibralltion.setBackgroundResource(bo_fibrallation ? R.drawable.bg_selected
				: R.drawable.bg_unselected);
		iv_angina.setBackgroundResource(bo_angina ? R.drawable.bg_selected
				: R.drawable.bg_unselected);
	}

	/**
	 * Selecting any illness unticks "none". Deselecting one leaves "none" alone, so removing the
	 * last illness does not re-tick it.
	 */
	private void handleUnselect(boolean is) {
		if (is) {
			iv_wu.setBackgroundResource(R.drawable.bg_unselected);
			bo_wu = false;
		}
	}

	/**
	 * A single static listener shared by all instances; the last one registered is the one called.
	 */
	private static OnAlertDialogOkListener listenr;

	public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l)
	{
		listenr=l;
	}
}
