/*
 * Binds a list of untyped maps, each one describing a favourite song, to rows that show cover
 * image, title, artist and the date it was favourited. It reuses the row_trackhistory layout and
 * recycles rows through a ViewHolder kept in each row's tag.
 */
package com.dalnovan.pwfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.libs.CustomTextView;

import java.util.ArrayList;
import java.util.Map;

public class FavorListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Each map is read by the keys title, artist, songfavordate and cover, and every value is cast
     * to String, so a value of another type throws ClassCastException.
     */
    private ArrayList<Map> favorDic;
    static class ViewHolder {
        TextView tv_time;
        ImageView imageV;
        CustomTextView title;
        CustomTextView artist;
    }

    public FavorListAdapter(Context c, ArrayList<Map> favorist) {
        favorDic = favorist;
        this.context = c;
        layoutInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return favorDic.size();
    }

    @Override
    public Object getItem(int i) {
        return favorDic.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the ID.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row brings its holder back through
        // its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.row_trackhistory, null);
            holder.imageV = (ImageView) view.findViewById(R.id.iv_histor);
            holder.title = (CustomTextView) view.findViewById(R.id.tv_name);
            holder.artist = (CustomTextView) view.findViewById(R.id.tv_artist);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        Map song = favorDic.get(position);
        holder.title.setText((String)song.get("title"));
        holder.artist.setText((String)song.get("artist"));
        holder.tv_time.setText((String)song.get("songfavordate"));

        // The cover value is used as the image URL and Picasso loads it asynchronously.
        Picasso.with(context).load((String)song.get("cover")).into(holder.imageV);
        return view;
    }
}
