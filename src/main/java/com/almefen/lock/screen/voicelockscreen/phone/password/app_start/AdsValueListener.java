/*
 * Firebase listener that rebuilds the promo lists in SplashHomeActivity on every change of the
 * data node, then fills a three-column grid and swaps the progress bar for the ad layout. allAds
 * receives every child decoded as AdsModel. otherAds receives those whose playurl is not this
 * app's own store page. otherAds backs both the grid and the exit and policy promo dialogs.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.adapter.AdsAdapter;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AdsModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class AdsValueListener implements ValueEventListener{
    final SplashHomeActivity activity;

    AdsValueListener(SplashHomeActivity activity){
        this.activity = activity;
    }
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Both lists are static and shared, so clearing them first keeps repeated change events
        // from appending duplicates.
        activity.allAds.clear();
        activity.otherAds.clear();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            AdsModel model = child.getValue(AdsModel.class);
            activity.allAds.add(model);
        }
        // Skip the entry that points to this app itself
        for (int i = 0; i < activity.allAds.size(); i++) {
            if (!activity.allAds.get(i).playurl.equals("https://play.google.com/store/apps/details?id=" + activity.getPackageName())) {
                activity.otherAds.add(activity.allAds.get(i));
            }
        }
        RecyclerView adsList = activity.findViewById(R.id.list_ads_app);
        // A new layout manager and adapter are set on every data change, replacing the previous
        // grid contents.
        adsList.setLayoutManager(new GridLayoutManager(activity, 3));
        adsList.setAdapter(new AdsAdapter(activity.getApplicationContext(), activity.otherAds));
        LinearLayout loutad = activity.findViewById(R.id.loutad);
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        loutad.setVisibility(View.VISIBLE);
    }

    public void onCancelled(DatabaseError databaseError) {
        // On failure both lists keep their previous contents and the progress bar stays visible.
        Log.e("MMM", "Failed to read value.", databaseError.toException());
    }
}
