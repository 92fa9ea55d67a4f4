/*
 * Decides where the app opens. onCreate starts an ad download and, unless "hideUI" is set, posts
 * SplashInitRunnable on the shared handler after one second. The countdown runnable also runs on
 * that handler, and onDestroy clears both. The missing-ad path and the skip, ad-tap and countdown
 * paths all lead to enterApp, which the entered flag lets run only once: it starts the main screen
 * or the tips screen for a logged-in user and finishes, and otherwise builds the intro pager with
 * one dot per page.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calsavan.tuproject.activities.LoginWrap.LoginWrapActivity;
import com.calsavan.tuproject.activities.LoginWrap.RegisterWrapActivity;
import com.calsavan.tuproject.activities.ad.ADActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.task.AdDownloadTask;
import com.calsavan.www.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * The launcher screen: shows the downloaded ad with a 5 s countdown (skip, or tap to open the ad
 * page), then either the main screen for a logged-in user or the intro pages with the login and
 * sign-up choice. With the extra "hideUI" (a restart) it goes straight on.
 */
public class SplashActivity extends TuBaseActivity {

    /**
     * The pages are shown in this order, and the number of dots follows the array length.
     */
    private static final int[] INTRO_PAGES = {R.drawable.splash_intro_1, R.drawable.splash_intro_2, R.drawable.splash_intro_3};

    /**
     * One handler serves both the delayed start and the countdown, so a single call in onDestroy
     * cancels everything pending.
     */
    final Handler handler = new Handler();
    final Runnable adCountdownRunnable = new SplashCountdownRunnable(this);
    int adClickState = 0;
    boolean adShown = false;

    @Bind(R.id.splash_ad_time)
    TextView adTimeBtn;

    @Bind(R.id.splash_ad)
    ImageView adImage;

    @Bind(R.id.splash_intro)
    View introHolder;

    @Bind(R.id.splash_pager)
    GalleryViewPager pager;

    @Bind(R.id.splash_dots)
    LinearLayout dots;

    private boolean entered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The download starts on every launch, including "hideUI" restarts, whether or not an ad
        // is shown this time.
        new AdDownloadTask(this, getFilesDir().getPath(), ServerUrls.adInterstitialUrl, null).start();
        if (getIntent().getBooleanExtra("hideUI", false)) {
            enterApp();
        } else {
            handler.postDelayed(new SplashInitRunnable(this), 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages stops the countdown and any pending start from
        // touching views or starting activities after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Shows the ad downloaded at an earlier start, if there is one, with its countdown. */
    void showAd() {
        File ad = new File(getFilesDir(), "ad.jpg");
        // With no file, the app is entered straight away and nothing is shown.
        if (!ad.exists()) {
            enterApp();
            return;
        }
        adImage.setImageBitmap(BitmapFactory.decodeFile(ad.getPath()));
        adImage.setVisibility(View.VISIBLE);
        adTimeBtn.setVisibility(View.VISIBLE);
        // Reset before the countdown is posted, so each showing starts from state 0.
        adClickState = 0;
        handler.post(adCountdownRunnable);
    }

    /** The main screen for a logged-in user, else the intro pages with the login and sign-up choice. */
    void enterApp() {
        // The countdown is stopped before the guard, so a repeated call still cancels it.
        handler.removeCallbacks(adCountdownRunnable);
        if (entered) {
            return;
        }
        entered = true;
        if (TuApplication.getInstance().getCurrentUser() != null) {
            // The flag is turned off before the tips are started, so they appear only at the first
            // launch with a logged-in user.
            if (TuApplication.getInstance().isFlagEnabled("firstTimeForUsageTips")) {
                TuApplication.getInstance().disableFlag("firstTimeForUsageTips");
                startActivity(new Intent(this, UsageTipsActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return;
        }
        adImage.setVisibility(View.GONE);
        adTimeBtn.setVisibility(View.GONE);
        introHolder.setVisibility(View.VISIBLE);
        List<View> pages = new ArrayList<View>();
        for (int page : INTRO_PAGES) {
            ImageView image = new ImageView(this);
            image.setImageResource(page);
            pages.add(image);
            View dot = new View(this);
            // LinearLayout.LayoutParams takes pixels, so each dot is 24 by 24 pixels whatever the
            // screen density.
            dot.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
            dots.addView(dot);
        }
        BasePagerAdapter adapter = new BasePagerAdapter(pages);
        // Passes the last page index, which is 2 for three pages.
        adapter.setOnItemChangeListener(new SplashPageSelectedListener(this, pages.size() - 1));
        pager.setOnItemClickListener(new SplashPageChangeListener(this));
        pager.setAdapter(adapter);
        // Highlights the first dot to match page 0, which the pager shows first.
        selectDot(0);
    }

    void selectDot(int position) {
        // Only the dot at position gets the selected background. A position outside the range
        // leaves every dot plain.
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == position ? R.drawable.splash_dot_selected : R.drawable.splash_dot);
        }
    }

    void onADClicked(View view) {
        // enterApp runs first, so the ad page is started after the main screen or the intro pages
        // and opens above them.
        enterApp();
        startActivity(new Intent(this, ADActivity.class));
    }

    void onSkipADClicked(View view) {
        enterApp();
    }

    void onLoginClicked(View view) {
        // The splash screen is not finished here, so the intro stays below the login screen.
        startActivity(new Intent(this, LoginWrapActivity.class));
    }

    void onSignupClicked(View view) {
        startActivity(new Intent(this, RegisterWrapActivity.class));
    }
}
