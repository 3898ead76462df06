/*
 * Binds the goods of one merchant order, showing the name, count, price and icon of each OrderBean
 * in the list handed over by SubmitOrderAdapter. Text values are copied from the bean as strings.
 * A null or empty field leaves the view as it was, except the icon, which falls back to a
 * placeholder drawable. The constructor reads the user id from saved user info, so that info is
 * looked up each time an instance is built.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SubmitOrderItemAdapter extends BaseAdapter {
    Context context;
    List<OrderBean> orderlist; // 订单商品列表
    LayoutInflater inflater;
    ViewHolder holder = null;
    int count = 0;
    JSONArray jsonArray = new JSONArray();

    public List<OrderBean> cacheOrderlist = new ArrayList<OrderBean>();
    boolean canChangeNum = true;
    ThreadPoolManager manager = ThreadPoolManager.getInstance();
    /**
     * The parent row's position, in the string form SubmitOrderAdapter uses for its keys.
     */
    String position;

    public SubmitOrderItemAdapter(Context mcon, List<OrderBean> orderlist,
                                  String shopcarAdapterPosition, boolean canChangeNum) {
        this.orderlist = orderlist;
        this.context = mcon;
        this.canChangeNum = canChangeNum;
        position = shopcarAdapterPosition;
        // The user id is read once here, when the adapter is built, not on each bind.
        uid = SharePerfenceUtil.getUserInfos(context).getId();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked to bind anything.
        return orderlist == null ? 0 : orderlist.size();
    }

    @Override
    public Object getItem(int position) {
        return orderlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    String uid;

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater is fetched only when a new view has to be inflated. Recycled views
            // reuse the holder stored in their tag.
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.submitorder_item, null);
            holder = new ViewHolder();
            holder.goods_price = (TextView) convertView
                    .findViewById(R.id.goods_price);
            holder.goods_count = (LinearLayout) convertView
                    .findViewById(R.id.goods_count);

            holder.goods_count_edit = (TextView) convertView
                    .findViewById(R.id.goods_count_edit);
            holder.goods_name = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.goods_image_view_id = (ImageView) convertView
                    .findViewById(R.id.goods_image_view_id);
            holder.show_update = (LinearLayout) convertView
                    .findViewById(R.id.show_update);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Because getCount is 0 for a null or empty list, this guard holds whenever getView is
        // called for a valid position.
        if (!(orderlist == null) && !(orderlist.size() == 0)) {
            // Skipping a null or empty name, count or price leaves a recycled view showing the
            // value of an earlier item.
            if (orderlist.get(pos).getGoodsName() != null
                    && !"".equals(orderlist.get(pos).getGoodsName())) {
                holder.goods_name.setText(orderlist.get(pos).getGoodsName());
            }
            if (orderlist.get(pos).getCount() != null
                    && !"".equals(orderlist.get(pos).getCount())) {
                holder.goods_count_edit.setText(orderlist.get(pos).getCount());
            }
            if (orderlist.get(pos).getPrice() != null
                    && !"".equals(orderlist.get(pos).getPrice())) {
                holder.goods_price.setText(orderlist.get(pos).getPrice());
            }
            // Unlike the text fields, the icon is always reset, either to the loaded image or to
            // the placeholder.
            String imageUrl = orderlist.get(pos).getGoodsicon();
            if (imageUrl != null && !"".equals(imageUrl)) {
                // ImageLoader loads the image asynchronously into the view using the shared
                // display options from Constant.
                ImageLoader.getInstance().displayImage(imageUrl,
                        holder.goods_image_view_id,
                        Constant.optionsoptions);
            } else {
                holder.goods_image_view_id.setImageResource(R.drawable.nopicture);
            }

        }
        return convertView;
    }

    /**
     * Caches the views of one goods row, looked up once per inflated view.
     */
    class ViewHolder {
        TextView goods_price;
        TextView goods_count_edit; // 商品数量
        TextView goods_name;
        ImageView goods_image_view_id;
        LinearLayout show_update;
        LinearLayout goods_count;
    }

    public void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }
}
