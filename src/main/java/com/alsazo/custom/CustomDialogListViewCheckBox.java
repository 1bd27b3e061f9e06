/*
 * Shows a multi-select list dialog backed by a boolean array from the caller, one flag per item,
 * and returns that array through doOk once at least one flag is set. The constructor stores the
 * caller's array reference, and every toggle writes into it, so the caller's array already holds
 * the choices before OK is pressed. The inner adapter builds each row from items and checks by
 * position, so checks must be at least as long as items. Tapping a row and ticking its checkbox
 * both update the same flag.
 */
package com.alsazo.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alsazo.util.UIHelper;
import com.alsazo.xueche.R;

public class CustomDialogListViewCheckBox extends Dialog {

	/**
	 * 上下文对象 *
	 */
	private Context context;
	private CornerListView listview;
	private String[] items;
	UIHelper ui;
	private boolean[] checks;
	private Button dialog_ok;

	public CustomDialogListViewCheckBox(Context context, String[] items, boolean[] checks) {
		super(context, R.style.dialog);
		this.context = context;
		this.items = items;
		this.checks = checks;
		ui = new UIHelper(context);
	}

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doOk(boolean[] checks);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_check, null);
		setContentView(view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// OK is wired before the list exists; it reads only checks, so the order does not matter.
		dialog_ok = (Button) view.findViewById(R.id.tv_dialog_ok);
		dialog_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isselect = false;
				// Scans every flag without stopping early. Any true flag allows OK; otherwise a
				// toast asks for at least one selection and the dialog stays open.
				for (int i = 0; i < checks.length; i++) {
					if (checks[i]) {
						isselect = true;
					}

				}
				if (isselect) {
					clickListenerInterface.doOk(checks);
					dismiss();
				} else {
					ui.ShowToastSimple("至少选择一项");
				}
			}
		});

		listview = (CornerListView) view.findViewById(R.id.listView);

		myListAdapter adapter = new myListAdapter();
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				CheckBox chk = (CheckBox) view.findViewById(R.id.chkview);

				// Changing the box here also fires the row's OnCheckedChangeListener, which writes
				// the same value into checks, so both paths leave the flag in agreement.
				if (chk.isChecked()) {
					chk.setChecked(false);
					checks[postion] = false;
				} else {
					chk.setChecked(true);
					checks[postion] = true;
				}

			}
		});

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Call this before OK can be pressed, because the OK handler calls doOk without a null check.
	 */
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

			// A new row is inflated on every call and convertView is ignored, so a row's checked
			// state always comes from checks, never from a reused view.
			View view1 = getLayoutInflater().inflate(R.layout.list_item_check, null);

			TextView title = (TextView) view1.findViewById(R.id.list_title);
			title.setText(items[postion]);
			final CheckBox check = (CheckBox) view1.findViewById(R.id.chkview);
			if (checks[postion]) {
				check.setChecked(true);
			}
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					// Writes every change of the box, whether from a tap or from onItemClick, back
					// into the flag for this row's position.
					checks[postion] = checked;
				}
			});
			return view1;
		}

	}

}
