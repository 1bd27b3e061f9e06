package com.alsazo.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsazo.model.Province;
import com.alsazo.xueche.R;

import java.util.ArrayList;

/**
 * 省、市、区县列表适配器. It keeps the list it was given, so a caller that refills that list and
 * calls notifyDataSetChanged shows the new entries; a null list shows nothing.
 */
public class CityListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList list;

    public CityListAdapter(Activity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a row rather than a place, and it shifts when the
        // list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new row is inflated only when there is none to reuse.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.list_title);
        // Every entry must be a Province; any other type throws ClassCastException here.
        title.setText(((Province) list.get(position)).getName());
        return convertView;
    }
}
