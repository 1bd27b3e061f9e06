/*
 * Wraps a ListAdapter for SwipeMenuListView. Every row view the inner adapter builds is placed
 * inside a new SwipeMenuView, and all other adapter methods simply return what the inner adapter
 * returns. Registering observers also goes to the inner adapter.
 */
package com.alsazo.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 把原适配器的每一行包进 SwipeMenuView, 其余都交给原适配器
 */
class SwipeMenuAdapter implements ListAdapter {

	private SwipeMenuListView listView;
	private ListAdapter adapter;

	SwipeMenuAdapter(SwipeMenuListView listView, Context context, ListAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	/**
	 * The inner adapter always receives null as convertView, so it never reuses a view either;
	 * every row is built fresh on each call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每行的菜单随数据而变, 所以每次都新建条目
		return new SwipeMenuView(listView, adapter.getView(position, null, parent), position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers attach to the inner adapter, so calling notifyDataSetChanged on the original
		// adapter still reaches the list.
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		// Count, items and IDs all come straight from the inner adapter, so positions match it one
		// to one.
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
