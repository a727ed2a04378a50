/*
 * Handles a tap on an album row by filling static state first and only then starting the album
 * screen, so the paths are already in AppStateUtils when AlbumImagesActivity starts.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.content.Intent;
import android.view.View;

import com.almefen.lock.screen.voicelockscreen.phone.password.activity.AlbumImagesActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.model.Album;
import com.almefen.lock.screen.voicelockscreen.phone.password.model.Photo;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;

import java.util.ArrayList;

/**
 * Opens one album: its photo paths go to AppStateUtils.albumImages, which AlbumImagesActivity
 * shows, titled with the album name.
 */
class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final int position;

    AlbumClickListener(AlbumAdapter albumAdapter, int position) {
        this.adapter = albumAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        // Looked up at click time in the adapter's Vector, by the position captured at bind time.
        Album album = this.adapter.albums.get(this.position);
        // A new list, so a grid still holding the previous album keeps its own.
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : album.getPhotos()) {
            paths.add(photo.getPath());
        }
        // Assigned before startActivity, so the new screen finds the list when it starts.
        AppStateUtils.albumImages = paths;
        AppStateUtils.albumOpened = true;
        Intent intent = new Intent(this.adapter.context, AlbumImagesActivity.class);
        // The album's name travels under the extra key album_name.
        intent.putExtra("album_name", album.getAlbumName());
        this.adapter.context.startActivity(intent);
    }
}
