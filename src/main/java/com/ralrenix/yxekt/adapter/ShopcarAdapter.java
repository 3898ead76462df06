/*
 * Binds a list of merchant orders to rows, each showing the merchant name, a total price rounded
 * to two decimals and a nested list of that merchant's items driven by a new ShopcarItemAdapter.
 * getView sets the shared holder and adapter fields for the row it is binding. It then calls
 * setListViewHeight, which reads those fields to stretch the nested list to the full height of its
 * items.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.view.CusGroupListView;

import java.math.BigDecimal;
import java.util.List;

public class ShopcarAdapter extends BaseAdapter{

	List<OrderBean> list;
	Context context;
	
	/**
	 * Holds the views of the row most recently bound, so it only matches the current row while
	 * getView runs.
	 */
	ViewHold holder=null;
	//总价
	Double count=0.0;
	String tag="-1";
	//刷新item标识
	int pos=-1;
	String allSelect;
	//临时变量
	String tempprice;
	/**
	 * Child adapter created for the most recently bound row and read by setListViewHeight.
	 */
	ShopcarItemAdapter adapter;
	
	public ShopcarAdapter(Context context,List<OrderBean> list,String allSelect){
		this.context=context;
		this.list=list;
		this.allSelect=allSelect;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	public void changeSelectedPosition(int pos){
		this.pos=pos;
		// Asks the list to rebind its visible rows.
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_shopcar, null);
			holder=new ViewHold();
			holder.item_name=(TextView) convertView.findViewById(R.id.item_name);
			holder.totalPrice=(TextView) convertView.findViewById(R.id.totalPrice);
			holder.listView=(CusGroupListView) convertView.findViewById(R.id.shopcar_listView);
			holder.text_showAll=(TextView) convertView.findViewById(R.id.text_showAll);
			convertView.setTag(holder);
		}else{
			holder=(ViewHold) convertView.getTag();
		}
		// Tags the price view with its row position as a string, so a recycled view is always
		// re-tagged for its new row.
		holder.totalPrice.setTag(""+position);
		try {
			if(tag.equals(holder.totalPrice.getTag())){
				count=Double.parseDouble(holder.totalPrice.getText().toString());
				holder.totalPrice.setText(""+subTwoNum(count));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		// A null or empty order list clears the texts and detaches the child adapter, so a
		// recycled view shows no data left from an earlier row.
		if(list.get(position).getOrderList()==null){
			holder.item_name.setText("");
			holder.totalPrice.setText("");
			holder.listView.setAdapter(null);
			
		}else {
			if(list.get(position).getOrderList().size()==0){
				holder.item_name.setText("");
				holder.totalPrice.setText("");
				holder.listView.setAdapter(null);
			}else {
				if(list.get(position).getMerchantname()!=null){
					holder.item_name.setText(list.get(position).getMerchantname());
				}else {
					holder.item_name.setText("");
				}
				if(list.get(position).getTotalPrice()!=null){
					//第一次进入
					if("-1".equals(tag)){
						count=Double.parseDouble(list.get(position).getTotalPrice());
						holder.totalPrice.setText(""+subTwoNum(count));
					}
				}
				if(list.get(position).getOrderList()!=null){
					if(list.get(position).getOrderList().size()==0){
					}else {
						// Passes the row position as a string and the shared allSelect value on to
						// the child adapter.
						adapter=new ShopcarItemAdapter(context,list.get(position).getOrderList(),new StringBuilder(String.valueOf(position)).toString(),allSelect);
						holder.listView.setAdapter(adapter);
						setListViewHeight();
					}
				}
			}
			
		}
		
		return convertView;
	}
	
	//按子项实际高度设置列表高度
	public void setListViewHeight(){
		int totalHeight=0;
		if(adapter==null){}else {
			for(int i=0;i<adapter.getCount();i++){
				View listItem=adapter.getView(i, null, holder.listView);
				// Zero specs measure each item unconstrained, giving its natural height.
				listItem.measure(0, 0);
				totalHeight+=listItem.getMeasuredHeight();
			}
			
			ViewGroup.LayoutParams params=holder.listView.getLayoutParams();
			// Three items of 100 px with a 2 px divider give 300 + 2·2 + 3 = 307 px.
			params.height=totalHeight+(holder.listView.getDividerHeight()*(adapter.getCount()-1))+3;
			holder.listView.setLayoutParams(params);
		}
		
	}
	
	class ViewHold{
		TextView item_name;
		TextView totalPrice;
		TextView text_showAll;
		CusGroupListView listView;
	}
	
	public void registerBoradcastReceiver(){
	}
	
	/**保留两位小数，四舍五入**/
	public Double subTwoNum(Double d)
	{
		BigDecimal bd=new BigDecimal(""+d);
		// Mode 4 rounds half up, so 3.145 becomes 3.15; building from the decimal string keeps
		// 3.145 exact before rounding.
		bd=bd.setScale(2,4); 
		return bd.doubleValue();  
	}
	
	public void showToast(String content){
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
}
