/*
 * Shows a single-choice list dialog whose OK button reports the selected row index to the caller.
 * defaultPostion holds the selection. It starts as the constructor argument, and the adapter
 * checks that row when drawing it. A row click or a checkbox tick moves it and unchecks the other
 * visible rows. OK passes defaultPostion to doOk as it stands, so it can still be the untouched
 * starting value. The list's height is set to the summed height of all its rows.
 */
package com.alsazo.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.xueche.R;

public class CustomDialogListViewRadio extends Dialog {

	/**
	 * 上下文对象 *
	 */
	private Context context;
	private Corner4ListView listview;
	private String[] items;
	private int defaultPostion = 0;

	public CustomDialogListViewRadio(Context context, String[] items, int defaultPostion) {
		super(context, R.style.dialog);
		this.context = context;
		this.items = items;
		// No range check is made; a value outside 0..items.length-1 marks no row but is still
		// returned by OK.
		this.defaultPostion = defaultPostion;
	}

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doOk(int postion);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_radio, null);
		setContentView(view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		listview = (Corner4ListView) view.findViewById(R.id.listView);
		myListAdapter adapter = new myListAdapter();
		listview.setAdapter(adapter);

		// Must run after setAdapter, because it reads the adapter and returns early when there is
		// none.
		setListViewHeightBasedOnChildren(listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// getChildCount covers only rows that are currently laid out, so this clears the
				// visible checkboxes before the tapped one is checked.
				for (int i = 0; i < listview.getChildCount(); i++) {
					View child = listview.getChildAt(i);
					CheckBox check = (CheckBox) child.findViewById(R.id.chkview);
					check.setChecked(false);
				}

				defaultPostion = postion;
				CheckBox check = (CheckBox) view.findViewById(R.id.chkview);
				check.setChecked(true);
			}
		});

		Button btn_ok = (Button) view.findViewById(R.id.tv_dialog_ok);
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setClicklistener must have been called first, because the listener is used
				// without a null check.
				clickListenerInterface.doOk(defaultPostion);
				dismiss();
			}
		});

	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class myListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup view) {

			// A new row is inflated on every call, so its checked state comes only from comparing
			// its position with defaultPostion.
			View view1 = getLayoutInflater().inflate(R.layout.list_item_check, null);

			TextView title = (TextView) view1.findViewById(R.id.list_title);
			title.setText(items[postion]);
			final CheckBox check = (CheckBox) view1.findViewById(R.id.chkview);
			// The row at defaultPostion starts checked, as OK returns it.
			if (postion == defaultPostion) {
				check.setChecked(true);
			}
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {

					// Clears every visible box, then checks this row again only when the change
					// was a check; an uncheck leaves all boxes cleared and defaultPostion
					// unchanged. The check declared inside the loop is a local that hides the
					// captured row box, so the line after the loop acts on this row's own box.
					for (int i = 0; i < listview.getChildCount(); i++) {
						View child = listview.getChildAt(i);
						CheckBox check = (CheckBox) child.findViewById(R.id.chkview);
						check.setChecked(false);
					}
					if (ischeck) {
						defaultPostion = postion;
						check.setChecked(true);
					}

				}
			});
			return view1;
		}

	}

	// 计算ListView高度
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Measures each row with measure(0, 0), an UNSPECIFIED spec, sums the heights, and adds
		// one divider between each pair of rows: three 40 px rows with a 2 px divider give 120 + 2
		// × 2 = 124 px.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		final int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		listView.setLayoutParams(params);

	}
}
