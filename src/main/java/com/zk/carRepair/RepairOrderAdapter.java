/*
 * Shows repair-order records as list rows, each with a title, a time and a dot that marks whether
 * the record has been read. userOrEpFlag decides whose read status the dot follows: 0 means the
 * user's, and any other value means the enterprise's. getView reuses convertView when it is given
 * one and refreshes all three parts on every call.
 */
package com.zk.carRepair;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.carRepair.pojo.TReturnData;
import com.solvano.travel.R;

import java.util.List;

/**
 *维修业务记录ListView适配器
 */
public class RepairOrderAdapter extends ArrayAdapter<TReturnData>{

	int resource;
	Context context;
    /**
     * The flag is read on every getView call, so changing it takes effect only for rows drawn
     * after the change.
     */
    private Integer userOrEpFlag=0;

    public Integer getUserOrEpFlag() {
        return userOrEpFlag;
    }

    public void setUserOrEpFlag(Integer userOrEpFlag) {
        this.userOrEpFlag = userOrEpFlag;
    }

    public RepairOrderAdapter(Context context, int resource,List<TReturnData> repairOrderList) {
		super(context, resource, repairOrderList);
		this.resource=resource;
		this.context=context;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	TReturnData cp=getItem(position);
        LinearLayout menuItemRl;
        // A recycled view is assumed to be a LinearLayout that this adapter built earlier.
        if(convertView==null){
            menuItemRl=new LinearLayout(getContext());
            String inflater=Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li=(LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, menuItemRl, true);
        }else {
            menuItemRl=(LinearLayout) convertView;
        }

    	String title=cp.getDataTitle();
		TextView titleTv=(TextView) menuItemRl.findViewById(R.id.contentTxt);

        titleTv.setText(title);
        // A read flag of exactly 1 gives the selected dot; null or any other value gives the
        // unselected dot.
        if(userOrEpFlag==0){
            if(cp.getIsUserReaded()!=null&&cp.getIsUserReaded()==1){
                Drawable graydot=context.getResources().getDrawable(R.drawable.dot_selected_new);
                // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
                // the dot would not appear without this setBounds call.
                graydot.setBounds(0, 0, graydot.getMinimumWidth(),graydot.getMinimumHeight());// 设置边界
                titleTv.setCompoundDrawables(graydot, null,null, null);
            }else{
                Drawable graydot=context.getResources().getDrawable(R.drawable.dot_unselected_new);
                graydot.setBounds(0, 0, graydot.getMinimumWidth(),graydot.getMinimumHeight());// 设置边界
                titleTv.setCompoundDrawables(graydot, null,null, null);
            }
        }else {
            if(cp.getIsEpReaded()!=null&&cp.getIsEpReaded()==1){
                Drawable graydot=context.getResources().getDrawable(R.drawable.dot_selected_new);
                graydot.setBounds(0, 0, graydot.getMinimumWidth(),graydot.getMinimumHeight());// 设置边界
                titleTv.setCompoundDrawables(graydot, null,null, null);
            }else{
                Drawable graydot=context.getResources().getDrawable(R.drawable.dot_unselected_new);
                graydot.setBounds(0, 0, graydot.getMinimumWidth(),graydot.getMinimumHeight());// 设置边界
                titleTv.setCompoundDrawables(graydot, null,null, null);
            }
        }

		// The time string is shown exactly as the record holds it.
		String time=cp.getFirstTime();//时间
		TextView timeTv=(TextView) menuItemRl.findViewById(R.id.timeTxt);
		timeTv.setText(time);

		return menuItemRl;
	}

}
