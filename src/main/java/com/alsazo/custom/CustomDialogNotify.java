/*
 * Once onCreate runs, fills the dialog_notify layout with the message passed to the constructor
 * and widens the window to a share of the screen. It then wires the single button to call the
 * listener's doOk and dismiss.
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
 * Notice with one OK button; the caller hears the OK through ClickListenerInterface.
 */
public class CustomDialogNotify extends Dialog {

	/**
	 * 上下文对象 *
	 */
	private Context context;
	private String msg;

	public CustomDialogNotify(Context context, String msg) {
		super(context, R.style.dialog);
		this.context = context;
		this.msg = msg;
	}

	/**
	 * Must be set before the button is pressed; the click handler calls doOk on it directly.
	 */
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doOk();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_notify, null);
		setContentView(view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tvMsg = (TextView) view.findViewById(R.id.tv_dialog_message);
		tvMsg.setText(msg);

		Button btnok = (Button) view.findViewById(R.id.tv_dialog_ok);
		btnok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// doOk runs before dismiss, so the listener acts while the dialog is still
				// showing.
				clickListenerInterface.doOk();
				dismiss();
			}
		});

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
		// On a 720-pixel-wide screen this writes back a 576-pixel dialog width.
		dialogWindow.setAttributes(lp);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
