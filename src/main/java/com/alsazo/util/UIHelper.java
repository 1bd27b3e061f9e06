package com.alsazo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alsazo.xueche.R;

/**
 * Toasts, alerts, the loading dialog and the screen change animations of one screen. It is built
 * before the activity's onCreate, so the constructor only keeps the context.
 */
public class UIHelper {

	private Context context;
	private ProgressDialog progress;
	/**
	 * Bound to the main looper, so ProgressStop can be called from any thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UIHelper(Context context) {
		this.context = context;
	}

	public void ShowToastSimple(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void ShowToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public void showAlert(String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	public void showAlertWarring(String msg) {
		new AlertDialog.Builder(context).setTitle("警告").setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(msg).setPositiveButton("确定", null).show();
	}

	// 显示圆形进度对话框; one dialog per helper, a second start only changes its text
	public void ProgressStart(String msg) {
		if (progress == null) {
			progress = new ProgressDialog(context);
			// Only a touch outside is kept from closing it; cancelable is left as it is, so the
			// back key still can.
			progress.setCanceledOnTouchOutside(false);
		}
		progress.setMessage(msg);
		// Not posted like ProgressStop, so ProgressStart must be called on the UI thread.
		progress.show();
	}

	// 停止圆形进度对话框; called from worker threads too, so it runs on the UI thread
	public void ProgressStop() {
		handler.post(new Runnable() {
			public void run() {
				// Checked when the post runs, not when ProgressStop is called, so a start made in
				// between is dismissed as well.
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}
		});
	}

	// 进入下一页
	public void animGo() {
		((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	// 返回上一页
	public void animBack() {
		((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
