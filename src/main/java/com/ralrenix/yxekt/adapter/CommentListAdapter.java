/*
 * Binds a list of comments to rows that show the commenter's avatar, name, formatted time and
 * text. Each row caches its child views in a ViewHolder set as the view tag. That holder is reused
 * when the ListView recycles the view.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.MyComment;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能：商品评论适配器
 */
public class CommentListAdapter   extends BaseAdapter {
  
    
    private Context mContext;
	
	private List<MyComment> comments;

    public CommentListAdapter(Context context, List<MyComment> comments) {
        mContext = context;
        this.comments = comments;
        
    }
    
    public int getCount() {
        // A null list counts as zero rows.
        return comments == null ? 0 : comments.size();
    }

    public Object getItem(int position) {
        return null;
    }
    
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            
            convertView = View.inflate(mContext, R.layout.goods_comment_list_item, null);
            viewHolder.content = (TextView) convertView.findViewById(R.id.textView_comment_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.textView_comment_time);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.textView_comment_username);
            convertView.setTag(viewHolder);
            // Assigning the icon after setTag still works, because the tag holds this same
            // ViewHolder object.
            viewHolder.comment_head_icon = (ImageView)convertView.findViewById(R.id.comment_head_icon);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (comments.size()>0){
        	String name=comments.get(position).getMember_name();
        	String imageUrl = comments.get(position).getIcon();
        	// A null or empty avatar URL shows the default head drawable, which also replaces any
        	// image left over from a recycled row.
        	if (imageUrl != null && !"".equals(imageUrl)) {
        		ImageLoader.getInstance().displayImage(imageUrl, viewHolder.comment_head_icon, Constant.optionsoptions);
        	} else {
        		viewHolder.comment_head_icon.setImageResource(R.drawable.head_goodsinfo);
        	}
        	// A name counts as missing when it is empty, null or the literal text "null". Any of
        	// these shows a fixed anonymous label instead. The empty check is null-safe because it
        	// calls equals on the literal.
        	if(!"".equals(name)&&name!=null&& !"null".equals(name)){
        		viewHolder.userName.setText(comments.get(position).getMember_name().toString());
        	}else{
        		viewHolder.userName.setText("匿名用户");
        	}
            
            // The raw create time is passed through StringUtil.pareData before display.
            viewHolder.time.setText(StringUtil.pareData(comments.get(position).getCreate_time()));
            viewHolder.content.setText(comments.get(position).getContent());
        }
        
        return convertView;
    }
    
    
    class ViewHolder{
        private TextView  userName;
        private TextView  time;
        private TextView  content;
        private ImageView comment_head_icon;
    }

}
