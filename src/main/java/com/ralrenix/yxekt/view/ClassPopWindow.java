/*
 * Shows a list of ClassBeans in a popup sized to three fifths of the screen height. Tapping a row
 * broadcasts an intent whose action depends on type and that carries the row's name, id and
 * position. Tapping a row or the hidePop area starts the slide-up animation, and a pool thread
 * waits 400 ms before it posts message 211. The handler then sends the merchant_show broadcast
 * when type is set and dismisses the window.
 */
package com.ralrenix.yxekt.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.StringListAdapter;
import com.ralrenix.yxekt.beans.ClassBeans;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.List;

public class ClassPopWindow extends PopupWindow{

	private RelativeLayout hidePop;
	private int hight;
	private View mMenuView;
	private int width;
	private ListView listView;
	private int listHight;
	StringListAdapter adapter;

	public ImageView btn_share_cancel_id;
	
	/**
	 * Row to highlight when the list opens; -1 leaves no row preselected, as initpopwindow checks.
	 */
	int chooseindex = -1;
	PopupWindow popupWindow;
	
	String type;
	
	Context activity;
	
	ImageView close_ivid;
	/**
	 * Created while the window is constructed, so it handles messages on that thread's looper even
	 * when setHidePop posts them from a pool thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 211:
				
				if(type != null){
					Intent it=new Intent();
					it.setAction("com.ralrenix.yxekt.merchant_show");
					it.putExtra("type", type);
					activity.sendBroadcast(it);
				}
				dismiss();
				break;
			}
		}
	};
	/**
	 * The action comes from type: "4" or "5" go to merchant, "0" to classical_goods, "1" to
	 * tuoniumall.classical, and anything else, null included, to classical_month.
	 */
	AdapterView.OnItemClickListener listViewSelect = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent it=new Intent();
			if("4".equals(type)||"5".equals(type)){
				it.setAction("com.ralrenix.yxekt.merchant");
			}else if("0".equals(type)){
				it.setAction("com.ralrenix.yxekt.classical_goods");
			}else if("1".equals(type)){
				it.setAction("tuoniumall.classical");
			}
			else{
				it.setAction("com.ralrenix.yxekt.classical_month");
			}
			it.putExtra("type", type);
			it.putExtra("name", list.get(position).getName());
			// The id extra is left out when the bean has no id, so receivers must cope with its
			// absence.
			if(list.get(position).getId() != null){
				it.putExtra("id",list.get(position).getId());
			}
			it.putExtra("index", position);
			activity.sendBroadcast(it);	
			// Closes through the animated path rather than dismissing at once.
			setHidePop();
		}
	};
	
	View.OnClickListener hideListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setHidePop();
		}
	};
	private ThreadPoolManager manager =  ThreadPoolManager.getInstance();
	List<ClassBeans> list ;

	/**
	 * The fields must be assigned before initpopwindow runs, since it reads list, chooseindex and
	 * width.
	 */
	public ClassPopWindow(Context act, List<ClassBeans> list2, String type, int chooseindex, int width) {
		super(act);
		this.list = list2;
		this.width = width;
		this.chooseindex = chooseindex;
		this.type = type;
		activity = act;
		initpopwindow();
	}
	private void initpopwindow()
	{
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_class,
				null);
		mMenuView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.select_down));
		listView = (ListView) mMenuView.findViewById(R.id.list_class);
		hidePop = (RelativeLayout) mMenuView.findViewById(R.id.hidePop);
		listView.setOnItemClickListener(listViewSelect);
		hidePop.setOnClickListener(hideListener);
		adapter = new StringListAdapter(activity,list);
		listView.setAdapter(adapter);
		if(chooseindex != -1){
			adapter.changeSelectedPosition(chooseindex);
		}
		// For a 1000-pixel display, 1000*2/5 is 400, so the window gets 600 pixels.
		hight = wm.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams	params = listView.getLayoutParams();
		// The list is 35 pixels shorter than the window: with a 1000-pixel display it gets 1000 -
		// 400 - 35 = 565.
		params.height = hight-hight*2/5-35;
		listView.setLayoutParams(params);	
		this.setContentView(mMenuView);
		this.setWidth(width);
		this.setHeight(hight - hight*2/5);
		// Together with focus, this lets touches outside the content reach the window's
		// outside-touch handling.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		// A ColorDrawable with no colour given is transparent, so nothing shows around the
		// content.
		ColorDrawable dw = new ColorDrawable();
		this.setBackgroundDrawable(dw);
	}
	
	
	/**
	 * Builds each row through the adapter, measures it unconstrained and adds the divider gaps
	 * between rows. Three 50-pixel rows with 1-pixel dividers give 150 + 2 = 152 in listHight.
	 */
	public void setListViewHeight(){
		if(adapter!= null){
			int totalHeight = 0;
	        for (int i = 0; i <adapter.getCount(); i++) {
	        	View listItem = adapter.getView(i, null, listView);
	        	listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	        }
	        listHight = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		}
	}
	
	/**
	 * Plays the slide-up animation first. The 400 ms wait runs on a pool thread so the UI thread
	 * is not blocked, and message 211 then dismisses the window on the handler's thread.
	 */
	private void setHidePop(){
		mMenuView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.select_up));
		manager.addTask(new Runnable() {
			public void run() {
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(211);
			}
		});
	}
}
