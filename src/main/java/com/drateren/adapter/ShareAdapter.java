/*
 * Supplies the rows of a list of Share entries. Each row shows an icon for the relation type, the
 * account and sub-account names, and up to two contact phone numbers. getView inflates
 * getsharelistitem only when no recycled view is passed in and keeps the child views it finds in a
 * Holder attached as the view's tag.
 */
package com.drateren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.moudle.Share;

import java.util.List;

public class ShareAdapter extends BaseAdapter{
	List<Share> list;
	Context context;
	/**
	 * The list is kept by reference, and the context is used both to inflate rows and to load
	 * drawables.
	 */
	public ShareAdapter (Context context,List<Share> list){
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.getsharelistitem, null);
			holder.name = (TextView)convertView.findViewById(R.id.family_name);
			holder.tel = (TextView)convertView.findViewById(R.id.family_zhanghao);
			holder.head = (ImageView)convertView.findViewById(R.id.smile);
			holder.tel2 = (TextView)convertView.findViewById(R.id.family_zhanghao2);
			holder.subaccount = (TextView)convertView.findViewById(R.id.family_subaccount);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		Share share = list.get(position);
		String relationtype = share.getRelationType();
		// Relation codes "1" to "4" map in order to the child, parents, grandpa and head icons.
		if(relationtype.equals("1")){
			holder.head.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_share_child));
		}
		else if(relationtype.equals("2")){
			holder.head.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_share_parents));
		}
		else if(relationtype.equals("3")){
			holder.head.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_share_grandpa));
		}
		else if(relationtype.equals("4")){
			holder.head.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_share_head));
		}
		holder.name.setText(share.getAccountName());
		holder.subaccount.setText(share.getSubAccount());
		// A phone line is shown only when the number is non-null and non-empty; otherwise it is
		// set to GONE so it takes no space. Visibility is set in both branches because a recycled
		// row may still carry the previous entry's state.
		if (share.getContactPhone1()!=null&&!share.getContactPhone1().equals("")) {
			holder.tel.setVisibility(View.VISIBLE);
			holder.tel.setText(list.get(position).getContactPhone1());
		}else {
			holder.tel.setVisibility(View.GONE);
		}
		// The second number follows the same rule on its own, so a row can show either number
		// alone, both, or neither.
		if (share.getContactPhone2()!=null&&!share.getContactPhone2().equals("")) {
			holder.tel2.setVisibility(View.VISIBLE);
			holder.tel2.setText(list.get(position).getContactPhone2());
		}else {
			holder.tel2.setVisibility(View.GONE);
		}
		return convertView;
	}
	class Holder{
		ImageView head;
		TextView  name,tel,tel2,subaccount;
		
	}

}
