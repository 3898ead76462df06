/*
 * Backs a grid of home menu cells from HomeMenuBean, at most eight, each an icon above a name,
 * using the same home_class_item layout as the category grid. A WindowManager passed in at
 * construction is read in every getView call to size the icon from the display's width and height.
 * Cells are recycled through a ViewHolder stored in the view's tag.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.HomeMenuBean;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 类描述：主界面分类列表ＧridView
 */
public class HomeMenusAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeMenuBean> menuList;
	WindowManager wm;

	public HomeMenusAdapter(Context context, List<HomeMenuBean> gridViewList,WindowManager wmm) {
		this.mContext = context;
		this.menuList = gridViewList;
		this.wm = wmm;
	}

	@Override
	public int getCount() {
		// Nine or more beans give 8 cells, fewer give their own count, and a null list gives 0.
		int count = 0;
		if (menuList != null) {
			if (menuList.size() > 8) {
				count = 8;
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
			convertView = View.inflate(mContext, R.layout.home_class_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.class_name);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.class_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 按屏幕宽度调整图标尺寸
		if(wm.getDefaultDisplay().getWidth() >319 && wm.getDefaultDisplay().getWidth()<481){
			// For widths from 320 to 480 the icon is 60 wide and width*60/height tall in integer
			// pixels, so 320x480 gives 40. Screens under 320 wide change nothing, so the layout's
			// own size stays.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(60, wm.getDefaultDisplay().getWidth()*60/wm.getDefaultDisplay().getHeight());
			viewHolder.icon.setLayoutParams(p);
		}else if(wm.getDefaultDisplay().getWidth() >480 && wm.getDefaultDisplay().getWidth()<961){
			// Widths from 481 to 960 use 100, so a 540x960 display gives a height of 540*100/960 =
			// 56.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(100, wm.getDefaultDisplay().getWidth()*100/wm.getDefaultDisplay().getHeight());
			viewHolder.icon.setLayoutParams(p);
		}else if(wm.getDefaultDisplay().getWidth() >960){
			// Beyond 960 wide the icon is 120 wide, so 1440x2560 gives a height of 1440*120/2560 =
			// 67.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(120, wm.getDefaultDisplay().getWidth()*120/wm.getDefaultDisplay().getHeight());
			viewHolder.icon.setLayoutParams(p);
		}
		// Clears any image left from a recycled cell before the bean's own icon is chosen below.
		viewHolder.icon.setImageResource(R.drawable.no_icon);

		// A URL goes to ImageLoader with the shared options; a null icon shows nopicture in place
		// of no_icon.
		if (menuList.get(position).getIcon() != null) {
			ImageLoader.getInstance().displayImage(menuList.get(position).getIcon(), viewHolder.icon,Constant.optionsoptions);
		} else {
			viewHolder.icon.setImageResource(R.drawable.nopicture);
		}
		try {
			// A missing bean or name leaves the old text. Exceptions are printed rather than
			// thrown, so the cell is still returned.
			if (menuList != null && menuList.get(position)!=null&&menuList.get(position).getName()!=null) {
				viewHolder.name.setText(menuList.get(position).getName()
						.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private ImageView icon;
	}

}
