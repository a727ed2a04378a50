/*
 * Reads every image row from MediaStore, newest first, and groups the rows into Album objects by
 * bucket name, which AlbumAdapter shows in a two-column grid. onCreateView inflates the layout and
 * calls initViews to wire up the grid. It then calls loadAlbums, which fills albums on the calling
 * thread. The load must come after initViews because it uses the adapter and both views. When the
 * query gives no rows, the empty view replaces the grid.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.adapter.AlbumAdapter;
import com.almefen.lock.screen.voicelockscreen.phone.password.model.Album;
import com.almefen.lock.screen.voicelockscreen.phone.password.model.Photo;

import java.io.File;
import java.util.Vector;

/**
 * Grid of device photo albums built from MediaStore. albums and albumNames are only appended
 * and cleared together, so each name in albumNames has exactly one Album.
 */
public class DeviceAlbumFragment extends Fragment {

   private RecyclerView recyclerView;
   private AlbumAdapter adapter;

   private LinearLayout emptyView;

   private GridLayoutManager layoutManager;

   Vector<Album> albums = new Vector<>();
   /**
    * albumNames lets contains() decide between a new album and an existing one. The matching Album
    * is then found by a linear scan of albums.
    */
   Vector<String> albumNames = new Vector<>();
   private void initViews(View view){
      recyclerView = view.findViewById(R.id.rcv_album);
      emptyView = view.findViewById(R.id.iv_no_photo);

      layoutManager = new GridLayoutManager(getContext(), 2);
      recyclerView.setLayoutManager(layoutManager);

      adapter = new AlbumAdapter(getContext(), albums);
      recyclerView.setAdapter(adapter);
   }

   public static DeviceAlbumFragment newInstance()
   {
      Bundle bundle = new Bundle();
      DeviceAlbumFragment fragment = new DeviceAlbumFragment();
      fragment.setArguments(bundle);

      return fragment;
   }

   private void loadAlbums(){
      // Both lists are cleared first so that loading again does not duplicate albums.
      albums.clear();
      albumNames.clear();
      Cursor cursor = null;
      try {
         String[] projection = {MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID};

         Uri allImageurl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

         // Every image; the loop below groups them by album
         cursor = getContext().getContentResolver().query(allImageurl,
                 projection,
                 null,
                 null,
                 MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"); //Order of the results
         // A null cursor and a cursor with zero rows both go to the else branch and show the empty
         // view.
         if(cursor != null && cursor.getCount() > 0) {

            Log.i("DeviceImageManager", " query count=" + cursor.getCount());

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if(cursor.moveToFirst())
            {
               int indexAlbumName = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
               int indexPath = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
               int indexId = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
               do
               {
                  String albumName = cursor.getString(indexAlbumName);
                  String path = cursor.getString(indexPath);
                  String id = cursor.getString(indexId);
                  Photo photo = new Photo();
                  photo.setAlbumName(albumName);
                  photo.setPath(path);
                  // A non-numeric id throws NumberFormatException. The outer catch prints it,
                  // which ends the load with whatever albums were built so far.
                  photo.setPhotoId(Integer.parseInt(id));

                  if(albumNames.contains(albumName))
                  {
                     for (Album gridItem : albums) {
                        if (TextUtils.equals(gridItem.getAlbumName(), albumName)) {
                           File file = new File(path);
                           // Zero-length files are skipped. File.length also returns 0 for a path
                           // that does not exist, so such rows are skipped as well.
                           if (file.length() != 0L) {
                              gridItem.getPhotos().add(photo);
                              Log.i("DeviceImageManager", "A photo was added to album => " + albumName);

                           }
                           else {
                              Log.e("initViewAction: ", "data --> " + path + " size --> " + file.length());
                           }
                           break;
                        }
                     }

                  } else {
                     File file = new File(path);
                     // Rows arrive newest first, so the first non-empty photo seen for a name
                     // becomes the cover and supplies the album id. For example, take rows A(Cam,
                     // 10 KB), B(Cam, 0 B), C(Shots, 0 B), D(Shots, 5 KB). A creates Cam with
                     // cover A. B is logged and dropped. C is dropped with no log and without
                     // recording Shots, so D then creates Shots with cover D.
                     if (file.length() != 0L) {
                        Album album = new Album();
                        Log.i("DeviceImageManager", "A new album was created => " + albumName);
                        album.setAlbumId(photo.getPhotoId());
                        album.setAlbumName(albumName);
                        album.setCoverPath(photo.getPath());
                        album.getPhotos().add(photo);
                        Log.i("DeviceImageManager", "A photo was added to album => " + albumName);

                        albums.add(album);
                        albumNames.add(albumName);
                     }
                  }

                  // This runs once per row, so the grid is refreshed for every image read and not
                  // only at the end.
                  adapter.notifyDataSetChanged();
               } while (cursor.moveToNext());
            }
         }
         else
         {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
         }
      }
      catch (Exception e)
      {
         // Any failure, including a failed query, is only printed, and the views keep whatever
         // visibility they already had.
         e.printStackTrace();
      }
      finally
      {
         // The cursor is closed on both the normal path and the exception path.
         if (cursor != null)
            cursor.close();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      View v = inflater.inflate(R.layout.fragment_photo, container, false);
      initViews(v);
      loadAlbums();

      return v;
   }
}
