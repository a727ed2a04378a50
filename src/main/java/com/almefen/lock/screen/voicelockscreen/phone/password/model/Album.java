/*
 * Mutable holder for one album: its name, cover image path, an id and its photos. getPhotos
 * creates the Vector on first use, so callers can add through it without a null check.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.model;

import java.util.Vector;

public class Album {

   private String coverPath;
   private int albumId;
   private String albumName;
   private Vector<Photo> photos;

   public Vector<Photo> getPhotos() {
      if(photos == null)
         photos = new Vector<>();
      return photos;
   }

   public void setAlbumId(int id){
      albumId = id;
   }

   public void setCoverPath(String coverPath) {
      this.coverPath = coverPath;
   }

   public String getCoverPath() {
      return coverPath;
   }

   public void setAlbumName(String albumName) {
      this.albumName = albumName;
   }

   public String getAlbumName() {
      return albumName;
   }
}
