/*
 * Renders LinliBean posts as feed rows: avatar, nickname, publish time, school, content, comment
 * and share counts, and an image grid. Each row's grid is fed by an inner ImageAdapter that keeps
 * only the row position and reads that row's image list from the same outer list. The list is held
 * by reference; setMoreMerchantInfo appends to it and getMerchantInfoList returns it. Tapping a
 * share count posts the row's bean with what 99 to the Handler passed in. handler2 forwards any
 * message it gets to that Handler as what 630.
 */
package com.ralrenix.yxekt.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.LinliBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.MyGridView;
import com.ralrenix.yxekt.view.ProfileImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LinLiXListViewAdapter extends BaseAdapter {
	Activity context;
	List<LinliBean> list;
	BasicBean basicBean;
	public LinLiXListViewAdapter(Activity context, List<LinliBean> list2, Handler mHandler) {
		this.context = context;
		this.list = list2;
		this.mhandler = mHandler;
	}
	/** 设置更多数据 */
	public void setMoreMerchantInfo(List<LinliBean> paramlist) {
		// Appends into the shared list one entry at a time. paramlist must be non-null, and a
		// redraw needs notifyDataSetChanged.
		for (LinliBean param : paramlist) {
			list.add(param);
		}
	}
	public List<LinliBean> getMerchantInfoList() {
		return list;
	}
	/**
	 * Grid adapter for one post; pos is that post's index in the outer list.
	 */
	class ImageAdapter extends BaseAdapter{
		int pos = -1;
		public ImageAdapter(int pos) {
			super();
			this.pos = pos;
		}
		@Override
		public int getCount() {
			// A null image list gives an empty grid, and a list of three URLs gives three cells.
			return list.get(pos).getImglist() == null ? 0 : list.get(pos).getImglist().size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(pos).getImglist() == null ? null : list.get(pos).getImglist().get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
				// A fresh ImageView is built on every call, ignoring convertView, with a 5 px
				// right padding and center-crop scaling. Any exception while loading is caught and
				// printed, so the cell is returned blank.
				ImageView imageView = new ImageView(context);
				try{
					imageView.setPadding(0, 0, 5, 0);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoader.getInstance().displayImage(list.get(pos).getImglist().get(position), imageView, Constant.optionsoptions);				
				}catch (Exception e) {
					e.printStackTrace();
				}	
				return imageView;
		}
	}	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}	
	int pos = -1;
	/**
	 * Stores pos and calls notifyDataSetChanged so the visible rows are rebound.
	 */
	public void changeSelectedPosition(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	int currentposition;
	
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	ViewHold h = null;	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			//动态加载布局文件
			convertView = LayoutInflater.from(context).inflate(R.layout.item_linli_listview, null);
			h = new ViewHold();
			
			h.user_ProfileImageView = (ProfileImageView) convertView.findViewById(R.id.user_ProfileImageView);
			h.home_pictures_MyGridView = (MyGridView) convertView.findViewById(R.id.home_pictures_MyGridView);
			
			h.item_uname_TextView = (TextView) convertView.findViewById(R.id.item_uname_TextView);
			h.item_time_TextView = (TextView) convertView.findViewById(R.id.item_time_TextView);
			h.item_school_TextView = (TextView) convertView.findViewById(R.id.item_school_TextView);
			h.item_contentTextView = (TextView) convertView.findViewById(R.id.item_contentTextView);
			
			h.item_comment_TextView = (TextView) convertView.findViewById(R.id.item_comment_TextView);
			h.item_share_TextView = (TextView) convertView.findViewById(R.id.item_share_TextView);
			
			h.bottom_RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_RelativeLayout);
			convertView.setTag(h);					
		} else {
			h = (ViewHold) convertView.getTag();
		}	
		
		
		// Rows whose position is out of range or whose bean is null are returned unbound.
		if (list != null && list.size() > position && list.get(position) != null) {
			// A null, empty or "null" avatar string falls back to the no_icon drawable. Otherwise
			// ImageLoader loads the URL asynchronously.
			if (list.get(position).getHeadicon() != null && !list.get(position).getHeadicon().equals("") && !list.get(position).getHeadicon().equals("null")) {
				ImageLoader.getInstance().displayImage(list.get(position).getHeadicon(), h.user_ProfileImageView, Constant.optionsoptions);				
			}else {
				h.user_ProfileImageView.setImageResource(R.drawable.no_icon);
			}
			
			// Same three-way check as the avatar; a missing nickname shows the str_niming string.
			if (list.get(position).getNickname() != null && !list.get(position).getNickname().equals("") && !list.get(position).getNickname().equals("null")) {
				h.item_uname_TextView.setText(list.get(position).getNickname());
			}else {
				h.item_uname_TextView.setText(context.getString(R.string.str_niming));
			}
			
			// An empty publish time is shown as is; only null and "null" are shown blank.
			if (list.get(position).getPublishtime() != null && !list.get(position).getPublishtime().equals("null")) {
				h.item_time_TextView.setText(list.get(position).getPublishtime());
			}else {
				h.item_time_TextView.setText("");
			}
			
			if (list.get(position).getSchool() != null && !list.get(position).getSchool().equals("null")) {
				h.item_school_TextView.setText(list.get(position).getSchool());
			}else {
				h.item_school_TextView.setText("");
			}
			
			// The content view is hidden rather than blanked when the content is null or "null".
			if (list.get(position).getContent() != null  && !list.get(position).getContent().equals("null")) {
				h.item_contentTextView.setVisibility(View.VISIBLE);
				h.item_contentTextView.setText(list.get(position).getContent());
			}else {
				h.item_contentTextView.setVisibility(View.GONE);
			}
			
			// The counts are strings and are shown as they are; each view is hidden when its count
			// is null.
			if (list.get(position).getCommentcount() != null ) {
				h.item_comment_TextView.setVisibility(View.VISIBLE);
				h.item_comment_TextView.setText(list.get(position).getCommentcount());
			}else {
				h.item_comment_TextView.setVisibility(View.GONE);
			}
			
			if (list.get(position).getSharecount() != null) {
				h.item_share_TextView.setVisibility(View.VISIBLE);
				h.item_share_TextView.setText(list.get(position).getSharecount());
			}else {
				h.item_share_TextView.setVisibility(View.GONE);
			}
			
			
			// Made visible first so that a reused row which hid the bar shows it again. It is
			// hidden only when both counts are null.
			h.bottom_RelativeLayout.setVisibility(View.VISIBLE);
			if (list.get(position).getCommentcount() == null && list.get(position).getSharecount() == null) {
				h.bottom_RelativeLayout.setVisibility(View.GONE);
			}
			
			if (list.get(position).getImglist() != null) {
				// The new grid adapter is also kept in the adapter field, which ends up holding
				// the one for the last row bound with images.
				adapter = new ImageAdapter(position);
				h.home_pictures_MyGridView.setAdapter(adapter);
				//处理选择时变色的问题，本来是灰色的。
				h.home_pictures_MyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				
				h.home_pictures_MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					}
				});
			}else {
				// An adapter over a null image list reports zero cells, which empties the grid a
				// reused row may still show.
				h.home_pictures_MyGridView.setAdapter(new ImageAdapter(position));
			}
			
			h.item_comment_TextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			
			//分享
			h.item_share_TextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Sends only when the handler, the bean, its id and its nickname are all
						// non-null, reading the bean at tap time. Any exception is caught and
						// printed.
						if (mhandler != null && list.get(position) != null && list.get(position).getId()!=null && 
								list.get(position).getNickname()!=null) {
							Message.obtain(mhandler, 99, list.get(position)).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
			});
		}		

		return convertView;
	}
	
	/**
	 * Shows content as a long toast in the activity.
	 */
	public void showToast(String content){
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	Handler mhandler;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that builds the adapter. Every message it receives is forwarded to mhandler as what 630,
	 * with currentposition as arg1 and 0 as arg2.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Message.obtain(mhandler, 630, currentposition, 0).sendToTarget();			
		}
	};
	
	ImageAdapter adapter;
	class ViewHold {
		ProfileImageView user_ProfileImageView;
		TextView item_uname_TextView;
		TextView item_time_TextView;
		TextView item_school_TextView;
		TextView item_contentTextView;
		MyGridView home_pictures_MyGridView;
		TextView item_comment_TextView;
		TextView item_share_TextView;
		RelativeLayout bottom_RelativeLayout;
	}

	
	ThreadPoolManager manager = ThreadPoolManager.getInstance();
}
