package com.neusoft.gopaydl.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.home.HomeActivity;
import com.neusoft.gopaydl.home.data.MainEntryModel;

import java.util.List;

/**
 * One page of the home menu: the pageSize cells of the list that page pageIndex holds. A cell shows
 * its entry's icon and title, a blank entry an empty cell; a tap on a filled cell runs its function.
 */
public class HomeMenuGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<MainEntryModel> list;
    private final int pageIndex;
    private final int pageSize;

    public HomeMenuGridViewAdapter(Context context, List<MainEntryModel> list, int pageIndex, int pageSize) {
        this.context = context;
        this.list = list;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        return Math.max(0, Math.min(pageSize, list.size() - pageIndex * pageSize));
    }

    @Override
    public MainEntryModel getItem(int position) {
        return list.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false);
        }
        bindCell(context, convertView, getItem(position), true);
        return convertView;
    }

    /**
     * Shows model in a cell (icon, title, and the subtitle when showSubtitle), empty for a blank model.
     */
    static void bindCell(final Context context, View cell, final MainEntryModel model, boolean showSubtitle) {
        ImageView imageView = (ImageView) cell.findViewById(R.id.imageViewIcon);
        TextView textViewTitle = (TextView) cell.findViewById(R.id.textViewTitle);
        TextView textViewSubtitle = (TextView) cell.findViewById(R.id.textViewSubtitle);
        boolean blank = null == model.getTitle();
        imageView.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
        imageView.setImageResource(model.getIconResId());
        textViewTitle.setText(model.getTitle());
        if (null != textViewSubtitle) {
            textViewSubtitle.setText(showSubtitle ? model.getSubtitle() : null);
        }
        cell.setOnClickListener(blank ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) context).executeFunc(model.getEventType(), model.getEventContent(), model.getTitle());
            }
        });
        cell.setClickable(!blank);
    }
}
