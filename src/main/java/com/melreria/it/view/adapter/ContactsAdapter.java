/*
 * Binds a list of contact maps to list rows built from the item_commonly_user layout, each showing
 * a name, a phone number and an ID number read from the keys Name, PhoneNumber and CreNo. getCount
 * and getItem answer from the list, and getView fills a ViewHolder's three text views for the
 * requested position.
 */
package com.melreria.it.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;
import java.util.Map;

/**
 * 类型：BaseAdapter
 * 功能：常用联系人界面适配器
 */

public class ContactsAdapter extends BaseAdapter {
	private Context context;  									//运行上下文
	/**
	 * Each map needs the keys Name, PhoneNumber and CreNo. The list is kept by reference, so the
	 * count and the rows follow the caller's list.
	 */
	private List<? extends Map<String, ?>> contactsList;  		//信息列表
	private LayoutInflater layoutInflater;
	
	public ContactsAdapter(Context context, List<? extends Map<String, ?>> contactsList) {
		this.context = context;
		layoutInflater=LayoutInflater.from(context);
		this.contactsList = contactsList;
	}
	
	@Override
	public int getCount() {
		return contactsList.size();				//返回数据项数量
	}
	
	@Override
	public Object getItem(int position) {
		return contactsList.get(position);		//返回数据项的内容
	}
	
	@Override
	public long getItemId(int position){
		// The ID is just the position, so it does not stay with an entry if the list is reordered.
		return position;						//返回数据项的ID
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	//返回数据项显示界面
		View view=null;							//不复用convertView，每次重新创建条目视图
		ViewHolder hodler=null;
		if(view==null){
			hodler=new ViewHolder();
			view=layoutInflater.inflate(R.layout.item_commonly_user, null);
			hodler.tv_item_commonly_user_other_username=(TextView) view.findViewById(R.id.tv_item_commonly_user_other_username);
			hodler.tv_item_commonly_user_other_userphone=(TextView) view.findViewById(R.id.tv_item_commonly_user_other_userphone);
			hodler.tv_item_commonly_user_other_useridcard=(TextView) view.findViewById(R.id.tv_item_commonly_user_other_useridcard);
		}else{
			hodler=(ViewHolder) view.getTag();
		}
		// A missing key makes get return null, and toString then throws. Values are trimmed before
		// display.
		hodler.tv_item_commonly_user_other_username.setText(contactsList.get(position).get("Name").toString().trim());
		hodler.tv_item_commonly_user_other_userphone.setText(contactsList.get(position).get("PhoneNumber").toString().trim());
		hodler.tv_item_commonly_user_other_useridcard.setText(contactsList.get(position).get("CreNo").toString().trim());
		return view;
	}
	class ViewHolder{
		TextView tv_item_commonly_user_other_username;  	//常用联系人
		TextView tv_item_commonly_user_other_userphone;  	//联系电话
		TextView tv_item_commonly_user_other_useridcard; 	//证件号
	}
}
