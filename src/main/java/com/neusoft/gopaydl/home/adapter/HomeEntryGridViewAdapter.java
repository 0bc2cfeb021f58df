/*
 * Adapts the whole entry list to a grid, one cell per entry, with position as both index and id.
 * getView reuses or inflates a cell and hands the binding to HomeMenuGridViewAdapter.bindCell,
 * passing the inverse of hideSubtitle.
 */
package com.neusoft.gopaydl.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.home.data.MainEntryModel;

import java.util.List;

/**
 * The grid of the home's information entries: icon, title and subtitle (unless hideSubtitle); a tap on
 * a filled cell runs its function.
 */
public class HomeEntryGridViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied; changes to it show after notifyDataSetChanged.
     */
    private final List<MainEntryModel> list;
    private final boolean hideSubtitle;

    public HomeEntryGridViewAdapter(Context context, List<MainEntryModel> list, boolean hideSubtitle) {
        this.context = context;
        this.list = list;
        this.hideSubtitle = hideSubtitle;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MainEntryModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // attachToRoot is false because the grid adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_entry, parent, false);
        }
        // The item_home_entry layout must supply the icon and title views; bindCell tolerates a
        // missing subtitle view.
        HomeMenuGridViewAdapter.bindCell(context, convertView, getItem(position), !hideSubtitle);
        return convertView;
    }
}
