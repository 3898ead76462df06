/*
 * Shows merchants in a grid, each cell an icon and a name loaded through ImageLoader. Cells reuse
 * views through a ViewHold tag; a null entry leaves the cell unbound.
 */
package com.ralrenix.yxekt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.MerchantListBean;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HMerchantListAdapter extends BaseAdapter {

	Activity context;
	List<MerchantListBean> list;

	public HMerchantListAdapter(Activity context, List<MerchantListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View conview, ViewGroup parent) {
		ViewHold h;
		if(conview==null){
			conview=LayoutInflater.from(context).inflate(R.layout.merchantsgradview_item, null);
			h=new ViewHold();
			h.goods_icon_ivid=(ImageView)conview.findViewById(R.id.goods_icon_ivid);
			h.goods_name_tvid=(TextView)conview.findViewById(R.id.goods_name_tvid);
			conview.setTag(h);
		}else{
			h=(ViewHold)conview.getTag();
		}
		
		// Null entries skip binding, so the reused view keeps its earlier icon and name.
		if(list.get(pos)!=null){
			// A null or empty icon URL shows nopicture instead of loading.
			if(list.get(pos).getIcon()!=null&&!list.get(pos).getIcon().equals("")){
				ImageLoader.getInstance().displayImage(list.get(pos).getIcon(), h.goods_icon_ivid,Constant.optionsoptions);
			}else{
				h.goods_icon_ivid.setImageResource(R.drawable.nopicture);
			}
			
			if(list.get(pos).getName()!=null){
				h.goods_name_tvid.setText(list.get(pos).getName());
			}
		}

		return conview;
	}

	class ViewHold {
		ImageView goods_icon_ivid;
		TextView goods_name_tvid;
		     
	}

}
