/*
 * Shows the goods of one order, one row per item with name, count, price and image, plus action
 * labels chosen by the order's status code pay. Confirming receipt goes from a dialog to shouHuo,
 * which posts on a ThreadPoolManager task, stores the parsed reply and item index, and sends
 * message 11 to handler. On success handler marks that item's status "3" and redraws, so the
 * confirm action disappears for it. The refund label opens ReFundActivity with the order id and
 * goods id instead of calling the server here. OrderAdapter reads orderid from this adapter when
 * an item is tapped.
 */
package com.ralrenix.yxekt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.ReFundActivity;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.MakeOrder;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单内商品列表的适配器
 *
 */
public class OrderItemAdapter extends BaseAdapter {
	Context con;
	List<OrderBean> orderlist;
	LayoutInflater inflater;
	public List<MakeOrder> makeOrderlist = new ArrayList<MakeOrder>();
	/**
	 * Status code for the whole order. "1" to "4" select which actions each item row shows; any
	 * other value hides them all. Under "3", an item already confirmed hides its confirm action.
	 */
	String pay;// 订单状态
	/**
	 * Sent with confirm-receipt and refund requests, and read by OrderAdapter's item click
	 * listener to open order details.
	 */
	String orderid = "";
	/**
	 * Written by the confirm-receipt task once the request finishes; read by handler on message
	 * 11.
	 */
	BasicBean basicBean;
	/**
	 * Item index of the last confirm-receipt request; stays -1 until one completes.
	 */
	int currentpos=-1;
	public OrderItemAdapter(Context con, List<OrderBean> orderlist, String pay,
			String orderid) {
		this.orderlist = orderlist;
		inflater = LayoutInflater.from(con);
		this.orderid = orderid;
		this.pay = pay;
		this.con = con;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (orderlist == null) {
			size = 0;
		} else {
			size = orderlist.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated once and reused through the tag, so each bind must reset every field
		// it may have changed before.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myorder_no_item, null);
			holder = new ViewHolder();
			holder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.goods_count = (TextView) convertView
					.findViewById(R.id.goods_count);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goods_status = (TextView) convertView
					.findViewById(R.id.goods_status);
			holder.express_companyTextView = (TextView) convertView
					.findViewById(R.id.express_companyTextView);
			holder.express_numberTextView = (TextView) convertView
					.findViewById(R.id.express_numberTextView);
			holder.express_RelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.express_RelativeLayout);
			holder.go_comment = (TextView) convertView
					.findViewById(R.id.go_comment);
			holder.refund_TextView = (TextView)convertView.findViewById(R.id.refund_TextView);
			holder.m_writtenTextView=(TextView)convertView.findViewById(R.id.m_writtenTextView);
			holder.goods_image_view_id = (ImageView) convertView
					.findViewById(R.id.goods_image_view_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// Reset before the status branches because a recycled row may still show the written text
		// or the refund label from another item.
		holder.m_writtenTextView.setText("");
		holder.refund_TextView.setVisibility(View.GONE);
		// Status "1" hides every action; "2" shows only the not-shipped text; "3" shows the
		// confirm action unless the item itself is "3"; "4" shows the refund label and the
		// received text.
		if ("1".equals(pay)) {
			holder.goods_status.setVisibility(View.GONE);
			holder.m_writtenTextView.setVisibility(View.GONE);

			holder.express_RelativeLayout.setVisibility(View.GONE);
			holder.go_comment.setVisibility(View.GONE);
			holder.refund_TextView.setVisibility(View.GONE);
		} else if ("2".equals(pay)) {
			holder.express_RelativeLayout.setVisibility(View.GONE);
			holder.goods_status.setText(con
					.getString(R.string.str_ordernosendstips));
			holder.goods_status.setVisibility(View.VISIBLE);
			holder.go_comment.setVisibility(View.GONE);
			holder.refund_TextView.setVisibility(View.GONE);
		} else if ("3".equals(pay)) {
			holder.express_RelativeLayout.setVisibility(View.GONE);
			// An item whose receipt was confirmed (status "3") no longer offers the confirm action.
			holder.go_comment.setVisibility("3".equals(orderlist.get(pos).getStatus()) ? View.GONE : View.VISIBLE);
			holder.goods_status.setVisibility(View.GONE);
		}else if("4".equals(pay)){
			holder.express_RelativeLayout.setVisibility(View.GONE);

			holder.goods_status.setVisibility(View.GONE);
			holder.m_writtenTextView.setVisibility(View.GONE);

			holder.go_comment.setVisibility(View.GONE);
			holder.refund_TextView.setVisibility(View.VISIBLE);
			// goods_status is hidden a few lines above and shown again here, so under "4" it ends
			// up visible.
			holder.goods_status.setVisibility(View.VISIBLE);
			holder.goods_status.setText(con
					.getString(R.string.str_orderyestips));
		}else {
			holder.express_RelativeLayout.setVisibility(View.GONE);
			holder.goods_status.setVisibility(View.GONE);
			holder.m_writtenTextView.setVisibility(View.GONE);
			holder.go_comment.setVisibility(View.GONE);
			holder.refund_TextView.setVisibility(View.GONE);
		}
		if (orderlist != null&&orderlist.size()!=0) {
			// Text fields are set when a value is present. With an empty value, the text is
			// cleared.
			if (orderlist.get(pos).getGoodsName() != null&&!"".equals(orderlist.get(pos).getGoodsName())) {
				holder.goods_name.setText(orderlist.get(pos).getGoodsName());
			} else {
				holder.goods_name.setText("");
			}
			// A count of "2" is shown as "x2".
			if (orderlist.get(pos).getCount() != null&&!"".equals(orderlist.get(pos).getCount())) {
				holder.goods_count.setText("x"+orderlist.get(pos).getCount());
			} else {
				holder.goods_count.setText("");
			}
			if (orderlist.get(pos).getPrice() != null&&!"".equals(orderlist.get(pos).getPrice())) {
				holder.goods_price.setText(orderlist.get(pos).getPrice());
			} else {
				holder.goods_price.setText("");
			}
			// A non-empty URL is loaded by Universal Image Loader with the shared Constant
			// options; otherwise the placeholder image is set.
			String imageUrl=orderlist.get(pos).getGoodsicon();
			if (imageUrl!=null&&!"".equals(imageUrl)) {
				 ImageLoader.getInstance().displayImage(imageUrl,holder.goods_image_view_id, Constant.optionsoptions);
			}else{
				holder.goods_image_view_id
				       .setImageResource(R.drawable.nopicture);
			}
		}
		// Listeners are set again on each bind so the captured pos matches the item the recycled
		// row now shows.
		holder.go_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginAlertDialog(pos);
			}
		});
		holder.refund_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginShouHouAlertDialog(pos);
			}
		});
		return convertView;
	}

	/**
	 * Confirm-receipt dialog: only the positive button sends the request.
	 */
	public void  loginAlertDialog(final int pos){
	 	   AlertDialog.Builder builder = new AlertDialog.Builder(con);
			builder.setMessage(con.getString(R.string.dia_ordershouhuo));
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							shouHuo(pos);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
	   }
	
	/**
	 * Refund dialog: confirming opens the refund screen; nothing is sent to the server from here.
	 */
	public void  loginShouHouAlertDialog(final int pos){
 	   AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage(con.getString(R.string.dia_ordershouhou));
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						shouHouRefund(pos);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
   }
	
	
	ThreadPoolManager manager = ThreadPoolManager.getInstance();
	/**
	 * 确认收货
	 */
	private void shouHuo(final int pos) {
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> params = new HashMap<String, String>();
				// If the stored user info cannot be read, the exception is printed and the request
				// goes out without a uid.
				try {
					params.put("uid", SharePerfenceUtil.getUserInfos(con)
							.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				params.put("orderid", orderid);
				// Concatenating with "" turns the goods id into text, so a null id is sent as
				// "null".
				params.put("goodsid", orderlist.get(pos).getGoodsid() + "");
				String res = httpUtil
						.doPost(con.getString(R.string.ip)
								+ con.getString(R.string.url_shouHuo), params);
				// Parsed into a local first; basicBean is replaced only when the request is done,
				// and stays null for no response, empty text or a parse error.
				BasicBean parsed = null;
				if (res != null) {
					try {
						if (!"".equals(res)) {
							parsed = JsonUtils.analyBasicResult(res);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				currentpos = pos;
				basicBean = parsed;
				Message msg = Message.obtain();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Passes the order id and goods id under "orderid" and "gid" to ReFundActivity.
	 */
	private void shouHouRefund(final int pos) {
		con.startActivity(
				new Intent(con, ReFundActivity.class)
				.putExtra("orderid", orderid)
				.putExtra("gid", orderlist.get(pos).getGoodsid()+""));
	}
	
	
	/**
	 * On result "000" the item is marked "3", which the "3" branch of getView uses to hide its
	 * confirm action; the try guards an index that no longer fits the list. The server's msg or a
	 * generic failure text is shown otherwise.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 11:
				if (basicBean != null && basicBean.getResult() != null
						&& basicBean.getResult().equals("000")) {
					showToast(con.getString(R.string.do_succeed));
					try{
						orderlist.get(currentpos).setStatus("3");
					}catch (Exception e) {
						e.printStackTrace();
					}
					notifyDataSetChanged();
				} else if (basicBean != null && basicBean.getMsg() != null) {
					showToast(basicBean.getMsg());
				} else {
					showToast(con.getString(R.string.do_fial));
				}
			
				break;
			}
		};
	};

	/**
	 * Cached child views of one goods row; goods_class is never looked up in getView.
	 */
	class ViewHolder {
		TextView goods_class;
		TextView goods_price, goods_count, goods_name, goods_status;
		TextView express_companyTextView, express_numberTextView,m_writtenTextView;

		TextView go_comment,refund_TextView;
		ImageView goods_image_view_id;
		RelativeLayout express_RelativeLayout;
	}
  
	public void showToast(String content){
		  Toast.makeText(con, content, Toast.LENGTH_LONG).show();
	  }

}
