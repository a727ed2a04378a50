/*
 * Binds device albums to a RecyclerView: each row inflates item_phone_photo, shows the album name,
 * loads the cover path through Glide and gets an AlbumClickListener holding the row's position.
 * Row count and contents are read straight from the caller's Vector, so the grid shows whatever
 * was in it at the last notify.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.model.Album;
import com.bumptech.glide.Glide;

import java.util.Vector;

/**
 * Grid of device albums, each showing its cover and name in the row layout it shares with
 * BackgroundImageAdapter. Tapping an album opens its photos.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * Used for Glide loads and, by AlbumClickListener, to start the album screen.
     */
    Context context;
    /**
     * The fragment's own Vector, which it keeps appending to; it calls notifyDataSetChanged after.
     */
    Vector<Album> albums;

    public AlbumAdapter(Context context, Vector<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_photo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder albumViewHolder, int position) {
        Album album = this.albums.get(position);
        albumViewHolder.albumName.setText(album.getAlbumName());
        // Glide.with ties the load to this context's lifecycle, and into() cancels any earlier
        // load still aimed at the recycled ImageView.
        Glide.with(this.context).load(album.getCoverPath()).into(albumViewHolder.albumImage);
        // A new listener on every bind, because a recycled holder moves to another position; it
        // keeps the bind-time position.
        albumViewHolder.itemView.setOnClickListener(new AlbumClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    /**
     * Finds the two views once per inflated row, so binds don't search the layout again.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView albumImage;
        TextView albumName;

        public AlbumViewHolder(View view) {
            super(view);
            this.albumName = view.findViewById(R.id.tv_album_name);
            this.albumImage = view.findViewById(R.id.iv_album_image);
        }
    }
}
