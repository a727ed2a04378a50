/*
 * Shows one row per font, previewing sample text in that font with a numbered badge and a favorite
 * icon that marks the selected row. A bind reads the font file from AppStateUtils.fontFiles by
 * position and shows the digits 0123456789 when the sample is blank. Tapping a row's icon makes
 * that row the selection. It saves the matching number style as JSON plus the position and font
 * file name, redraws all rows, and finishes FontStyleActivity if one is open. ids, fontFiles and
 * numberStyles share the same index, so the two style arrays need at least as many entries as ids.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.FontStyleActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;
import com.google.gson.Gson;

public class FontStyleAdapter extends RecyclerView.Adapter<FontStyleAdapter.FontViewHolder> {
    // Whether the number badge is shown on each row.
    public static boolean showNumbers = true;
    Context context;
    /**
     * This array sets the row count and the item ids, so every entry must parse as a long.
     */
    String[] ids;
    String[][] items;
    String sampleText;
    int selected;
    /**
     * Index of the favorite row. It starts from the constructor argument and changes on each icon
     * tap.
     */
    private int selectedPosition;
    int textSize;

    public FontStyleAdapter(Context context, String[] ids, String[][] items, String sampleText, int textSize, int selectedPosition) {
        this.context = context;
        this.ids = ids;
        this.items = items;
        this.sampleText = sampleText;
        this.textSize = textSize;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_view_raw, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder fontViewHolder, int position) {
        // showNumbers is static, so it applies to every instance.
        int visibility = View.VISIBLE;
        LinearLayout linearLayout;
        if (showNumbers) {
            linearLayout = fontViewHolder.numberLayout;
        } else {
            linearLayout = fontViewHolder.numberLayout;
            visibility = View.GONE;
        }
        linearLayout.setVisibility(visibility);
        // Every bind writes the current selection under pos, so the stored value follows the
        // selection once the rows are redrawn.
        PreferenceUtils.putInt(this.context, "pos", this.selectedPosition);
        // Only the selected row gets the filled icon. notifyDataSetChanged after a tap rebinds all
        // rows, so the previous favorite goes back to the outline icon.
        if (this.selectedPosition == position) {
            fontViewHolder.favoriteIcon.setImageResource(R.drawable.fill);
        } else {
            fontViewHolder.favoriteIcon.setImageResource(R.drawable.ic_like);
        }
        fontViewHolder.favoriteIcon.setColorFilter(this.context.getResources().getColor(R.color.colorPrimary));
        this.selected = position;
        // equalsIgnoreCase(" ") matches only a single space, so longer runs of whitespace are
        // shown as given. sampleText must not be null.
        if (this.sampleText.equalsIgnoreCase(" ") || this.sampleText.isEmpty()) {
            fontViewHolder.sampleTextView.setText("0123456789");
            // This throws if fontFiles has fewer entries than the rows, or if the named asset
            // under font/ cannot be loaded.
            fontViewHolder.sampleTextView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "font/" + AppStateUtils.fontFiles[position]));
        } else {
            fontViewHolder.sampleTextView.setText(this.sampleText.toString());
            fontViewHolder.sampleTextView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "font/" + AppStateUtils.fontFiles[position]));
        }
        // Badge numbers start at one, so position 0 shows 1.
        fontViewHolder.numberText.setText("" + (position + 1));
    }

    @Override
    public long getItemId(int position) {
        // Throws NumberFormatException if an id is not numeric.
        return Long.parseLong(this.ids[position]);
    }

    @Override
    public int getItemCount() {
        return this.ids.length;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView favoriteIcon;
        LinearLayout numberLayout;
        ImageView numberBorder;
        ImageView mainBorder;
        TextView sampleTextView;
        TextView numberText;

        public FontViewHolder(View view) {
            super(view);
            this.sampleTextView = view.findViewById(R.id.textView);
            this.favoriteIcon = view.findViewById(R.id.img_un_fav);
            this.numberBorder = view.findViewById(R.id.num_boarder);
            this.mainBorder = view.findViewById(R.id.main_boarder);
            this.numberText = view.findViewById(R.id.number);
            this.numberLayout = view.findViewById(R.id.numberlayout);
            // Only the favorite icon is wired to this holder, and the id check in onClick matches
            // that icon.
            this.favoriteIcon.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (view.getId() == R.id.img_un_fav) {
                // getAdapterPosition returns -1 while the adapter has pending updates, and that
                // value would make the array reads below throw.
                FontStyleAdapter.this.selectedPosition = getAdapterPosition();
                // The whole style entry for the row is saved as JSON under number, next to its
                // position and font file name.
                String numberJson = new Gson().toJson(AppStateUtils.numberStyles[FontStyleAdapter.this.selectedPosition]);
                Log.e("like_position", AppStateUtils.numberStyles[FontStyleAdapter.this.selectedPosition][0] + " <- like_position -> " + FontStyleAdapter.this.selectedPosition);
                PreferenceUtils.putString(FontStyleAdapter.this.context, "number", numberJson);
                PreferenceUtils.putInt(FontStyleAdapter.this.context, "position", FontStyleAdapter.this.selectedPosition);
                PreferenceUtils.putString(FontStyleAdapter.this.context, "fontStyle2", AppStateUtils.fontFiles[FontStyleAdapter.this.selectedPosition]);
                // Rebinds every row so the icons and the stored pos match the new selection.
                FontStyleAdapter.this.notifyDataSetChanged();
                // Picking a favorite ends font selection. The null check covers the case where no
                // instance is live.
                if (FontStyleActivity.instance != null)
                    FontStyleActivity.instance.finish();
            }
        }
    }
}
