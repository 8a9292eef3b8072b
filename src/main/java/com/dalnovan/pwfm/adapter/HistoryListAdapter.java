/*
 * Binds a list of SongModel items to rows showing cover, title, artist and start time. It uses the
 * same row_trackhistory layout and ViewHolder recycling as the favourites list.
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
import com.dalnovan.pwfm.models.SongModel;

import java.util.ArrayList;

public class HistoryListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so count and items follow later changes that the caller makes to this
     * list.
     */
    private ArrayList<SongModel> songModels;
    static class ViewHolder {
        TextView tv_time;
        ImageView imageV;
        CustomTextView title;
        CustomTextView artist;
    }

    public HistoryListAdapter(Context c, ArrayList<SongModel> songModels) {
        this.songModels = songModels;
        this.context = c;
        layoutInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return songModels.size();
    }

    @Override
    public Object getItem(int i) {
        return songModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the ID, so IDs are not stable across reordering.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its views are cached in a holder; a recycled row reuses the
        // holder from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.row_trackhistory, null);
            holder.imageV = (ImageView) view.findViewById(R.id.iv_histor);
            holder.title = (CustomTextView) view.findViewById(R.id.tv_name);
            holder.artist = (CustomTextView) view.findViewById(R.id.tv_artist);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        SongModel songModel = songModels.get(position);
        holder.title.setText(songModel.title);
        holder.artist.setText(songModel.artist);
        // The start value is shown exactly as the model holds it, with no formatting.
        holder.tv_time.setText(songModel.start);

        // The cover string is the image URL, loaded asynchronously by Picasso.
        Picasso.with(context).load(songModel.cover).into(holder.imageV);
        return view;
    }
}
