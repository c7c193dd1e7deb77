/*
 * Fades in a preloader, spins its image for a fixed number of turns, and only then enables a
 * continue button. Every constructor runs init. init inflates the layout, wires the button and
 * starts StartAnimSequence. The rotation's end callback is the only code that enables the button.
 * A tap on the button tells the registered listener at once and hides the whole view 500 ms later
 * through loaderHandler. ShowLoader makes the view visible again.
 */
package com.custom.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavex.helper.MusicAppClass;
import com.dorrorix.music.R;

/**
 * Javni view koji zagrijava strpljenje korisnika prije nego sto mu se ponudi u upotrebu njegova aplikacija.
 * Dugme za nastavak postaje aktivno tek kada se zavrsi animacija preloadera.
 */


public class LoaderView extends RelativeLayout {

    DisplayMetrics dm;
    /**
     * Optional; when it is null, a continue tap only schedules the hide.
     */
    private OnContinueClickListener onContinueClickListener = null;
    private View continueButton;
    private boolean continueButtonshown = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the view.
     */
    private Handler loaderHandler = new Handler();
    int waitTime = 7000;
    Context context;

    public LoaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    public void setOnContinueClickListener(OnContinueClickListener listener) {

        onContinueClickListener = listener;
    }

    public void setWaitTime(int waitTIme) {

        waitTime = waitTIme;

    }

    private void init() {


        // The layout must contain continueButtonBg, preloaderWrapper, preloaderIMG and
        // continueTEXT, because init and StartAnimSequence use them without null checks.
        inflate(context, R.layout.loader_view, this);


        continueButton = findViewById(R.id.continueButtonBg);
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide waits 500 ms while the listener below runs right away, so the
                // listener's work starts before the overlay goes.
                loaderHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CloseLoader();

                    }
                }, 500);
                if (onContinueClickListener != null)
                    onContinueClickListener.ContinueButtonClicked();
            }
        });
        // Stays disabled until the rotation in StartAnimSequence ends, about 5.5 s after start.
        continueButton.setEnabled(false);

        // A click listener that does nothing consumes taps on the root view instead of letting
        // them reach views beneath it.
        this.getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // absorb the touch
            }
        });
        dm = context.getResources().getDisplayMetrics();
        StartAnimSequence();


    }


    private void CloseLoader() {
        this.setVisibility(GONE);
    }

    public void ShowLoader() {
        this.setVisibility(VISIBLE);

    }

    public void onPause() {

    }

    // animacija preloadera; dugme za nastavak se aktivira na kraju rotacije
    void StartAnimSequence() {
        RelativeLayout preloaderWrapper = (RelativeLayout) findViewById(R.id.preloaderWrapper);
        // Fades the wrapper from transparent to opaque over 1000 ms after a 300 ms offset, so it
        // is fully shown at about 1.3 s.
        AlphaAnimation preloaderWrapperAlphaAnim = new AlphaAnimation(0, 1);
        preloaderWrapperAlphaAnim.setDuration(1000);

        preloaderWrapper.setVisibility(View.VISIBLE);
        preloaderWrapper.setAnimation(preloaderWrapperAlphaAnim);
        preloaderWrapperAlphaAnim.setStartOffset(300);

        preloaderWrapperAlphaAnim.start();
        final ImageView preloaderIMG = (ImageView) findViewById(R.id.preloaderIMG);
        final TextView continueText = (TextView) findViewById(R.id.continueTEXT);
        ImageView continueBtnBG = (ImageView) findViewById(R.id.continueButtonBg);
        // mutate gives this view its own drawable state, so the MULTIPLY tint with colorPrimary
        // does not spread to other users of the same drawable resource.
        continueBtnBG.getDrawable().mutate().setColorFilter(ContextCompat.getColor(MusicAppClass.appContext, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        // Spins about the image's centre (0.5, 0.5 relative to itself). 500 ms per turn with 10
        // repeats gives 11 turns, so onAnimationEnd fires after about 5500 ms.
        RotateAnimation rotatePreloaderImage = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotatePreloaderImage.setInterpolator(new LinearInterpolator());           //interpolator
        rotatePreloaderImage.setDuration(500);
        rotatePreloaderImage.setRepeatCount(10);
        rotatePreloaderImage.setRepeatMode(Animation.RESTART);
        preloaderIMG.setAnimation(rotatePreloaderImage);


        rotatePreloaderImage.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the spinner for the continue text and makes the button clickable.
                preloaderIMG.setVisibility(INVISIBLE);
                continueText.setVisibility(VISIBLE);
                continueButton.setEnabled(true);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        rotatePreloaderImage.start();

        AlphaAnimation displayBrandingLogo = new AlphaAnimation(0, 1);
        AlphaAnimation displayBrandingName = new AlphaAnimation(0, 1);
        displayBrandingLogo.setDuration(300);

        displayBrandingName.setDuration(300);
        displayBrandingName.setStartOffset(300);

    }

    /**
     * Converts a fraction of the screen width to pixels and truncates the result: a
     * 1080-pixel-wide screen with ratio 0.25 gives 270.
     */
    int ReturnPixelsFromWidth(float ratio) {

        return (int) (dm.widthPixels * ratio);

    }

    int ReturnPixelsFromHeight(float ratio) {
        return (int) (dm.heightPixels * ratio);
    }

    public interface OnContinueClickListener {

        public void ContinueButtonClicked();

    }
}
