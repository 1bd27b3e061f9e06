/*
 * Lists the coaches handed over as a Serializable list in the "coachs" extra. It reuses the
 * city-select layout's lv_city with a CoachListAdapter and a CoachItemClickListener that holds
 * this activity.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.xueche.R;

import java.util.List;

public class ExcCoachSelectActivity extends Activity {
	// 显示教练数据的列表对象
	ListView coachListView;
	
	// 当前页面的元素
	List coaches = null;

	// 定义教练适配器
	private CoachListAdapter coachAdapter;
	
	User currentUser= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加入到堆栈中
		SysApplication.getInstance().addActivity(this);

		// 设置页面没有标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Only lv_city is used from this shared layout; no top bar is set up on this screen.
		setContentView(R.layout.activity_exc_city_select);
		
		currentUser = xtcs.getUserinfo(getApplicationContext());

		initCoachList();

	}

	private void initCoachList() {

		// The key is spelled "coachs" and has to match the name the sending code uses.
		coaches = (List) getIntent().getSerializableExtra("coachs");

		// 创建适配器
		coachAdapter = new CoachListAdapter(this,getApplicationContext(), coaches);
		coachListView = (ListView) this.findViewById(R.id.lv_city);
		coachListView.setAdapter(coachAdapter);

		// 给当前显示列表添加点击事件
		coachListView.setOnItemClickListener(new CoachItemClickListener(this));
	}

}
