/*
 * Lists the user's saved addresses, and each row offers edit and delete. Edit starts
 * UpdateAddressActivity with the row's fields as extras. Delete first asks for confirmation in
 * loginAlertDialog, then del posts the address id on a pooled worker thread and sends the parsed
 * result back through handler as message 11. On the main thread the handler removes that same
 * address object and refreshes the list when the result is "000", or shows a toast otherwise. The
 * holder field h and the last result basicBean are adapter-wide state, overwritten by each bind
 * and each reply.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.UpdateAddressActivity;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.MyAddress;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyAddressAdapter extends BaseAdapter {
	
	List<MyAddress> addresslist;
	LayoutInflater inflater;
	ListView listView;
	 Context con ;
	 String uid;
	 public MyAddressAdapter(Context con,List<MyAddress> addresslist,ListView listView,String uid,String type) {
		 this.addresslist=addresslist;
		 inflater=LayoutInflater.from(con);
		 this.listView=listView;
		 this.con=con;
		 this.uid=uid;
	}

	 /**
	  * Reassigned on every getView call; the click listeners below rely only on pos, never on h.
	  */
	 ViewHolder h=null;

	@Override
	public int getCount() {
		return addresslist==null?0:addresslist.size();
	}

	@Override
	public Object getItem(int position) {
		return addresslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	JSONArray js=new JSONArray();
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int pos, View conventview, ViewGroup parent) {
		
		if (conventview==null) {
			conventview=inflater.inflate(R.layout.myaddress_item, null);
			h=new ViewHolder();
			h.address_info=(TextView) conventview.findViewById(R.id.address_info);
			h.m_addressdelTextView=(TextView) conventview.findViewById(R.id.m_addressdelTextView);
			h.address_select=(ImageView) conventview.findViewById(R.id.address_select);
			h.m_addressupdateTextView=(TextView) conventview.findViewById(R.id.m_addressupdateTextView);
			
			conventview.setTag(h);
		}
		else {
			h=(ViewHolder) conventview.getTag();
		}
		
		// The joined text puts two spaces between contact, phone, area, address and zip; a row
		// whose contact is null or empty keeps the text of its recycled view.
		if (addresslist.size()>0 && addresslist.get(pos).getContact()!=null && !"".equals(addresslist.get(pos).getContact())) {
			h.address_info.setText(addresslist.get(pos).getContact()+"  "+
					addresslist.get(pos).getPhone()+"  "+
					addresslist.get(pos).getArea()+"  "+
					addresslist.get(pos).getAddress()+"  "+
					addresslist.get(pos).getZip());
		}
		
		// Listeners are set again on every bind so a recycled row acts on its current position
		// rather than on the one it showed before.
		h.m_addressdelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loginAlertDialog(pos);
			}
		});
		
		h.m_addressupdateTextView.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent it=new Intent(); 
    			it.setClass(con, UpdateAddressActivity.class);
    			// The receiving activity reads the values under the keys name, tel, area, info, id
    			// and zip.
    			it.putExtra("name", addresslist.get(pos).getContact());
    			it.putExtra("tel", addresslist.get(pos).getPhone());
    			it.putExtra("area", addresslist.get(pos).getArea());
    			it.putExtra("info", addresslist.get(pos).getAddress());
    			it.putExtra("id", addresslist.get(pos).getId());
    			it.putExtra("zip", addresslist.get(pos).getZip());
    			con.startActivity(it);	
			}
		});
		
		
		
         return conventview;
	}
	
	/**
	 * Builds a confirmation dialog from the del_dialog layout with the dia_address hint; the sure
	 * button runs del and then closes it, and the cancel button only closes it.
	 */
	public void delDialog(final int pos) {
		 final AlertDialog builder = new AlertDialog.Builder(con).create();
			LayoutInflater inflater=(LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.del_dialog, null);   
			view.setMinimumHeight(200);//很方便的设置这个控件的最小高度
			view.setMinimumWidth(500);//很方便的设置这个控件的最小宽度
			LinearLayout layout_cancl = (LinearLayout)view.findViewById(R.id.layout_cancl);
			LinearLayout layout_sure = (LinearLayout)view.findViewById(R.id.layout_sure);
			TextView show_hint=(TextView)view.findViewById(R.id.show_hint);
			show_hint.setText(con.getString(R.string.dia_address));
		builder.setView(view);	    
		 layout_cancl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
		layout_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		 		del(pos);
		 		
		 		builder.cancel();
			}
		});
		     builder.show();
	}
	 class ViewHolder{
		 ImageView address_select;
		 TextView address_info,m_addressdelTextView,m_addressupdateTextView;
		 
	 }
	 
	/**
     * 删除确认弹窗
     */
    public void loginAlertDialog(final int pos){
        // Confirming runs del for that position before dismissing; cancelling does nothing else.
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage(con.getString(R.string.dia_address));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	del(pos);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
    
    /**
     * Shared worker pool, so the HTTP call in del stays off the main thread.
     */
    ThreadPoolManager manager=ThreadPoolManager.getInstance();
    BasicBean basicBean; 
    int position;
    /**
     * Each request passes its own result and address to the handler in the message, and the
     * handler then sets the basicBean field.
     */
    private void del(final int pos) {
		// The address is read here, when the delete is confirmed, and carried with the reply, so
		// the handler removes that object even if rows have shifted meanwhile.
		final MyAddress item=addresslist.get(pos);
		manager.addTask(new Runnable() {
			
			@Override
			public void run() {
				// 清除上一次请求的结果，避免失败时沿用旧结果
				BasicBean result=null;
				HttpUtil httpUtil=new HttpUtil();
				Map<String, String>pram=new HashMap<String,String>();
				// The server identifies the address by id. The list index is used only to look up
				// the address when the deletion is confirmed.
				pram.put("id", ""+item.getId());
				// The endpoint is the ip resource with the url_deleteAddress resource appended.
				String res=httpUtil.doPost(con.getString(R.string.ip).concat(con.getString(R.string.url_deleteAddress)), pram);
				 try {
				 // An empty or null response, or a parse exception, leaves the result null, and the
				 // handler then reports failure.
				 if (res!=null && !"".equals(res)) {
					result= JsonUtils.analyBasicResult(res);	
				 }
				 } catch (Exception e) {
						e.printStackTrace();
				}
	        	 // Message.obtain takes a message from the system pool instead of allocating a new
	        	 // one.
	        	 Message msg=Message.obtain();
	        	 msg.what=11;
	        	 msg.obj=new Object[]{result, item};
	         	 handler.sendMessage(msg);
			
			
			}
		});
	}
    
    
    /**
     * Created without a Looper argument, the handler runs on the thread that constructs the
     * adapter, which is where the toasts and notifyDataSetChanged take place.
     */
    private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case 11:
					Object[] data=(Object[]) msg.obj;
					basicBean=(BasicBean) data[0];
					// A result of "000" counts as success: the row of the deleted address is
					// removed and the list refreshed. Otherwise the server message is shown if
					// there is one, else a generic failure text.
					if (basicBean != null && basicBean.getResult()!=null && basicBean.getResult().equals("000")) {
						showToast(con.getString(R.string.del_succeed));
						// Removes the first entry equal to the captured address, then redraws the
						// rows.
						addresslist.remove(data[1]);
						notifyDataSetChanged();
						
						
						
					} else if(basicBean != null && basicBean.getMsg()!=null){
						showToast(basicBean.getMsg());
					} else {
						showToast(con.getString(R.string.del_fial));
					}
				default:
					break;
			}// end switch
		}// end handleMessage
	};
	
	/**
	 * Toasts stay on screen for the long duration.
	 */
	public void showToast(String content){
		Toast.makeText(con, content, Toast.LENGTH_LONG).show();
	}

}
