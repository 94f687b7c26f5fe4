/*
 * Lists items fetched from the server in a list fragment and opens DetailsActivity for a tapped
 * row. The network work runs off the main thread in refreshData. refreshData never touches
 * jtsjList directly: it posts the clear and the add through handler, so the list and the adapter
 * change only on the main thread, in posting order. onCreate and refreshClicked each start a plain
 * thread that calls refreshData, and LoadNewsAsyncTask is a second route to the same method.
 * Exceptions thrown out of refreshData on those threads end in a toast through loadErrorUi.
 */
package com.torvaren.fscx.jtsj;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class JtsjActivity extends BaseActivity implements JtsjFragment.onBlockSelectedListener{
	private Handler handler;
	private JtsjFragment jf;
	private JtsjItemAdapter jtsjItemAdapter;
	private List<BlockInfo> jtsjList;
	/**
	 * Status codes that refreshData returns and onPostExecute switches on; SUCCESS is 0, which
	 * shows no toast.
	 */
	private final int SUCCESS = 0;
	private final int NONEWS = 1;
	private final int NOMORENEWS = 2;
	private final int LOADERROR = 3;
	private Button mTitlebarRefresh;
	private LoadNewsAsyncTask loadNewsAsyncTask;
	private ProgressBar mLoadnewsProgress;
	private Button mLoadMoreBtn;
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static JtsjActivity thisActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.jtsj_layout);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);
		thisActivity = this;
		jf = (JtsjFragment) getSupportFragmentManager().findFragmentById(R.id.jtsjListFm);
		jtsjList = new ArrayList<BlockInfo>();
		// The adapter wraps jtsjList itself, so changes to that list appear after
		// notifyDataSetChanged.
		jtsjItemAdapter = new JtsjItemAdapter(this,R.layout.jtsj_item_layout,jtsjList);
		jf.setListAdapter(jtsjItemAdapter);
		// Created on the main thread before the worker starts, because refreshData posts every
		// list change through it.
		handler = new Handler();	
		new Thread(new Runnable(){
			@Override
			public void run() {
				try
				{
					refreshData();
					// Posted after refreshData has queued its clear and add runnables, so it runs
					// after them on the same queue.
					handler.post(addUi);// 更新界面
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.post(loadErrorUi);
				}
			}
		}).start();		
	}
	
	@Override
	/**
	 * 选中资讯列表的一项，查看资讯详情 根据position获取数据并跳转到详情页
	 */
	public void onBlockSelected(int position) {
		// position indexes jtsjList directly; this matches the rows because the adapter shares
		// that list.
		BlockInfo info = jtsjList.get(position);	
		// Formats the date as a four-digit year, two-digit month and two-digit day joined by
		// hyphens, the form DetailsActivity shows after its label.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Intent in = new Intent(this, DetailsActivity.class);
		in.putExtra("blockId", info.getBlockId()); 
		in.putExtra("blockTitle", info.getTitle());  
		in.putExtra("blockTime", sdf.format(info.getCreateDate()));  
		in.putExtra("blockContent", info.getBlockContent());  
		in.setClass(this,DetailsActivity.class);
		startActivity(in);
	}
	
	
	Runnable updateUi = new Runnable(){
		@Override
		public void run() { //通知列表更新
			onNewItemUpdated();
		}	
	};

	Runnable addUi = new Runnable(){
		@Override
		public void run() {//通知列表添加
			onNewItemAdded();
		}	
	};

	private Runnable loadErrorUi = new Runnable(){
		@Override
		public void run() {
			Toast.makeText(JtsjActivity.this, R.string.load_news_failure, Toast.LENGTH_LONG).show();
		}
	};
	
	public void onNewItemUpdated(){
		jtsjItemAdapter.notifyDataSetChanged();
	}
	
	public void onNewItemAdded(){
		jtsjItemAdapter.notifyDataSetChanged();
	}
	
	private int refreshData() throws ClientProtocolException, IOException{
		int resultCode = 0;
		// Posted before the request so the list empties at once; being earlier on the same queue,
		// it also runs before the addAll below.
		handler.post(new Runnable(){
			@Override
			public void run() {
				jtsjList.clear();
				jtsjItemAdapter.notifyDataSetChanged();
			}
		});
		// Sent with no parameters; every caller runs refreshData off the main thread.
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.jtsjAction), null);
		// Only a non-null map whose RESULT_CODE equals "0" is parsed. A null map or any other code
		// leaves resultCode at 0, and the list stays cleared.
		if (resultMap != null  &&  "0".equals(resultMap.get("RESULT_CODE")))
		{
			String reqResult = resultMap.get("REQ_RESULT");
			if (reqResult != null)
			{
				// jsonArr is final so the posted runnable can read it; a null parse result adds
				// nothing.
				final List<BlockInfo> jsonArr =JSON.parseArray(reqResult, BlockInfo.class);
				if (jsonArr != null)  //将列表清空 并加入新的数据
				{
					handler.post(new Runnable(){
						@Override
						public void run() {
							jtsjList.addAll(jsonArr);
							jtsjItemAdapter.notifyDataSetChanged();
						}
					});
				}
			}
			else
			{
				// NONEWS is returned only when the server reports code "0" but sends no
				// REQ_RESULT.
				resultCode = NONEWS;
			}
		}
		return 	resultCode;
	}
	
	
	/**
	 * 监听back键，点击后退时关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event finishes the screen; repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void askForOut(){
	}

	/**
	 * 点击刷新按钮
	 * 
	 * @param toRefreshBtn
	 */
	public void refreshClicked(Button toRefreshBtn) {	
		Log.i("refreshClicked", "11111111");
		// Same flow as onCreate, but it posts updateUi, and the returned code is only logged.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try
				{
					int resultCode = refreshData();
					handler.post(updateUi);// 更新界面
					Log.i("332行-resultCode", String.valueOf(resultCode));
			
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.post(loadErrorUi);
				}
			}
		}).start();
	}
	
	   /**
     * 点击加载更多按钮的事件监听器
     */
    private View.OnClickListener loadMoreListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
        	Log.i("157行", "gogogo");
            // A fresh task is made per click, since an AsyncTask instance can be executed only
            // once.
            loadNewsAsyncTask = new LoadNewsAsyncTask();
            switch (view.getId())
            {
            case R.id.loadmore_btn:
            	loadNewsAsyncTask.execute(jtsjList.size(), false);
                break;
            default:
                break;
            }            
        }
    };
    
	/**
	 * 读取新闻数据的后台异步类
	 */
	private class LoadNewsAsyncTask extends AsyncTask<Object, Integer, Integer>
    {
		
    	@Override
        /**
         * 隐藏刷新按钮，显示刷新进度条
         */
        protected void onPreExecute()
        {
    		// Swaps the refresh button for the progress bar while loading; onPostExecute swaps
    		// them back.
    		mTitlebarRefresh.setVisibility(View.GONE);
    		mLoadnewsProgress.setVisibility(View.VISIBLE);
    		mLoadMoreBtn.setText(R.string.loadmore_txt);
        }
    	
    	@Override
        /**
         * Task的最主要方法，在这里向服务器请求新闻并返回
         */
        protected Integer doInBackground(Object... arg)
        {   
    		// Stays 0 when refreshData throws an I/O error, so that case shows no toast in
    		// onPostExecute.
    		int result = 0;
			try
			{
				result = refreshData();
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}			
            return result;
        }
    	 
        @Override
        /**
         * 通过刷新状态，来提供不同的提示信息
         */
        protected void onPostExecute(Integer stateCode)
        {
            // Maps the returned code to a toast; 0 shows none.
            switch (stateCode)
            {
            case NONEWS:
                Toast.makeText(JtsjActivity.this, R.string.no_news, Toast.LENGTH_LONG).show();
                break;
            case NOMORENEWS:
                Toast.makeText(JtsjActivity.this, R.string.no_more_news, Toast.LENGTH_LONG).show();
                break;
            case LOADERROR:
                Toast.makeText(JtsjActivity.this, R.string.load_news_failure, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
            }  
            // Queued rather than called directly, so it runs after the list runnables that
            // refreshData posted.
            handler.post(addUi);// 更新界面
            mTitlebarRefresh.setVisibility(View.VISIBLE);
    		mLoadnewsProgress.setVisibility(View.GONE);
    		mLoadMoreBtn.setText(R.string.loadmore_btn);
        }
    	
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }  
    }
}
