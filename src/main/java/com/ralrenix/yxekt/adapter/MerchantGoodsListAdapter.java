/*
 * Binds a list of goods beans to grid cells: each cell is inflated from goodsgradview_item only
 * when no recycled view is given, with its widgets cached in a ViewHold stored as the view tag.
 * Binding loads the icon URL through the shared ImageLoader or shows a placeholder, sets the name,
 * and splits the price string at its first dot so the whole part and the fraction go to separate
 * text views.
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
import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MerchantGoodsListAdapter extends BaseAdapter {

	Activity context;
	 List<GoodsListBean> list;
	
	
	
	public  MerchantGoodsListAdapter(Activity context,List<GoodsListBean> list){
		 this.context=context;
		 this.list=list;
	 }
	
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return list==null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int pos, View conview, ViewGroup parent)
	{
		 ViewHold holder;
		 if (conview==null)
		 {
			conview=LayoutInflater.from(context).inflate(R.layout.goodsgradview_item, null);
			 holder=new ViewHold();
			 holder.goods_icon_ivid=(ImageView) conview.findViewById(R.id.goods_icon_ivid);
			 holder.goods_price_tvid=(TextView) conview.findViewById(R.id.goods_price_tvid);
			 holder.goods_name_tvid=(TextView) conview.findViewById(R.id.goods_name_tvid);
			 holder.goods_littleprice_tvid=(TextView) conview.findViewById(R.id.goods_littleprice_tvid);
			
			 conview.setTag(holder);
		 }
		 else
		 {
			 holder=(ViewHold) conview.getTag();
		 }
		 
		 // A null bean leaves the recycled cell showing whatever it had before.
		 if(list.get(pos)!=null){
			  if (list.get(pos).getIcon()!=null&&!list.get(pos).getIcon().equals(""))
			  {
				  ImageLoader.getInstance().displayImage(list.get(pos).getIcon(), holder.goods_icon_ivid,Constant.optionsoptions);
			  }
			  else
			  {
				  holder.goods_icon_ivid.setImageResource(R.drawable.nopicture);
			  }
			  if(list.get(pos).getName()!=null){
				  holder.goods_name_tvid.setText(list.get(pos).getName());
			  }
			  
			  // Defaults are written first because cells are reused; without them a cell would
			  // keep the previous item's price when the new price is empty, has no dot or fails to
			  // parse.
			  holder.goods_littleprice_tvid.setText(".0");
			  holder.goods_price_tvid.setText("0");
			  if (list.get(pos).getPrice()!=null && !list.get(pos).getPrice().equals(""))
			  {
				  holder.goods_price_tvid.setVisibility(View.VISIBLE);
				  try
				  {
					  String price=list.get(pos).getPrice();
					  // Only a dot after the first character splits: "12.50" gives ".50" and "12";
					  // ".5" has its dot at index 0, keeps ".0" and then fails to parse, showing
					  // "0".
					  if (price.indexOf(".")>0)
					  {
						String littleprice=price.substring(price.indexOf("."), price.length());
						holder.goods_littleprice_tvid.setText(littleprice);
						price=price.substring(0, price.indexOf("."));
						
					  }
					  try
					  {
						  int goodsprice=Integer.valueOf(price);
						  // Zero or negative whole parts keep the default "0", so "0.5" shows "0"
						  // and ".5".
						  if (goodsprice>0)
						  {
							  holder.goods_price_tvid.setText(""+goodsprice);
						  }
					  } catch (NumberFormatException e)
					  {
						  holder.goods_price_tvid.setText("0");
						  e.printStackTrace();
					  }
						
				  }catch (Exception e)
				  {
					e.printStackTrace();
					
				  }
			  } 
			  else
			  {
				  holder.goods_price_tvid.setText("0");
			  }
				  
		 }
		 
		 
		 
		 return conview;
	}

	
	
	class ViewHold{
		ImageView goods_icon_ivid;
		TextView goods_price_tvid,goods_name_tvid,goods_littleprice_tvid;
		
	}


}
