/*
 * A full-screen splash that initialises both ad SDKs, starts loading an interstitial, and after
 * 3.5 s fetches consent information to decide what comes next. In the EEA-or-unknown case, while
 * the "LOGINUE" counter in the "guanka" preferences is 0, a non-cancellable consent dialog appears
 * first, and accepting it bumps the counter. Continuing shows the interstitial if it has loaded,
 * and a StartApp ad otherwise. Closing either ad, or the StartApp ad failing to display, opens
 * MainActivity and finishes. If consent information cannot be fetched, the splash goes straight to
 * MainActivity.
 */
package com.cyrilin.ghost.videocall;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class SplashActivity extends AppCompatActivity {

	private  TextView tile,tile1,policy,name;
	private Button btnok;
	private Dialog dialog;

	ImageView img_logo;
	private InterstitialAd interstitial;
	private SharedPreferences sp;
	private ImageView img;
	/**
	 * Mirrors "LOGINUE"; it stays 0 until a launch in the EEA-or-unknown branch gets past the
	 * consent step.
	 */
	private int prot=0;
	private StartAppAd startAppAd = new StartAppAd(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window=getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both ad SDKs are initialised here, before any ad is loaded or shown.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.disableSplash();
		setContentView(R.layout.splash);

		MobileAds.initialize(this,
				"YOUR_ADMOB_APP_ID");

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// onAdClosed is the only way the interstitial leads to MainActivity; a load failure is
		// ignored, leaving isLoaded false, so the StartApp path is used later.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {}
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
			@Override
			public void onAdClosed() {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		sp=getSharedPreferences("guanka", Context.MODE_PRIVATE);
		prot=sp.getInt("LOGINUE", 0);


		// The consent check waits 3500 ms, so the interstitial load started above has that long
		// before isLoaded is tested.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
						String[] publisherIds = {"YOUR_PUBLISHER_ID"};
						consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
							@Override
							public void onConsentInfoUpdated(ConsentStatus consentStatus) {
								ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
								if (consentInformation.isRequestLocationInEeaOrUnknown()) {
									// A zero counter means consent has not been accepted yet in
									// this branch, so the dialog takes over and continues the flow
									// itself.
									if (prot==0) {
										// first launch in the EEA: ask for consent
										ConsentDialog();
									} else {
										// Returning users in this branch bump the counter on every
										// launch and go straight to an ad.
										prot++;
										SharedPreferences.Editor editor = sp.edit();
										editor.putInt("LOGINUE", prot);
										editor.commit();

										if (interstitial.isLoaded()) {
											interstitial.show();
										} else {
											showstartapp();
										}
									}
								} else {
									// Outside the EEA-or-unknown case, the counter is neither
									// checked nor changed.
									if (interstitial.isLoaded()) {
										interstitial.show();
									} else {
										showstartapp();
									}
								}
							}
							@Override
							public void onFailedToUpdateConsentInfo(String errorDescription) {
								Intent intent = new Intent(SplashActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}
						});

					}
				});

			}
		}, 3500);

	}

	public static Handler handler2 = new Handler();
	/**
	 * Posts the dialog building to handler2; the isFinishing check skips it if the activity is
	 * already closing.
	 */
	private void ConsentDialog() {
		Runnable runnable = new Runnable(){
			@Override
			public void run() {
				if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {
					dialog = new Dialog(SplashActivity.this, R.style.dialogStyle);

					dialog.setContentView(R.layout.consent);
					Window window = dialog.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.alpha = 1.0f; // 0.0-1.0
					window.setGravity(Gravity.CENTER);
					window.setWindowAnimations(R.style.mystyle); // 添加动画
					window.getDecorView().setBackgroundResource(
							R.drawable.dialog_bg_1);
					window.setAttributes(lp);
					// Neither an outside touch nor the back key dismisses the dialog, so the
					// accept button is the only way on.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.getWindow().setLayout(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					tile = dialog.findViewById(R.id.ti);
					tile1 = dialog.findViewById(R.id.ti1);
					name = dialog.findViewById(R.id.name);
					img = dialog.findViewById(R.id.imageicon);
					policy = dialog.findViewById(R.id.policy);
					btnok = dialog.findViewById(R.id.accept);
					policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tile.setText(getString(R.string.consent1));
					tile1.setText(getString(R.string.consent2));

					dialog.show();

					btnok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Persisting the increased counter makes later launches in this branch
							// skip the dialog.
							prot++;
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("LOGINUE", prot);
							editor.commit();
							if (interstitial.isLoaded()) {
								interstitial.show();
							} else {
								showstartapp();
							}
							dialog.dismiss();
						}
					});

					policy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// If no app can open the policy link, the exception is swallowed and
							// the dialog stays open.
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://privacy.example/policy"))); // your website
							} catch (ActivityNotFoundException e) {
							}
						}
					});
				}
			}
		};
		handler2.post(runnable);
	}




	/**
	 * The fallback when the interstitial has not loaded; the splash leaves for MainActivity
	 * whether the ad is hidden after showing or is never displayed.
	 */
	private void showstartapp(){
		startAppAd.showAd(new AdDisplayListener() {  // show ad and set ad listener
			@Override
			public void adHidden(Ad ad) { // operations to performed on returning to the app, after the ad activity is hidden.
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			@Override
			public void adDisplayed(Ad ad) {}
			@Override
			public void adClicked(Ad ad) {}
			@Override
			public void adNotDisplayed(Ad ad) {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle to the StartApp ad object, as it is for onPause below.
		startAppAd.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
