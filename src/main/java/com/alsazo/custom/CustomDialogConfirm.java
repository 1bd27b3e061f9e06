/*
 * Builds its view in onCreate from dialog_confirm, filling in the title and message the
 * constructors kept, then widens the window. Both buttons share one click handler that tells them
 * apart by view id, reports to the listener from setClicklistener, and dismisses.
 */
package com.alsazo.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alsazo.xueche.R;

/**
 * Yes/no dialog; the caller gets the answer through ClickListenerInterface, and either button
 * closes the dialog.
 */
public class CustomDialogConfirm extends Dialog {

	/**
	 * 上下文对象 *
	 */
	private Context context;
	/**
	 * Kept until onCreate, since the text views that show them exist only after inflation.
	 */
	private String title, msg;

	public CustomDialogConfirm(Context context, String msg) {
		// A message alone gets the default title 提示.
		this(context, "提示", msg);
	}

	public CustomDialogConfirm(Context context, String title, String msg) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.msg = msg;
	}

	/**
	 * Must be set before either button is pressed; the click handler calls it directly.
	 */
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {

		public void doOk();

		public void doCancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
		setContentView(view);
		// A transparent window background leaves only the layout's own background visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
		tvTitle.setText(title);
		TextView tvMsg = (TextView) view.findViewById(R.id.tv_dialog_message);
		tvMsg.setText(msg);

		Button btncancle = (Button) findViewById(R.id.tv_dialog_cancel);
		Button btnok = (Button) findViewById(R.id.tv_dialog_ok);
		btnok.setOnClickListener(new clickListener());
		btncancle.setOnClickListener(new clickListener());

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
		// Writing the attributes back applies the width: a 1080-pixel-wide screen gives 864
		// pixels, and the cast drops any fraction.
		dialogWindow.setAttributes(lp);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class clickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The listener runs before dismiss; clicks from any other view id do nothing.
			switch (id) {
			case R.id.tv_dialog_cancel:
				clickListenerInterface.doCancel();
				dismiss();
				break;
			case R.id.tv_dialog_ok:
				clickListenerInterface.doOk();
				dismiss();
				break;
			}
		}
	}
}
