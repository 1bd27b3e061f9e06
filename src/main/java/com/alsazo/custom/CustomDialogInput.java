/*
 * Shows a modal text-entry dialog filled with a starting value, and hands the accepted text to a
 * listener set by the caller. The caller builds it with a title, a value and an input type,
 * registers a ClickListenerInterface through setClicklistener, and then shows it; onCreate builds
 * the views. When the input type is exactly the email variation, OK checks the text's email
 * format; for any other type it only checks that the text is not empty. Failed checks turn the
 * prompt line into a red error and keep the dialog open. Cancel calls doCancel and dismisses.
 */
package com.alsazo.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsazo.util.ValidateUtil;
import com.alsazo.xueche.R;

public class CustomDialogInput extends Dialog {

	/**
	 * 上下文对象 *
	 */
	private Context context;
	private EditText input;
	private Button btncancle, btnok;
	private String title, value;
	private TextView msg;
	private int inputType;

	/**
	 * value must be non-null, because initView calls equals on it.
	 */
	public CustomDialogInput(Context context, String title, String value, int inputType) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.value = value;
		this.inputType = inputType;
	}

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {

		public void doOk(String value);

		public void doCancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
		setContentView(view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
		tvTitle.setText(title);
		input = (EditText) view.findViewById(R.id.inputView);
		input.setText(value);
		String isnull = context.getResources().getString(R.string.isnull);
		// A value equal to the app's placeholder string for an unset field is shown as an empty
		// box instead of as text.
		if (value.equals(isnull)) {
			input.setText("");
		}
		input.setInputType(inputType);

		msg = (TextView) view.findViewById(R.id.error);
		msg.setText("请输入" + title);
		msg.setTextColor(context.getResources().getColor(R.color.black));

		btncancle = (Button) findViewById(R.id.tv_dialog_cancel);
		btnok = (Button) findViewById(R.id.tv_dialog_ok);
		btnok.setOnClickListener(new clickListener());
		btncancle.setOnClickListener(new clickListener());

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// The width is 80% of the screen width, truncated to an int: 1080 px gives 864 px.
		lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Call this before either button can be pressed, because onClick calls the listener without a
	 * null check.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class clickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.tv_dialog_cancel:
				clickListenerInterface.doCancel();
				dismiss();
				break;
			case R.id.tv_dialog_ok:
				// The email check below needs inputType to equal the email variation exactly: 32
				// takes it, but TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS (33) only gets
				// the non-empty check.
				String str = input.getText().toString();

				// 检测输入是否合格
				if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) { // 邮箱
					if (ValidateUtil.isEmail(str)) {
						clickListenerInterface.doOk(str);
						dismiss();
					} else {
						msg.setText(title + "格式输入错误！");
						msg.setTextColor(context.getResources().getColor(R.color.red));
					}

				} else {// 其他信息默认 非空
					// Only the empty string is rejected; whitespace such as " " passes and is
					// returned as typed.
					if (str.equals("")) {
						msg.setText(title + "不能为空！");
						msg.setTextColor(context.getResources().getColor(R.color.red));
					} else {
						clickListenerInterface.doOk(str);
						dismiss();
					}
				}

				break;
			}
		}
	}
}
