/*
 * Lets the user pick one of nine preset lock screen backgrounds, or open a gallery screen. Each
 * preset tile has an overlay view, and the same index in backgroundDrawables and unselectedViews
 * ties a drawable to its overlay. onCreate sets the static current, binds the views, restores the
 * saved preset and wires the clicks. onResume then hides every overlay if a gallery image URI is
 * stored. Tapping a preset opens a confirmation dialog; the gallery button checks storage
 * permissions first and requests any missing ones with request code 1, which
 * onRequestPermissionsResult handles.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import java.util.ArrayList;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Rebuilt by each hasStoragePermissions call, holding write and then read when they are
     * missing; openGallery requests exactly this list.
     */
    private ArrayList<String> missingPermissions = new ArrayList<>();

    /**
     * Set only in onRequestPermissionsResult just before showPermissionDialog reads it, and reset
     * right after, so it decides whether that one dialog carries the storage message.
     */
    private boolean showRationale = false;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView backgroundList;

    private ImageView galleryButton;
    private ImageView bgImage1;
    private ImageView bgImage2;
    private ImageView bgImage3;
    private ImageView bgImage4;
    private ImageView bgImage5;
    private ImageView bgImage6;
    private ImageView bgImage7;
    private ImageView bgImage8;
    private ImageView bgImage9;
    private ImageView unselectedImage1;
    private ImageView unselectedImage2;
    private ImageView unselectedImage3;
    private ImageView unselectedImage4;
    private ImageView unselectedImage5;
    private ImageView unselectedImage6;
    private ImageView unselectedImage7;
    private ImageView unselectedImage8;
    private ImageView unselectedImage9;
    private ImageView backButton;
    public static BackgroundActivity current;
    /**
     * Resource id of the preset whose overlay is shown; 0 when none is shown or when a gallery
     * image is in use.
     */
    int selectedDrawable;

    /**
     * Index i here must match index i of unselectedViews, because showSelected and hideSelections
     * use this array's length (9) to index that list.
     */
    private int backgroundDrawables[] = {R.drawable.pre_1, R.drawable.pre_2, R.drawable.pre_3,
            R.drawable.pre_4, R.drawable.pre_5, R.drawable.pre_6, R.drawable.pre_7,
            R.drawable.pre_8, R.drawable.pre_9};
    private ArrayList<ImageView> unselectedViews = new ArrayList<>();

    private void initViews() {
        bgImage1 = findViewById(R.id.iv_bg_1);
        bgImage2 = findViewById(R.id.iv_bg_2);
        bgImage3 = findViewById(R.id.iv_bg_3);
        bgImage4 = findViewById(R.id.iv_bg_4);
        bgImage5 = findViewById(R.id.iv_bg_5);
        bgImage6 = findViewById(R.id.iv_bg_6);
        bgImage7 = findViewById(R.id.iv_bg_7);
        bgImage8 = findViewById(R.id.iv_bg_8);
        bgImage9 = findViewById(R.id.iv_bg_9);
        unselectedImage1 = findViewById(R.id.iv_bg_unselected_1);
        unselectedImage2 = findViewById(R.id.iv_bg_unselected_2);
        unselectedImage3 = findViewById(R.id.iv_bg_unselected_3);
        unselectedImage4 = findViewById(R.id.iv_bg_unselected_4);
        unselectedImage5 = findViewById(R.id.iv_bg_unselected_5);
        unselectedImage6 = findViewById(R.id.iv_bg_unselected_6);
        unselectedImage7 = findViewById(R.id.iv_bg_unselected_7);
        unselectedImage8 = findViewById(R.id.iv_bg_unselected_8);
        unselectedImage9 = findViewById(R.id.iv_bg_unselected_9);
        galleryButton = findViewById(R.id.ivb_bg_from_gallery);
        backButton = findViewById(R.id.ll_background_back);
        backgroundList = findViewById(R.id.rv_setBg);
        // The explicit indexes 0 to 8 keep the overlay order aligned with backgroundDrawables.
        unselectedViews.add(0, unselectedImage1);
        unselectedViews.add(1, unselectedImage2);
        unselectedViews.add(2, unselectedImage3);
        unselectedViews.add(3, unselectedImage4);
        unselectedViews.add(4, unselectedImage5);
        unselectedViews.add(5, unselectedImage6);
        unselectedViews.add(6, unselectedImage7);
        unselectedViews.add(7, unselectedImage8);
        unselectedViews.add(8, unselectedImage9);
        // The list view stays hidden; the nine fixed image views serve as the picker.
        backgroundList.setVisibility(View.GONE);

        if (AppStateUtils.isScreenHeightMissing(current))
            AppStateUtils.saveScreenHeight(current);

    }
    /**
     * The stored value is a drawable resource id. If it is present and nonzero, that overlay is
     * shown. If it is present but 0, nothing is shown and selectedDrawable keeps its default 0. If
     * it is absent, the pre_2 overlay is shown as the default and nothing is saved.
     */
    private void restoreSelection() {
                if (PreferenceUtils.contains(current, "selectedImagebyPosition")) {
                    if (PreferenceUtils.getInt(current, "selectedImagebyPosition") != 0) {
                        selectedDrawable = PreferenceUtils.getInt(current, "selectedImagebyPosition");
                        showSelected(selectedDrawable);
                    }
                } else {
                    unselectedImage2.setVisibility(View.VISIBLE);
                    selectedDrawable = R.drawable.pre_2;
                }
    }

    private void setClickListeners() {
        galleryButton.setOnClickListener(this);
        bgImage1.setOnClickListener(this);
        bgImage2.setOnClickListener(this);
        bgImage3.setOnClickListener(this);
        bgImage4.setOnClickListener(this);
        bgImage5.setOnClickListener(this);
        bgImage6.setOnClickListener(this);
        bgImage7.setOnClickListener(this);
        bgImage8.setOnClickListener(this);
        bgImage9.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each preset case opens the confirm dialog and moves the overlay at once, before the user
        // answers the dialog.
        int backgroundDrawable;
        switch (view.getId()) {
            case R.id.iv_bg_1:
                backgroundDrawable = R.drawable.pre_1;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.iv_bg_2:
                backgroundDrawable = R.drawable.pre_2;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.iv_bg_3:
                backgroundDrawable = R.drawable.pre_3;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.iv_bg_4:
                backgroundDrawable = R.drawable.pre_4;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.iv_bg_5:
                backgroundDrawable = R.drawable.pre_5;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.iv_bg_6:
                backgroundDrawable = R.drawable.pre_6;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.iv_bg_7:
                backgroundDrawable = R.drawable.pre_7;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.iv_bg_8:
                backgroundDrawable = R.drawable.pre_8;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.iv_bg_9:
                backgroundDrawable = R.drawable.pre_9;
                showConfirmDialog(backgroundDrawable);
                showSelected(backgroundDrawable);
                break;
            case R.id.ivb_bg_from_gallery:
                openGallery();
                break;
            case R.id.ll_background_back:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        // Must be set before initViews and restoreSelection, which pass current to AppStateUtils
        // and PreferenceUtils.
        current = this;

        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

// Add the ad view to your activity layout
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();


        Log.e("", "onCreate ->  ------------------  ");
        // Spacing comes from the _6sdp dimension, converted to pixels by getDimension and
        // truncated to an int.
        itemDecoration = new ItemSpacingDecoration((int) getResources().getDimension(R.dimen._6sdp));


        initViews();
        restoreSelection();
        setClickListeners();


    }

    /**
     * Rebuilds only when no interstitial is loaded. The old ad loses its listener and its
     * reference, a new load starts, and this activity listens again. loadInterstitialAd must
     * assign a fresh interstitialAd, or the setAdListener call below throws.
     */
    final void reloadAd() {
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            ApplicationClass.getInstance().loadInterstitialAd();
            ApplicationClass.getInstance().interstitialAd.setAdListener(new BackgroundAdListener(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1 is the request code that openGallery uses.
        if (requestCode == 1) {
            ArrayList<Boolean> permissionResultList = new ArrayList<>();
            ArrayList<Boolean> showRationaleList = new ArrayList<>();
            // One flag per result, in the order of the requested permissions handed back with
            // them (a screen recreated meanwhile has an empty missingPermissions).
            for (int result : grantResults) {
                permissionResultList.add(result == PackageManager.PERMISSION_GRANTED);
            }
            System.out.println("==========permissiopn--->>>>>>> " + permissionResultList);
            // Only denials go further; if everything was granted nothing happens here, and the
            // gallery opens on the next tap of its button.
            if (permissionResultList.contains(false)) {
                for (int i = 0; i < permissions.length; i++) {
                    // Below M nothing is added, so the rationale list stays empty.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showRationaleList.add(shouldShowRequestPermissionRationale(permissions[i]));
                    }
                }
                // A true rationale flag means the system still lets the app ask again, so only a
                // toast is shown.
                if (showRationaleList.contains(true)) {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        System.out.println("=======" + permissionResultList.get(0) + "....." + showRationaleList.get(0));
                        // Both lists hold autoboxed values, which are the shared Boolean.TRUE and
                        // Boolean.FALSE instances, so == compares values here. Example: write and
                        // read both denied with no rationale gives results [false, false] and
                        // rationale [false, false], so the first entries match and the dialog
                        // carries the storage message.
                        if (permissionResultList.get(0) == showRationaleList.get(0)) {
                            showRationale = true;
                        }
                    } catch (Exception e) {
                        // Only runs when the rationale list is empty. The message is enabled if
                        // either storage permission heads the request.
                        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showRationale = true;
                        }
                        if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showRationale = true;
                        }
                    }
                    // Reached whenever no rationale flag was true, with or without the message.
                    showPermissionDialog();
                    // The builder has already read the flag, so resetting it here makes the next
                    // dialog start without the message.
                    showRationale = false;
                }
            }
        }
    }

    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

    @Override
    protected void onResume() {
        if (!ApplicationClass.getInstance().isInterstitialLoaded()) ApplicationClass.getInstance().loadInterstitialAd();
        super.onResume();
        // A stored non-null gallery URI takes priority over any preset: every overlay is hidden
        // and selectedDrawable becomes 0. Because onResume runs after onCreate, this also hides
        // the selection that restoreSelection just showed.
        if (PreferenceUtils.contains(current, "selectedImageUri")) {
            if (PreferenceUtils.getString(current, "selectedImageUri") != null) {
                hideSelections();
                selectedDrawable = 0;
            }
        }
    }

    final void hideSelections() {
        for (int i = 0; i < backgroundDrawables.length; i++) {
            unselectedViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * If drawable is not one of the nine ids (for example 0), every overlay ends up hidden.
     */
    final void showSelected(int drawable) {
        for (int i = 0; i < backgroundDrawables.length; i++) {
            if (backgroundDrawables[i] == drawable) {
                unselectedViews.get(i).setVisibility(View.VISIBLE);
            } else {
                unselectedViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * drawable is shown in the dialog and passed to BackgroundSetClickListener.
     */
    private void showConfirmDialog(final int drawable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_for_select_bg, null);
        ImageView selectedImage = view.findViewById(R.id.iv_dialog_selceted_image);
        selectedImage.setImageResource(drawable);
        builder.setTitle("Set Background");
        builder.setMessage("Do You Set This Image as Your Lock Screen Background?");
        builder.setPositiveButton("OK", new BackgroundSetClickListener(this, drawable));
        builder.setNegativeButton(android.R.string.no, new BackgroundCancelClickListener(this));
        builder.setView(view);
        // Not cancellable, so the dialog closes only through its OK or No button.
        builder.setCancelable(false);
        builder.show();
    }

    private void openGallery() {
        if (hasStoragePermissions()) {
            // Uses the static current as the context, which is this activity once onCreate has
            // run.
            startActivity(new Intent(BackgroundActivity.current,GalleryActivity.class));
            overridePendingTransition(R.anim.right_in,R.anim.left_out);
        } else {
            // Requests only the permissions that hasStoragePermissions just found missing, using
            // request code 1.
            ActivityCompat.requestPermissions(current, missingPermissions.toArray(new String[missingPermissions.size()]), 1);
        }
    }

    /**
     * Returns true only when both write and read storage are granted, and refills
     * missingPermissions as a side effect.
     */
    private boolean hasStoragePermissions() {
        missingPermissions.clear();
        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return missingPermissions.isEmpty();

    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions Required");
        // Without the flag, the dialog shows only its title and its two buttons.
        if (showRationale) {
            builder.setMessage("Please allow permissions for Storage.");
        }

        builder.setPositiveButton("OK", new PermissionDialogOkListener(this));

        builder.setNegativeButton("Cancel", new BackgroundDialogDismissListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
