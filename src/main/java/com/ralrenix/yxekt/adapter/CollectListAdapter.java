/*
 * Binds a list of collected goods to ListView rows, filling in the image, name, intro and price
 * for each row. It passes a click on the row's right-hand area on to a callback. Rows are recycled
 * through a ViewHolder stored as the view tag. The callback set with setOnRightItemClickListener
 * receives the item's id and position.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.CollectListBean;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能：收藏适配器
 */
public class CollectListAdapter extends BaseAdapter{
    private Context mContext;
    private List<CollectListBean> goodsList;
    private ListView listView;
    
    /**
     * Stays null until setOnRightItemClickListener is called, and clicks on the right-hand area
     * are ignored while it is null.
     */
    private onRightItemClickListener mListener = null;

    /**
     * The list is held by reference, not copied, so later changes to it are what getCount and
     * getView read.
     */
    public CollectListAdapter(Context context, List<CollectListBean> goodsList, ListView container) {
        listView = container;
        mContext = context;
        this.goodsList = goodsList;
    }

    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return goodsList == null ? 0 : goodsList.size();
    }

    public Object getItem(int position) {
        return null;
    }
    
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating only when no recycled view is passed in, and caching the child views in the
        // tag, avoids repeated inflation and findViewById calls while scrolling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with attachToRoot false lets the row take its XML layout params
            // without adding it to the parent here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.goods_image_view_id);
            viewHolder.name = (TextView) convertView.findViewById(R.id.goods_name_id);
            viewHolder.content = (TextView) convertView.findViewById(R.id.goods_content);
            viewHolder.netPrice = (TextView) convertView.findViewById(R.id.goods_price1);
            viewHolder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String imageUrl = goodsList.get(position).getPath();
        // A null or empty path shows the bundled placeholder, so a recycled row never keeps the
        // previous row's image.
        if (imageUrl != null && !"".equals(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.icon, Constant.optionsoptions);
        } else {
            viewHolder.icon.setImageResource(R.drawable.nopicture);
        }
        viewHolder.name.setText(goodsList.get(position).getName().toString());
        viewHolder.content.setText(goodsList.get(position).getTel_intro().toString());
        viewHolder.netPrice.setText(goodsList.get(position).getAddr_price().toString());
        // A new listener is set on every bind, so a recycled row reports the position it currently
        // shows, not the one it was created for.
        viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onRightItemClick(v,goodsList.get(position).getId(), position);
                }
            }
        });
        return convertView;
    }
    
    public void setOnRightItemClickListener(onRightItemClickListener listener){
        mListener = listener;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView content;
        private TextView netPrice;

        private RelativeLayout item_right;
    }

    public interface onRightItemClickListener {
        /**
         * goodsid is the bean's id string, and position is the row index in the adapter's list.
         */
        void onRightItemClick(View v, String goodsid, int position);
    }

}
