/*
 * Shows a list of strings, capped at ten rows. When the list has more than nine entries, the tenth
 * row shows a "see all" string in place of its item. For example, a list of 12 shows items 0 to 8
 * and then "see all", while a list of 9 shows all nine items.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

import java.util.List;

public class UserMsgStringListAdapter extends BaseAdapter {
    Context context;
    List<String> list;

    public UserMsgStringListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list gives 0 rows, sizes up to 9 give their own size, and anything larger gives
        // 10. So row 9 exists only when the list has at least ten entries.
        return list == null ? 0 : list.size() > 9 ? 10: list.size() ;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_class, null);

            holder = new ViewHold();
            holder.item_name = (TextView) convertView
                    .findViewById(R.id.item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }



        // A null entry skips binding, so a recycled row keeps its earlier text.
        if (list != null
                && list.get(position) != null) {
            holder.item_name.setText(list.get(position));
            // Replaces the text just set for row 9. With exactly ten items, that means the tenth
            // item is never shown.
            if(list.size() > 9&&position == 9){
                holder.item_name.setText(context.getString(R.string.str_usermsg_item_seeall));
            }
        }
        return convertView;
    }

    /**
     * Holds the single text view of a row, looked up once per inflated view.
     */
    class ViewHold {
        TextView item_name;

    }
}
