/*
 * A full-screen popup of three linked single-choice lists for province, city and district, filled
 * from fixed tables. p, c and d hold the chosen index in each level. Picking a province resets the
 * city to 0 and reloads both lower lists. Picking a city reloads the districts, and every reload
 * resets d to 0. OK builds the area text from the three indexes, sends it as message 900 and
 * closes the popup.
 */
package com.ralrenix.yxekt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrenix.xyekt.R;

/**
 * 省、市、区三列选择弹窗（内置少量地区及邮编）。确定时向 handler 发送 what=900、obj="地区,邮编"
 * （如 "广东省广州市天河区,510630"）并关闭；取消只关闭。
 */
public class CityPopWindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String[] PROVINCES = { "北京市", "上海市", "广东省", "浙江省" };
	/**
	 * CITIES[i] lines up with PROVINCES[i], and DISTRICTS[i][j] lines up with CITIES[i][j]. Each
	 * district entry is a name and a postcode joined by a comma.
	 */
	private static final String[][] CITIES = { { "北京市" }, { "上海市" }, { "广州市", "深圳市" }, { "杭州市", "宁波市" } };
	// 区名,邮编
	private static final String[][][] DISTRICTS = {
			{ { "东城区,100010", "西城区,100032", "朝阳区,100020", "海淀区,100080" } },
			{ { "黄浦区,200001", "徐汇区,200030", "浦东新区,200120" } },
			{ { "越秀区,510030", "海珠区,510220", "天河区,510630" }, { "罗湖区,518001", "福田区,518048", "南山区,518052" } },
			{ { "上城区,310002", "拱墅区,310011", "西湖区,310013" }, { "海曙区,315000", "江北区,315020", "鄞州区,315100" } } };

	private Context context;
	private Handler handler;
	private ListView[] lists = new ListView[3];
	private int p, c, d;

	public CityPopWindow(Context ctx, Handler handler) {
		super(ctx);
		context = ctx;
		this.handler = handler;
		View view = LayoutInflater.from(ctx).inflate(R.layout.city_pop_window, null);
		lists[0] = (ListView) view.findViewById(R.id.city_pop_province);
		lists[1] = (ListView) view.findViewById(R.id.city_pop_city);
		lists[2] = (ListView) view.findViewById(R.id.city_pop_district);
		for (int i = 0; i < 3; i++) {
			lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lists[i].setOnItemClickListener(this);
		}
		view.findViewById(R.id.city_pop_cancel).setOnClickListener(this);
		view.findViewById(R.id.city_pop_ok).setOnClickListener(this);
		set(lists[0], PROVINCES);
		set(lists[1], CITIES[0]);
		setDistricts();
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable());
	}

	private void set(ListView list, String[] names) {
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, names));
		// Checks the first row so the shown choice matches the 0 index the fields are reset to.
		list.setItemChecked(0, true);
	}

	private void setDistricts() {
		String[] names = new String[DISTRICTS[p][c].length];
		for (int i = 0; i < names.length; i++)
			names[i] = DISTRICTS[p][c][i].split(",")[0];
		d = 0;
		set(lists[2], names);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == lists[2]) {
			d = position;
			return;
		}
		if (parent == lists[0]) {
			p = position;
			c = 0;
			set(lists[1], CITIES[p]);
		} else
			c = position;
		setDistricts();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.city_pop_ok) {
			// The province is dropped when it equals the city, so 北京市, 北京市, 东城区 gives
			// "北京市东城区,100010". The district entry brings its own comma and postcode.
			String area = (PROVINCES[p].equals(CITIES[p][c]) ? "" : PROVINCES[p]) + CITIES[p][c] + DISTRICTS[p][c][d];
			Message.obtain(handler, 900, area).sendToTarget();
		}
		dismiss();
	}
}
