/*
 * Binds one row per merchant order bean: the merchant name, the total price rounded to two
 * decimals, a freight note, and a nested list of the order's goods built with
 * SubmitOrderItemAdapter. The constructor registers a broadcast receiver for the
 * "tuoniumall.submitorder_update" action. Type "1" broadcasts add a money amount to a running sum
 * in added, keyed by the row's position string, and the next bind adds that sum to the bean total.
 * The holder and adapter fields are shared across getView calls, and setListViewHeight works on
 * whatever the last bind left in them. The receiver stays registered until
 * unregisterBoradcastReceiver is called.
 */
package com.ralrenix.yxekt.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.view.CusGroupListView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitOrderAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    List<OrderBean> list;
    /**
     * Overwritten on every getView call, so after a bind it points at the views of the row just
     * bound, which setListViewHeight relies on.
     */
    ViewHold holder = null;
    /**
     * The nested goods adapter from the latest bind that had goods. It stays null until such a
     * bind happens.
     */
    SubmitOrderItemAdapter adapter;
    /**
     * "-1" means no broadcast has arrived. Otherwise it is the position string of the row that
     * the latest broadcast named. Rows always take their total and freight from the bean, and
     * the amounts received for a row are summed in added and added to its bean total.
     */
    String tag = "-1";
    /**
     * Passed unchanged to every nested SubmitOrderItemAdapter this adapter creates.
     */
    boolean canChangeNum = true;

    public SubmitOrderAdapter(Context mcontext, List<OrderBean> list,
                              boolean canChangeNum2) {
        this.context = mcontext;
        this.list = list;
        canChangeNum = canChangeNum2;
        // Registration needs the context stored above, so it runs last. Each adapter instance
        // registers its own receiver.
        registerBoradcastReceiver();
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

    public void changeSelectedPosition(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Scratch value for the row being bound, reused on every bind.
     */
    Double count;
    String tempprice;
    /**
     * Keys are row positions as strings, such as "0" or "1", and values are cumulative broadcast
     * amounts. Two broadcasts with tag "1" and money "5.5" then "2" leave {"1"=7.5}, so a bean
     * total of "100" shows as 107.5 on row 1.
     */
    Map<String, Double> added = new HashMap<String, Double>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row view is first inflated. Recycled views get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shopcar, null);
            holder = new ViewHold();
            holder.item_name = (TextView) convertView
                    .findViewById(R.id.item_name);
            holder.totalPrice = (TextView) convertView
                    .findViewById(R.id.totalPrice);
            holder.show_current_postage = (TextView) convertView
                    .findViewById(R.id.show_current_postage);
            holder.listView = (CusGroupListView) convertView
                    .findViewById(R.id.shopcar_listView);
            holder.layout_shopcar_delete = (LinearLayout) convertView
                    .findViewById(R.id.layout_shopcar_delete);
            holder.text_showAll = (TextView) convertView
                    .findViewById(R.id.text_showAll);
            holder.layout_showAll = (LinearLayout) convertView
                    .findViewById(R.id.layout_showAll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        holder.layout_showAll.setOnClickListener(this);
        // Tags the total view with its row position in the same string form used for keys in
        // added.
        holder.totalPrice.setTag(position + "");
        // A row whose goods list is null or empty skips all binding, so a recycled view keeps
        // whatever it showed for an earlier row.
        if (list.get(position).getOrderList() == null
                || list.get(position).getOrderList().size() == 0) {
        } else {

            if (list.get(position).getMerchantname() != null) {
                holder.item_name.setText(list.get(position)
                        .getMerchantname());
            }
            // Bean totals and freight are applied on every bind, and the amounts received for
            // this row are added to the bean total.
            if (list.get(position).getTotalPrice() != null) {
                // A non-numeric total throws NumberFormatException here, unlike the freight parse
                // below, which is caught.
                count = Double.parseDouble(list.get(position)
                        .getTotalPrice());
                Double extra = added.get(position + "");
                if (extra != null) {
                    count += extra;
                }
                // Rounded half-up to two places, for example 107.456 is shown as 107.46.
                holder.totalPrice.setText(""
                        + subTwoNum(count));
                // Freight defaults to 0. An unparseable value is logged and left at 0, which hides
                // the note.
                double yunfei = 0.00;
                if (list.get(position) != null
                        && list.get(position).getFreight() != null) {
                    try {
                        yunfei = Double.valueOf(list.get(position)
                                .getFreight());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Only a positive freight shows the note. Because this sits inside the total
                // check, a row with a null total leaves the freight view as it was.
                if (yunfei > 0) {
                    holder.show_current_postage.setVisibility(View.VISIBLE);
                    holder.show_current_postage.setText("(+运费："
                            + yunfei + ")");
                } else {
                    holder.show_current_postage.setVisibility(View.GONE);
                }
            }
            if (list.get(position).getOrderList() != null
                    && list.get(position).getOrderList().size() != 0) {
                // A new nested adapter is built on every bind, carrying the row position as a
                // string.
                adapter = new SubmitOrderItemAdapter(context, list.get(
                        position).getOrderList(), position + "",canChangeNum);
                holder.listView.setAdapter(adapter);
                // Must follow the assignments to holder and adapter above, since it measures using
                // those shared fields.
                setListViewHeight();
            }
        }
        return convertView;
    }

    /**
     * Sums the measured heights of the nested items, then adds the dividers between them and 3
     * extra pixels. With 3 items of 100 px and a 2 px divider, the height is 300 + 2*2 + 3 = 307.
     */
    public void setListViewHeight() {
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Builds a fresh view for each item, passing no convertView, only to measure it.
                View listItem = adapter.getView(i, null, holder.listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = holder.listView.getLayoutParams();
            // When reached from getView, the nested adapter exists only for a non-empty goods
            // list, so the count is at least 1 and the divider term is never negative.
            params.height = totalHeight + holder.listView.getDividerHeight()
                    * (adapter.getCount() - 1) + 3;
            holder.listView.setLayoutParams(params);
        }
    }

    /**
     * Holds one row's views so findViewById runs once per inflated view.
     */
    class ViewHold {
        TextView item_name; // 商家名称
        TextView totalPrice; // 商家商品总价格
        TextView show_current_postage;// 运费
        CusGroupListView listView;
        LinearLayout layout_shopcar_delete;
        LinearLayout layout_showAll;
        TextView text_showAll;
    }

    /**
     * The receiver is registered with a permission name built from the package name, so only
     * senders that hold that permission are delivered to it.
     */
    public void registerBoradcastReceiver() {
        IntentFilter delIntentFilter = new IntentFilter();
        delIntentFilter.addAction("tuoniumall.submitorder_update");
        // Only senders signed as this app hold the permission, so other apps can't change totals.
        context.registerReceiver(broadcastReceiver, delIntentFilter,
                context.getPackageName() + ".permission.SUBMITORDER_UPDATE", null);
        // When called from the constructor, adapter is still null and this step does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Called when the adapter is replaced or its screen is destroyed. */
    public void unregisterBoradcastReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException if the receiver is not
        // currently registered, so this must be called at most once per registration.
        context.unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("tuoniumall.submitorder_update")) {
                String type = intent.getStringExtra("type");
                // Only type "1" is handled, and every other type is ignored.
                if ("1".equals(type)) {
                    tempprice = intent.getStringExtra("money");
                    // A missing "money" extra makes parseDouble throw NullPointerException, and a
                    // non-numeric one throws NumberFormatException. A missing "tag" stores the
                    // amount under a null key, which no row key matches.
                    tag = intent.getStringExtra("tag");
                    Double old = added.get(tag);
                    // A row with no earlier amount starts from 0, so repeated broadcasts for the
                    // same tag accumulate.
                    added.put(tag, (old == null ? 0 : old) + Double.parseDouble(tempprice));
                    // Rebinds all rows so the new sum shows in the row's total.
                    notifyDataSetChanged();

                }

            }
        }
    };

    public void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    /**
     * Goes through the Double's string form so BigDecimal sees the printed digits rather than the
     * exact binary value. 2.675 becomes "2.675" and rounds to 2.68, whereas the binary value would
     * round to 2.67. A null argument becomes "null" and throws NumberFormatException.
     */
    public Double subTwoNum(Double num) {
        BigDecimal bdm1 = new BigDecimal(num + "");
        BigDecimal bdm2 = bdm1.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bdm2.doubleValue();
    }

}
