/*
 * Shows the saved wallpaper behind a dialog for choosing a security question and typing its
 * answer. onCreate reads the "what" extra and passes it to showSecurityQuestionDialog as the
 * dialog state. That method builds the dialog and attaches one listener per concern: show, answer
 * text changes, clearing, question selection, cancel, submit and dismiss. The question selection
 * listener and the submit listener both receive the same one-element selectedQuestion array and
 * answer EditText, so what one stores there the other sees. The back button and the back key also
 * show short toasts.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecurityActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the dialog is built; passed to every listener and used as the toast
     * context.
     */
    private SecurityActivity activity;


    private ImageView mainImage;

    /**
     * Value of the "what" intent extra, which is null when the extra is absent.
     */
    String questionType;

    int selectedIndex;

    boolean isFirstSelection = true;


    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the toast appears.
        super.onBackPressed();
        Toast.makeText(activity, "Back", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds and shows the question dialog. state is forwarded only to the show listener, together
     * with the text views it sets up.
     */
    private void showSecurityQuestionDialog(Context context, String state) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_security_ques);
        Window window = dialog.getWindow();
        // Width is 95% of the screen width truncated to int, so 1080 px gives 1026 px; height
        // wraps the content.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        // Back can cancel the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);

        EditText et_enteranswer = dialog.findViewById(R.id.et_enteranswer);
        LinearLayout im_remove = dialog.findViewById(R.id.im_remove);
        LinearLayout ln_submit = dialog.findViewById(R.id.ln_submit);
        LinearLayout ln_cancle = dialog.findViewById(R.id.ln_cancle);

        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        TextView txt_cancle = dialog.findViewById(R.id.txt_cancle);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_question = dialog.findViewById(R.id.tv_question);
        final LinearLayout lnr_que = dialog.findViewById(R.id.lnr_que);
        LinearLayout lnr_ans = dialog.findViewById(R.id.lnr_ans);
        final Spinner spinner_d = dialog.findViewById(R.id.spinner_d);
        TextView tv_q = dialog.findViewById(R.id.tv_q);
        TextView tv_a = dialog.findViewById(R.id.tv_a);

        dialog.setOnShowListener(new SecurityDialogShowListener(activity, et_enteranswer, tv_q, tv_a, state, ln_cancle, tv_question, spinner_d, tv_msg, txt_cancle, txt_submit, context));

        // Focus is placed on the answer field before the dialog opens.
        et_enteranswer.requestFocus();

        final List<String> questionList = new ArrayList<>();
        // Position 0 holds the prompt, so the five real questions sit at positions 1 to 5 in the
        // spinner.
        questionList.add(context.getString(R.string.select_your_questions));
        String[] questions = {context.getString(R.string.fav_movie), context.getString(R.string.fav_food), context.getString(R.string.fav_actress), context.getString(R.string.lucky_number), context.getString(R.string.born_city)};
        questionList.addAll(Arrays.asList(questions));

        // A one-element array gives the selection and submit listeners a shared, mutable slot for
        // the chosen question text.
        final String[] selectedQuestion = {""};

        et_enteranswer.addTextChangedListener(new SecurityAnswerWatcher(activity, et_enteranswer, txt_submit, context));

        im_remove.setOnClickListener(new SecurityClearAnswerListener(activity, et_enteranswer));

        spinner_d.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_layout, questionList));

        spinner_d.setOnItemSelectedListener(new SecurityQuestionSelectListener(activity, spinner_d, et_enteranswer, selectedQuestion));




        //DIALOG CANCEL CLICK
        ln_cancle.setOnClickListener(new DialogDismissClickListener(activity, dialog));

        //DIALOG SUBMIT CLICK
        ln_submit.setOnClickListener(new SecuritySubmitClickListener(activity, spinner_d, selectedQuestion, context, et_enteranswer, dialog, tv_question));


        // A failure to show is only logged, and the dismiss listener below is still attached.
        try {

            dialog.show();
        } catch (Exception e) {
            Log.e("SecurityActivity-1", "selectSecurityStep: -->>> ERROE-->>");
        }

        // Attached after show, so it fires on any later dismissal of the dialog.
        dialog.setOnDismissListener(new SecurityDismissListener(activity));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        activity = SecurityActivity.this;


        /*Facebook Banner Ad Load*/
        final AdView bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();


        mainImage = findViewById(R.id.iv_main);

        /*load the wallpaper image*/
        AppStateUtils.loadWallpaper(activity, mainImage);

        Intent intent = getIntent();
        questionType = intent.getStringExtra("what");


        // The dialog opens straight from onCreate, using the extra read just above.
        showSecurityQuestionDialog(activity, questionType);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only shows a toast; returning super's result keeps the default back key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(activity, "Event->", Toast.LENGTH_SHORT).show();

        }

        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void onResume() {
        // Starts loading the shared interstitial on resume when none is loaded yet.
        super.onResume();

        /*check if interstitial ad is loaded if not load it*/
        if (!ApplicationClass.getInstance().isInterstitialLoaded()) {

            /*load the interstitial ad*/
            ApplicationClass.getInstance().loadInterstitialAd();
        }
    }
}
