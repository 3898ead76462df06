/*
 * Lists a user's messages, with a heading for types "1" and "2", the description, source and time,
 * and up to ten content lines in a nested list. Tapping a row opens a detail screen chosen by
 * type, with the message id as an extra. The close icon, when a network is available, queues a
 * delete request on the ThreadPoolManager pool. The worker stores the parsed reply in basicBean
 * and posts message 11, carrying the bean, to the adapter's own handler. On result "000" that
 * handler removes the bean from the list and forwards its former index to the caller's Handler as
 * message 300. basicBean is written on the worker and read on the handler's thread, and the list
 * is changed only in that handler.
 */
package com.ralrenix.yxekt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.LinliDetailActivity;
import com.ralrenix.yxekt.activity.OrderInfoActivity;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.UserMsgBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.CusGroupListView;

import java.util.HashMap;
import java.util.List;

public class UserMsgListViewAdapter extends BaseAdapter {
    Activity context;
    List<UserMsgBean> list;
    ViewHold holder = null;
    /**
     * Set by the close click and read when the delete task is queued, which keeps its own
     * reference to the clicked message.
     */
    int currentposition;
    /**
     * The latest delete reply. It is null when the request or its parsing failed.
     */
    BasicBean basicBean;

    public UserMsgListViewAdapter(Activity context, List<UserMsgBean> list,
                                  Handler handler) {
        this.context = context;
        this.list = list;
        // May be null, in which case successful deletes are not forwarded.
        this.mhandler = handler;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_usermsg_listview, null);
            holder = new ViewHold();
            holder.item_typenameTextView = (TextView) convertView
                    .findViewById(R.id.item_typenameTextView);
            holder.m_timeTextView = (TextView) convertView
                    .findViewById(R.id.m_timeTextView);
            holder.m_describeTextView = (TextView) convertView
                    .findViewById(R.id.m_describeTextView);
            holder.m_resourceTextView = (TextView) convertView
                    .findViewById(R.id.m_resourceTextView);
            holder.closeImageView = (ImageView) convertView
                    .findViewById(R.id.closeImageView);
            holder.content_listView = (CusGroupListView) convertView
                    .findViewById(R.id.content_listView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        // Rows are bound only for a position still inside the list with a non-null bean. Otherwise
        // the recycled view is returned unchanged.
        if (list != null && list.size() > position
                && list.get(position) != null) {
            // Hidden first so a recycled row of another type does not keep a stale heading. Types
            // other than "1" and "2" get no heading.
            holder.item_typenameTextView.setVisibility(View.GONE);
            if (list.get(position).getType() != null) {
                if (list.get(position).getType().equals("1")) {
                    holder.item_typenameTextView.setVisibility(View.VISIBLE);
                    holder.item_typenameTextView.setText(context
                            .getString(R.string.str_usermsg_linlititle));
                } else if (list.get(position).getType().equals("2")) {
                    holder.item_typenameTextView.setVisibility(View.VISIBLE);
                    holder.item_typenameTextView.setText(context
                            .getString(R.string.str_usermsg_ordertitle));
                }
            }
            // A null value or the text "null" clears the view to an empty string, so recycled rows
            // never show older text here.
            if (list.get(position).getDescribe() != null
                    && !list.get(position).getDescribe().equals("null")) {
                holder.m_describeTextView.setText(list.get(position)
                        .getDescribe());
            } else {
                holder.m_describeTextView.setText("");
            }
            if (list.get(position).getResource() != null
                    && !list.get(position).getResource().equals("null")) {
                holder.m_resourceTextView.setText(list.get(position)
                        .getResource());
            } else {
                holder.m_resourceTextView.setText("");
            }

            if (list.get(position).getTime() != null
                    && !list.get(position).getTime().equals("null")) {
                holder.m_timeTextView.setText(list.get(position).getTime());
            } else {
                holder.m_timeTextView.setText("");
            }

            // A new listener is attached on every bind so it captures this row's position.
            holder.closeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Without an available network, the click does nothing and shows no message.
                    if (isNetworkConnected(context)) {
                        currentposition = position;
                        deleteLastMsg();
                    }

                }
            });

            // The nested list is replaced when there is content. Otherwise its adapter is
            // cleared so a recycled row does not keep its previous content.
            if (list.get(position).getContentList() != null
                    && list.get(position).getContentList().size() > 0) {
                // UserMsgStringListAdapter shows at most ten of these lines.
                UserMsgStringListAdapter stringListAdapter = new UserMsgStringListAdapter(
                        context, list.get(position).getContentList());
                holder.content_listView.setAdapter(stringListAdapter);

            } else {
                holder.content_listView.setAdapter(null);
            }

            // The bean is looked up by position when the click happens, not when the row is bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getType() != null
                            && list.get(position).getId() != null) {
                        // Type "1" opens LinliDetailActivity with extra "id", and type "2" opens
                        // OrderInfoActivity with extra "orderId". Other types, or a null type or
                        // id, do nothing.
                        if (list.get(position).getType().equals("1")) {
                            context.startActivity(new Intent(context,
                                    LinliDetailActivity.class).putExtra("id",
                                    list.get(position).getId()));
                        } else if (list.get(position).getType().equals("2")) {
                            context.startActivity(new Intent(context,
                                    OrderInfoActivity.class).putExtra("orderId",
                                    list.get(position).getId()));
                        }
                    }
                }
            });

        }

        return convertView;
    }

    /**
     * A Handler created without a Looper is bound to the thread that constructs the adapter, and
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 11:
                    // The bean is found by identity rather than by currentposition, so the right
                    // row is removed even if the list shifted while the request ran. The result is
                    // -1 if the bean is no longer in the list.
                    int removedIndex = list.indexOf(msg.obj);
                    if (basicBean != null && basicBean.getResult() != null
                            && basicBean.getResult().equals("000")) {
                        showToast(context.getString(R.string.del_succeed));
                        // Message 300 carries the removed index as a boxed Integer in obj.
                        if (mhandler != null && removedIndex >= 0) {
                            Message.obtain(mhandler, 300, removedIndex).sendToTarget();
                        }

                        // removedIndex is an int, so this removes by index, not by object.
                        if (removedIndex >= 0) {
                            list.remove(removedIndex);
                        }
                        notifyDataSetChanged();
                    } else {
                        // The server's message is shown when there is one. Otherwise a generic
                        // failure string is shown.
                        if (basicBean != null && basicBean.getMsg() != null) {
                            showToast(basicBean.getMsg());
                        } else {
                            showToast(context.getString(R.string.del_fial));
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };
    Handler mhandler;
    ThreadPoolManager manager = ThreadPoolManager.getInstance();

    private void deleteLastMsg() {
        // The bean is captured on the calling thread before queueing, so the worker does not read
        // currentposition or the list.
        final UserMsgBean msgBean = list.get(currentposition);
        manager.addTask(new Runnable() {
            @Override
            public void run() {
                // Drop the previous response so a failed request is not taken for success
                basicBean = null;
                HttpUtil httpUtil = new HttpUtil();
                HashMap<String, String> params = new HashMap<String, String>();
                try {
                    // The request sends the saved user id together with the message's type and id.
                    params.put("uid", SharePerfenceUtil
                            .getUserInfos(context).getId());
                    params.put("type", msgBean.getType());
                    params.put("msgid", msgBean.getId());
                    // The URL is the host string resource followed by the delete path resource.
                    String url = context.getString(R.string.ip).concat(
                            context.getString(R.string.url_deleteLastMSG));
                    String result = httpUtil.doPost(url, params);
                    if (result != null) {

                        try {
                            basicBean = JsonUtils.analyBasicResult(result);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Always posted, even after a failure, so the handler can report success or
                // failure for each click.
                handler.obtainMessage(11, msgBean).sendToTarget();
            }
        });
    }

    public void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    class ViewHold {
        TextView item_typenameTextView;
        TextView m_timeTextView;
        TextView m_describeTextView;
        TextView m_resourceTextView;
        CusGroupListView content_listView;
        ImageView closeImageView;
    }
}
