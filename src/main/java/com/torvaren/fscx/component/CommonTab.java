/*
 * Provides a tab strip inside a horizontal scroller, a sliding cursor image under the strip, and a
 * ViewPager of fragments beneath both, kept in step with each other. addTab inflates one item per
 * title, then installs the pager adapter and a page listener. A page change, whether from a swipe
 * or from a tab click routed through setCurrentItem, recolours the titles, slides and resizes the
 * cursor, and scrolls the strip. Cursor offsets are rebuilt each time by measuring the widths of
 * the preceding items.
 */
package com.torvaren.fscx.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.carRepair.PagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：CommonTab 
 * 类功能：该类自定义了一个选项卡，将ViewPager、Fragment、TabItem整合在一起，
 * 整体结构为：ViewPager上为多个TabItem，TabItem下为一个光标动画，动画下方为Fragment内容页。
 */
public class CommonTab extends FrameLayout implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater mInflater;
	private ViewPager vPager;
	private ImageView cursor;//游标
	private LinearLayout tabItemLayout;
	private HorizontalScrollView hScroller;
	/**
	 * Maps each tab title to the tip TextView of its item, so callers can show badges by title
	 * through getTabTipView.
	 */
	private Map<String,TextView> tabMap = new HashMap<String, TextView>();
	private View mainLayout;
	
	public CommonTab(Context context,AttributeSet attr){
		super(context,attr);
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLayout();
	}
	
	/**
	 * 初始化布局组件
	 */
	private void initLayout(){
		// The layout is inflated with attachToRoot false and then added explicitly, so the
		// findViewById calls below search the whole attached hierarchy.
		mainLayout = mInflater.inflate(R.layout.common_tab, this,false);
		addView(mainLayout);
		tabItemLayout = (LinearLayout) findViewById(R.id.tab_item_layout);
		cursor = (ImageView) findViewById(R.id.cursor);
		vPager = (ViewPager) findViewById(R.id.vPager);
		hScroller = (HorizontalScrollView)findViewById(R.id.hs_view);
	}
	
	/**
	 * 完成TabItem、TabFragment以及ViewPager的初始化绑定，要求TabItem个数和Frament内容页的数量一致。
	 * @param fm Fragment管理器
	 * @param tabItemList Tab面板中，TabItem文字集合，集合长度应与tabContentList长度一致
	 * @param tabContentList Tab面板中，TabFragment集合，集合长度应与tabItemList相等
	 */
	public void addTab(FragmentManager fm,List<String> tabItemList,List<Fragment> tabContentList){
		// Null lists or lists of different lengths make the call return silently, with nothing
		// added.
		if(tabItemList==null||tabContentList==null){
			return;
		}
		if(tabItemList.size()!=tabContentList.size()){
			return;
		}
		// Items must exist before content, because addTabContent immediately calls
		// onPageSelected(0), which reads the item views.
		addTabItem(tabItemList);
		addTabContent(fm,tabContentList);
	}
	
	private void addTabItem(List<String> tabItemList){
		//将字符数据封装成TextView组件集合
		for(String item:tabItemList){
			FrameLayout itemLayout = (FrameLayout) mInflater.inflate(R.layout.common_tab_item_layout, this,false);
			TextView itemTv = (TextView) itemLayout.findViewById(R.id.item_tv);
			TextView tipTv = (TextView) itemLayout.findViewById(R.id.tip_tv);
			//将TextView保存成Map
			tabMap.put(item, tipTv);
			itemTv.setText(item);
			itemLayout.setOnClickListener(this);
			tabItemLayout.addView(itemLayout);
		}
		//设置游标初始宽度
		if(tabItemLayout.getChildCount()>0){
			setTabItemCursorWidth(0);
		}
	}
	
	private void addTabContent(FragmentManager fm,List<Fragment> tabContentList){
		PagerAdapter pagerAdapter = new PagerAdapter(fm,tabContentList);
		vPager.setAdapter(pagerAdapter);
		vPager.setCurrentItem(0);
		//设置ViewPager视图页面切换监听事件
		vPager.setOnPageChangeListener(new PageOnPageChangeListener());
		//设置视图页面的缓存数量
		vPager.setOffscreenPageLimit(tabContentList.size());
		//设置内容初始页
		PageOnPageChangeListener pageListener = new PageOnPageChangeListener();
		pageListener.onPageSelected(0);
	}
	
	/**
	 * 根据TabItem的宽度设置游标的宽度
	 */
	private void setTabItemCursorWidth(int index){
		FrameLayout itemLayout = (FrameLayout) tabItemLayout.getChildAt(index);
		itemLayout.setMeasureAllChildren(false);
		// UNSPECIFIED measuring gives the item's natural width whether or not it has been laid
		// out. The slider bitmap is then stretched to that width and keeps its own height.
		itemLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int tabItemWidth = itemLayout.getMeasuredWidth();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.tab_item_slider);
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap,tabItemWidth,bitmap.getHeight(), true);
		cursor.setImageBitmap(resizedBitmap);
	}
	
	@Override
	public void onClick(View view) {
		// Finds the clicked item's index by identity; the registered page listener then handles
		// the selection.
		for(int i=0;i<tabItemLayout.getChildCount();i++){
			View tabItem = tabItemLayout.getChildAt(i);
			if(tabItem==view){
				vPager.setCurrentItem(i);
				break;
			}
		}
	}
	
	/**
	 * ViewPager翻页事件监听类
	 */
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		/**
		 * Remembers the last selected index so the next animation starts from that item's offset.
		 */
		int prePageIndex =0;
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			for(int i=0;i<tabItemLayout.getChildCount();i++){
				FrameLayout frameLayout = (FrameLayout) tabItemLayout.getChildAt(i);
				TextView tv = (TextView) frameLayout.findViewById(R.id.item_tv);
				if(i==index){
					tv.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
				}else{
					tv.setTextColor(getResources().getColor(R.color.tab_title_color));
				}
			}
			// The cursor slides from the previous item's left edge to the new one's. For example,
			// with item widths 120, 150 and 100, moving from page 0 to page 2 animates x from 0 to
			// 270.
			int offsetX = getOffsetX(index);
			int preOffsetX = getOffsetX(prePageIndex);
			Animation animation = new TranslateAnimation(
					preOffsetX, offsetX, 
					0, 0);
			// setFillAfter keeps the cursor at the end position after the 300 ms animation instead
			// of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			setTabItemCursorWidth(index);
			moveHScroller(index);
			prePageIndex = index;
		}

	}
	
	/**
	 * 获取偏移量，即游标的移动位置
	 * @param index 选择的TabItem位置
	 * @return 游标的偏移量
	 */
	private int getOffsetX(int index){
		int offsetX=0;
		// Sums the measured widths of all items before index, so index 0 gives 0 and index 2 with
		// widths 120 and 150 gives 270.
		for(int i=0;i<index;i++){
			FrameLayout itemLayout = (FrameLayout) tabItemLayout.getChildAt(i);
			itemLayout.setMeasureAllChildren(false);
			itemLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int tabItemWidth = itemLayout.getMeasuredWidth();
			offsetX += tabItemWidth;
		}
		return offsetX;
	}
	
	/**
	 * 平滑滑动水平滚动条，使选择的TabItem滚动到对应位置
	 * @param location 选择的TabItem位置
	 */
	private void moveHScroller(int location){
		int offsetX = getOffsetX(location);
		// Scrolls so that the selected item's left edge sits at the scroller's left edge, as far
		// as the scroll range allows.
		hScroller.smoothScrollTo(offsetX, 0);
	}
	
	/**
	 * 根据TabItem获取对应的提示标签对象。
	 * @param tabTitle TabItem文字
	 * @return 对应的提示标签，不存在时为null
	 */
	public TextView getTabTipView(String tabTitle){
		// Returns null for a title that was never added.
		if(tabMap!=null){
			return tabMap.get(tabTitle);
		}else{
			return null;
		}
	}
	
	/**
	 * 设置ViewPage选择页。
	 * @param position 选择页位置
	 */
	public void setSelectedPage(int position){
		vPager.setCurrentItem(position);
	}
}
