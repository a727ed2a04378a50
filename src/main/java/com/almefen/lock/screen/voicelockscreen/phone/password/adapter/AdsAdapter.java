/*
 * Lists ad entries as rows with a name, a square image and a corner badge. Each bind hides the
 * image frame and sets the name. It sizes the row from the shared width, or first waits for a
 * layout pass through AdLayoutListener. It then starts a Picasso load whose AdImageCallback
 * reveals the frame, and attaches an AdClickListener for the position.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AdsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {
    // Measured width of the ad image area, shared by all rows once known.
    public static int imageWidth;
    /**
     * The constructor's list is kept as given, and AdClickListener reads it by position when
     * tapped.
     */
    List<AdsModel> ads = new ArrayList();
    Context context;

    public AdsAdapter(Context context, List<AdsModel> list) {
        this.context = context;
        this.ads = list;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.splash_row_ad_data, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder adViewHolder, int position) {
        // With no recycling, the image callback and layout listener cannot land on a holder that
        // was rebound to another row.
        adViewHolder.setIsRecyclable(false);
        // Stays hidden until AdImageCallback reports a loaded image.
        adViewHolder.imageFrame.setVisibility(View.INVISIBLE);
        adViewHolder.appName.setText(this.ads.get(position).getName());
        // Zero means no row has been measured yet. After the first measurement, every later bind
        // reuses the width directly.
        if (imageWidth == 0) {
            adViewHolder.imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(this, adViewHolder));
        } else {
            setImageSize(adViewHolder);
        }
        Picasso.with(this.context).load(this.ads.get(position).getImgurl()).into(adViewHolder.adImage, new AdImageCallback(this, adViewHolder));
        adViewHolder.adImage.setOnClickListener(new AdClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.ads.size();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        TextView appName;
        ImageView cornerImage;
        RelativeLayout imageFrame;
        RelativeLayout imageLayout;
        LinearLayout mainLayout;
        ProgressBar progressBar;

        public AdViewHolder(View view) {
            super(view);
            this.adImage = view.findViewById(R.id.iv_ad_image);
            this.imageFrame = view.findViewById(R.id.fl_ad_image);
            this.cornerImage = view.findViewById(R.id.iv_corner_ad);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.appName = view.findViewById(R.id.tv_app_name);
            this.mainLayout = view.findViewById(R.id.sfl_main);
            this.imageLayout = view.findViewById(R.id.rll_ad_image);
        }
    }

    /**
     * Makes the image frame a square of imageWidth and scales the badge from it. With 360, the
     * badge is 360/3.6 = 100 wide and 100*90/87 ≈ 103.4 high, truncated to 103. It must run only
     * after imageWidth is known.
     */
    void setImageSize(AdViewHolder adViewHolder) {
        adViewHolder.imageFrame.getLayoutParams().height = imageWidth;
        adViewHolder.imageFrame.getLayoutParams().width = imageWidth;
        adViewHolder.cornerImage.getLayoutParams().height = (int) (imageWidth / 3.6d * 90.0d / 87.0d);
        adViewHolder.cornerImage.getLayoutParams().width = (int) (imageWidth / 3.6d);
    }
}
