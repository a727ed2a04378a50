/*
 * Plain data holder for one image row: its MediaStore id, the bucket name it came from and its
 * file path.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.model;

public class Photo {
   private int photoId;
   private String albumName;
   private String path;

   public int getPhotoId() {
      return photoId;
   }

   public void setPhotoId(int id)
   {
      photoId = id;
   }

   public void setAlbumName(String name)
   {
      albumName = name;
   }

   public String getPath() {
      return path;
   }

   public void setPath(String path) {
      this.path = path;
   }
}
