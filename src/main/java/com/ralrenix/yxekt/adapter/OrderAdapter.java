/*
 * Shows a list of orders, each row carrying merchant name, total, time, order number, a count and
 * freight summary, a pay button and a nested list of the order's goods backed by an
 * OrderItemAdapter. Deleting goes through a confirmation dialog, then del, which posts to the
 * server on a ThreadPoolManager task, stores the parsed reply in basicBean and the row index in
 * position, and sends message 11 to handler, which removes the row on success. Paying records
 * currentposition and starts PayUtil with handler2, which relays any reply to the owner's mhandler
 * as 630. The owner's handler also gets 600 when a delete is confirmed and 601 once the server has
 * answered.
 */
package com.ralrenix.yxekt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.OrderInfoActivity;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.beans.PayBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.PayUtil;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.CusGroupListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表的适配器
 *
 */
public class OrderAdapter extends BaseAdapter {
	Activity context;
	List<OrderBean> list;
	/**
	 * Holder of the row most recently bound by getView; setListViewHeight sizes the nested list
	 * through this field, so its value is only meaningful right after a bind.
	 */
	ViewHold holder = null;
	/**
	 * Nested adapter created by the latest getView call, read by setListViewHeight to measure item
	 * rows.
	 */
	OrderItemAdapter adapter;
	BasicBean basicBean;//删除订单的返回结果
	/**
	 * Set by the pay click just before PayUtil starts; handler2 reads it when the payment reply
	 * arrives.
	 */
	int currentposition;//正在支付的订单位置
	/**
	 * Ignores the message content: any message PayUtil sends becomes what=630 on mhandler, with
	 * currentposition as arg1 so the owner knows which order was paid.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Message.obtain(mhandler, 630, currentposition, 0).sendToTarget();
		};
	};

	
	
	/**
	 * 添加信息
	 * @param merchantInfoList
	 */
	public void setMoreMerchantInfo(List<OrderBean > merchantInfoList) {
		// Appends to the same list object passed to the constructor; no notifyDataSetChanged is
		// called here, so the view is not refreshed by this call.
		for(OrderBean merchantInfo: merchantInfoList) {
			this.list.add(merchantInfo);
		}
	}

	public List<OrderBean> getMerchantInfoList() {
		return  this.list;
	}
	
	/**
	 * mhandler is the owner's handler and receives 600, 601 and 630 from this adapter.
	 */
	public OrderAdapter(Activity context, List<OrderBean> list, Handler mhandler) {
		this.context = context;
		this.list = list;
		this.mhandler = mhandler;
		
	}

	@Override
	public int getCount() {
		int size = 0;
		if(list == null) {
			size = 0;
		} else {
			size = list.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	int pos = -1;

	public void changeSelectedPosition(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view is inflated and its children are looked up only once, then
		// reused through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, null);
			holder = new ViewHold();
			holder.item_name = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.totalPrice = (TextView) convertView
					.findViewById(R.id.totalPrice);
			holder.order_deleted = (ImageView) convertView
					.findViewById(R.id.order_deleted);
			holder.listView = (CusGroupListView) convertView
					.findViewById(R.id.order_listView);
			holder.text_pay = (TextView) convertView
					.findViewById(R.id.text_pay);
			
			holder.order_number = (TextView) convertView
					.findViewById(R.id.order_number);
			
			holder.m_timeTextView = (TextView) convertView
					.findViewById(R.id.m_timeTextView);
			holder.show_postage = (TextView) convertView
					.findViewById(R.id.show_postage);
			holder.pay=(LinearLayout)convertView.findViewById(R.id.pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		if (list != null&&list.size()!=0) {
			// The literal string "null" counts as a missing merchant name, as does a real null.
			if (list.get(position).getMerchantname() != null&&!"null".equals(list.get(position).getMerchantname())) {
				holder.item_name.setText(list.get(position).getMerchantname());
			}else{
				holder.item_name.setText("");
			}
			// Price and order number are set only when present; otherwise the TextView keeps
			// whatever a recycled row showed before.
			if (list.get(position).getTotalPrice() != null&&!"".equals(list.get(position).getTotalPrice())) {
				holder.totalPrice.setText(context.getString(R.string.str_money)+list.get(position).getTotalPrice());
			}
			if (list.get(position).getTime() != null && !list.get(position).getTime().equals("")) {
				holder.m_timeTextView.setText(context.getString(R.string.order_time)
						+ list.get(position).getTime());
				holder.m_timeTextView.setVisibility(View.VISIBLE);
			} else {
				holder.m_timeTextView.setVisibility(View.GONE);
			}
			if (list.get(position).getOrderNum() != null&&!"".equals(list.get(position).getOrderNum())) {
				holder.order_number.setText(context.getString(R.string.str_ordernumtips)+list.get(position).getOrderNum());
			}
		
			// Builds the summary line, e.g. count "3" and freight "5" give
			// str_ordertotaltips+"3"+str_orderjiantips+str_ordernumtips+"5"+")"; non-numeric
			// strings are skipped and zero or negative values add nothing.
			StringBuilder strbuild=new StringBuilder();
			if(list.get(position).getTotalCount()!=null){
				try{
						int count=Integer.valueOf(list.get(position).getTotalCount());
						if (count>0) {
							strbuild.append(context.getString(R.string.str_ordertotaltips)).append(count+"").append(context.getString(R.string.str_orderjiantips));
						}
					}catch (NumberFormatException e) {
						e.printStackTrace();
					}
			}
			// Hidden first so a recycled row does not keep an old summary; shown again only when
			// the builder has text.
			holder.show_postage.setVisibility(View.GONE);
			if (list.get(position).getFreight()!=null){
				try{
					int freight=Integer.valueOf(list.get(position).getFreight());
					if (freight>0) {
						strbuild.append(context.getString(R.string.str_ordernumtips)).append(freight+"").append(")");
					}
				}catch (NumberFormatException e) {
					   e.printStackTrace();
				}
			}
			if (strbuild!=null&&strbuild.length()>0) {
				holder.show_postage.setVisibility(View.VISIBLE);
				holder.show_postage.setText(strbuild.toString());
				
			}
			// Status "1" shows the pay button; any other non-empty status hides it, and a null or
			// empty status leaves its visibility as it was.
			if (list.get(position).getPay() != null&&!"".equals(list.get(position).getPay())) {
				if ("1".equals(list.get(position).getPay())) {
					holder.text_pay.setText(context
							.getString(R.string.str_orderpaytips));
					holder.pay.setVisibility(View.VISIBLE);
					holder.pay.setBackgroundResource(R.drawable.greenbtn_goodsinfo);
				} else {
					holder.pay.setVisibility(View.GONE);
				}
			}
		}
		// A new nested adapter is built on each bind, receiving the order's status and id so each
		// item row can pick its actions.
		adapter = new OrderItemAdapter(context, list.get(position)
				.getOrderList(), list.get(position).getPay(), list.get(
				position).getOrderId());
		holder.listView.setAdapter(adapter);
		// Must run after the adapter and holder fields are set above, since it reads both.
		setListViewHeight();
		holder.order_deleted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginAlertDialog(position);
			}
		});
	
		// Payment needs a non-empty name, price and order number; a null name becomes "".
		// currentposition is stored before PayUtil starts so handler2 can report the right row.
		holder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"".equals(list.get(position).getMerchantname())
						&&!"".equals(list.get(position).getTotalPrice())
						&&!"".equals(list.get(position).getOrderNum())) {
					String name=list.get(position).getMerchantname();
					if (name==null) name="";
			      PayBean payBean = new PayBean(name, list.get(position).getTotalPrice(),list.get(position).getOrderNum());
			      currentposition = position;
				  new PayUtil(context, handler2).pay(payBean);
				}else{
					showToast(context.getString(R.string.order_wrong));
				}
			}
		});
		// Any item tapped opens OrderInfoActivity for the whole order, using the nested adapter's
		// orderid.
		holder.listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						context.startActivity(new Intent(context, OrderInfoActivity.class)
								.putExtra("orderId", ((OrderItemAdapter) parent.getAdapter()).orderid));
					}
				});
		return convertView;
	}
	
	/**
	 * 设置listview的高
	 */
	public void setListViewHeight() {
		// Measures each item row with unspecified specs and sums the heights plus dividers plus
		// 3px, e.g. 3 rows of 100px with a 2px divider give 300+4+3=307.
		if (adapter!=null) {
			int totalHeight = 0;
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View listItem = adapter.getView(i, null, holder.listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = holder.listView
					.getLayoutParams();
			params.height = totalHeight
					+ (holder.listView.getDividerHeight() * (count - 1))
					+ 3;
			holder.listView.setLayoutParams(params);
		}
	}

	
	
	/**
	 * 确认删除订单
	 * @param pos
	 */
	public void delDialog(final int pos) {
		// Custom-layout variant of the delete confirmation: confirming calls del and closes the
		// dialog; outside touches do not cancel it.
		LayoutInflater inflater = (LayoutInflater) 
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.del_dialog, null);
	
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout layout_cancl = (LinearLayout) view
				.findViewById(R.id.layout_cancl);
		LinearLayout layout_sure = (LinearLayout) view
				.findViewById(R.id.layout_sure);
		TextView show_hint = (TextView) view.findViewById(R.id.show_hint);
		show_hint.setText(context.getString(R.string.dia_order));
		dialog.setContentView(view);
		layout_cancl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		layout_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				del(pos);
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
   /**
    * Confirming starts del and sends 600 right away, before the server answers; 601 follows from
    * handler once the reply is handled.
    */
   public void  loginAlertDialog(final int pos){
	   AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(context.getString(R.string.dia_order));
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							del(pos);
							dialog.dismiss();
							mhandler.sendEmptyMessage(600);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();
   }
	
	/**
	 * On message 11, result "000" removes the row at position and redraws; otherwise the server's
	 * msg or a generic failure text is shown. 601 is sent in every case.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 11:
				if (basicBean != null && basicBean.getResult() != null
						&& basicBean.getResult().equals("000")) {
					showToast(context.getString(R.string.del_succeed));
					list.remove(position);
					notifyDataSetChanged();
				} else if (basicBean != null && basicBean.getMsg() != null) {
					showToast(basicBean.getMsg());
				} else {
					showToast(context.getString(R.string.del_fial));
				}
				mhandler.sendEmptyMessage(601);
				break;
			}
		};
	};
	
	ThreadPoolManager manager = ThreadPoolManager.getInstance();
	Handler mhandler;
	/**
	 * Row index written by the delete task just before it posts message 11; handler uses it to
	 * remove the deleted row.
	 */
	int position;
	/**
	 * 删除订单
	 */
	private void del( final int pos) {
		// Runs off the calling thread: posts the user id and the order id to the delete URL built
		// from R.string.ip plus url_deleteOrder.
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharePerfenceUtil.getUserInfos(context)
						.getId());
				params.put("orderid", list.get(pos).getOrderId() + "");
				String res = httpUtil.doPost(context
						.getString(R.string.ip)
						+ context.getString(R.string.url_deleteOrder),
						params);
				// Cleared before parsing so an old reply is not reused; a null or empty response
				// or a parse error leaves it null, which leads to the failure toast.
				basicBean = null;
				if (res != null) {
					try {
						if (!"".equals(res)) {
							basicBean = JsonUtils.analyBasicResult(res);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				position = pos;
				Message msg = Message.obtain();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Cached child views of one order row; all_order_select is never looked up in getView.
	 */
	class ViewHold {
		TextView item_name, totalPrice;
		ImageView order_deleted;
		CusGroupListView listView;
		TextView text_pay;
		TextView order_number;
		TextView m_timeTextView;
		TextView show_postage;
		LinearLayout pay;
		ImageView all_order_select;
	}
	
  public void showToast(String content){
	  Toast.makeText(context, content, Toast.LENGTH_LONG).show();
  }
	

}
