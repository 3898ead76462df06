/*
 * Shows up to four images from a list of URL strings, one ImageView per cell from item_imgslist.
 * getView sizes each image from the default display of the WindowManager passed in, then hands the
 * URL to ImageLoader. Cells are reused through a ViewHolder in the view's tag.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImgsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> menuList;
	WindowManager wm;

	public ImgsListAdapter(Context context, List<String> gridViewList,WindowManager wmm) {
		this.mContext = context;
		this.menuList = gridViewList;
		this.wm = wmm;
	}

	@Override
	public int getCount() {
		// 最多显示4张
		int count = 0;
		// Six URLs give 4, two give 2, and a null list gives 0.
		if (menuList!= null) {
			if (menuList.size() > 3) {
				count = 4;
			} else {
				count = menuList.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_imgslist,
					null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.class_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 按屏幕宽度调整图片尺寸
		if(wm.getDefaultDisplay().getWidth() >319 && wm.getDefaultDisplay().getWidth()<481){
			// These are smaller than the home icons: 30 wide and width*30/height tall, so 480x800
			// gives 18. Displays under 320 wide keep the layout's own size.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(30, wm.getDefaultDisplay().getWidth()*30/wm.getDefaultDisplay().getHeight());
			viewHolder.icon.setLayoutParams(p);
		}else if(wm.getDefaultDisplay().getWidth() >480 && wm.getDefaultDisplay().getWidth()<961){
			// A 720x1280 display gives width 40 and height 720*40/1280 = 22 after truncation.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(40, wm.getDefaultDisplay().getWidth()*40/wm.getDefaultDisplay().getHeight());
			viewHolder.icon.setLayoutParams(p);
		}else if(wm.getDefaultDisplay().getWidth() >960){
			// Over 960 wide the width is 60, and 1080x1920 gives a height of 33.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(60, wm.getDefaultDisplay().getWidth()*60/wm.getDefaultDisplay().getHeight());
			viewHolder.icon.setLayoutParams(p);
		}

		
		// A null URL shows nopicture; any other string, empty included, goes to ImageLoader with
		// Constant.optionsoptions.
		if (menuList.get(position)!= null) {
			ImageLoader.getInstance().displayImage(
					menuList.get(position), viewHolder.icon,
					Constant.optionsoptions);
		} else {
			viewHolder.icon.setImageResource(R.drawable.nopicture);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView icon;
	}

}
