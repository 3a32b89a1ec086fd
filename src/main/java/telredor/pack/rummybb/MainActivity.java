/*
 * Builds the main menu screen in code, sizing most spacers and buttons as percentages of the
 * display. On creation it initialises the ad library, loads saved win and loss counts into the
 * shared Singletone, and records the screen size and package name there. Buttons open the game
 * screen, the help screen or store pages, or show a dialog that leads on to the store rating page.
 * A banner ad fills the last container in the layout through loadAd, and pressing back requests an
 * interstitial before closing the menu.
 */
package telredor.pack.rummybb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

public class MainActivity extends Activity  {
	  private FrameLayout container;
	  /**
	   * Every field written in onCreate lands on this process-wide instance, not on the activity.
	   */
	  Singletone s = Singletone.getClientInstance();
	  Typeface font;
      AdService adService = null;

	  @Override
	  public void onBackPressed() {
	       super.onBackPressed();
           // The interstitial is requested after the default back handling, with this activity as
           // its context, and finish() then ends the menu.
           AppBrain.getAds().showInterstitial(this);
	       finish();
	  }
	  
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
       // Any exception from ad setup is swallowed so the menu is still built. In that case adService
       // stays null.
       try {
           AppBrain.init(this);
           AppBrain.getAds().setPopupBorder(Color.parseColor("#145214"), AdService.BorderSize.MEDIUM);
           AppBrain.getSettings();
           adService = AppBrain.getAds();
       }catch (Exception e){}

	        // The application context is stored, so the singleton holds a context that outlives
	        // this screen; updateWins and updateLosses need it set first.
	        s.myContext = this.getApplicationContext();
	       
	        // File and key names must match those in Singletone.updateWins and updateLosses; when
	        // nothing is saved yet, 0 replaces the singleton's initial -1.
	        SharedPreferences settings = getApplicationContext().getSharedPreferences("wins1", Context.MODE_PRIVATE);
	 		s.Wins = settings.getInt("scoreWins", 0);

	 		SharedPreferences settings2 = getApplicationContext().getSharedPreferences("losses1", Context.MODE_PRIVATE);
	 		s.Losses = settings2.getInt("scoreLosses", 0);
	 		
			font = Typeface.createFromAsset(getAssets(), "LETRRG.TTF");

			  Display display = getWindowManager().getDefaultDisplay();
			  // Pixel sizes of the default display. Every size below is a percentage with integer
			  // division, e.g. on 1080x1920 a menu button is 1080*58/100 = 626 wide and
			  // 1920*11/100 = 211 high.
			  int screenWidth = display.getWidth();
			  int screenHeight = display.getHeight();
				s.setScreenSize(screenWidth, screenHeight);		
				s.packageName = getPackageName();

				LinearLayout ln_ver = new LinearLayout(this);
				ln_ver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				ln_ver.setOrientation(LinearLayout.VERTICAL);
				ln_ver.setBackgroundResource(R.drawable.bgmain);
				ln_ver.setGravity(Gravity.CENTER_HORIZONTAL);

				Button btnBanner = new Button(this);
				btnBanner.setBackgroundResource(R.drawable.custom_banner_checkers);
				// Two empty TextViews serve as top spacing, 8% and 15% of the height, before the
				// first button.
				ln_ver.addView(new TextView(this), screenWidth, (screenHeight*8)/100);
				ln_ver.addView(new TextView(this), screenWidth, (screenHeight*15)/100);

				// The layout is attached early; views added to it later still appear because the
				// same LinearLayout stays the content view.
				setContentView(ln_ver);

				Button btnStart = new Button(this);
				Button btnNoAds = new Button(this);
				
				Button btnMoreApps = new Button(this);
				Button btnHelp = new Button(this);

				btnStart.setBackgroundResource(R.drawable.custom15);
				btnNoAds.setBackgroundResource(R.drawable.custom15);
				
				btnMoreApps.setBackgroundResource(R.drawable.custom15);
				btnHelp.setBackgroundResource(R.drawable.custom15);
				
				btnStart.setText("Play");
				btnStart.setTextColor(Color.parseColor("#dd0000"));
				btnNoAds.setText("No Ads!!!");
				btnNoAds.setTextColor(Color.parseColor("#dd0000"));
				
				btnMoreApps.setText("More Apps");
				btnMoreApps.setTextColor(Color.parseColor("#dd0000"));
				btnHelp.setText("Help");
				btnHelp.setTextColor(Color.parseColor("#dd0000"));
				
				btnStart.setTextSize(16);
				btnNoAds.setTextSize(16);
				
				btnMoreApps.setTextSize(16);
				btnHelp.setTextSize(16);

				btnStart.setTypeface(font);
				btnMoreApps.setTypeface(font);
				btnNoAds.setTypeface(font);
				btnHelp.setTypeface(font);
				
				ln_ver.addView(new TextView(this), screenWidth, (screenHeight*2)/100);

				// The order of addView sets the stack Play, Help, More Apps, each separated by a
				// 2% gap and followed by a 14% gap.
				ln_ver.addView(btnStart, (screenWidth*58)/100, (screenHeight*11)/100);
				ln_ver.addView(new TextView(this), screenWidth, (screenHeight*2)/100);
				ln_ver.addView(btnHelp, (screenWidth*58)/100, (screenHeight*11)/100);
				ln_ver.addView(new TextView(this), screenWidth, (screenHeight*2)/100);
				ln_ver.addView(btnMoreApps, (screenWidth*58)/100, (screenHeight*11)/100);
				ln_ver.addView(new TextView(this), screenWidth, (screenHeight*14)/100);
				
				// A centred horizontal row, wrapped in a FrameLayout and added without an explicit
				// size, that here holds only the rate button.
				LinearLayout ln_emailAndReview = new LinearLayout(this);
				ln_emailAndReview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				ln_emailAndReview.setOrientation(LinearLayout.HORIZONTAL);
				
				Button btnEmail = new Button(this);
				Button btnReview = new Button(this);
				btnReview.setBackgroundResource(R.drawable.rate);
				// The rate button is 30% of the width by 15% of the height.
				ln_emailAndReview.addView(btnReview, (screenWidth*30)/100, (screenHeight*15)/100);
				ln_emailAndReview.setGravity(Gravity.CENTER);
				FrameLayout frame_emailAndReview = new FrameLayout(this);
				frame_emailAndReview.addView(ln_emailAndReview);
				ln_ver.addView(frame_emailAndReview);

				// The container must exist and be in the layout before loadAd runs, since loadAd
				// fills it; it gets 10% of the height after a 1% gap.
				container = new FrameLayout(this);
				ln_ver.addView(new TextView(this), screenWidth, (screenHeight*1)/100);

				ln_ver.addView(container, screenWidth, (screenHeight*10)/100);

								loadAd();

				/*************************************************************/
				/* Click Events                                              */
				/*************************************************************/	

				btnBanner.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						String packageName = "checkers.packi.shvuta.checkers";

						String myUrl = "market://details?id="+packageName;
	   			        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
	   			        startActivity(i);
					}
				});

				btnStart.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The menu stays on the back stack, so leaving the game returns here.
						startActivity(new Intent(MainActivity.this, GameActivity.class));
					}
				});


				
				btnNoAds.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Opens the store details page of a separate package through the market:
						// scheme.
						String myUrl = "market://details?id="+"example.pack.rummypaid";
	   			        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
	   			        startActivity(i);
					}
				});

				
				btnMoreApps.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						  // Opens a store search filtered by publisher rather than a single app.
						  Intent goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:\"Example Studio\""));
						  startActivity(goToMarket);
					}
				});
				
				btnHelp.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						startActivity(new Intent(MainActivity.this, HelpActivity.class));
					}
				});
				
				btnEmail.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {						
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        // Cancel uses the same listener, but only BUTTON_POSITIVE is
						        // handled, so Cancel just dismisses the dialog.
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
						        	Intent sendMain = new Intent(MainActivity.this, Email.class);
							        startActivity(sendMain);
						            break;
						        }
						    }
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setMessage("We would be very happy if you will help us improving this application!")
						    .setPositiveButton("Send E-mail", dialogClickListener)
						    .setNegativeButton("Cancel", dialogClickListener).show();										
					}
				});

				
				btnReview.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {						
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
									// Built from the running package name, so the rating page
									// follows whatever id the app is installed under.
									String myUrl = "market://details?id="+getPackageName();
				   			        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
				   			        startActivity(i);
						            break;
						        }
						    }
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setMessage("If you liked this application, we would be very happy if you will rate us at the market!")
						    .setPositiveButton("Rate", dialogClickListener)
						    .setNegativeButton("Cancel", dialogClickListener).show();										
					}
				});
		}
	    
	    /**
	     * Clears the container first so that repeated calls replace the banner instead of stacking
	     * several. The banner is configured, attached and only then asked to request an ad, and
	     * its listener callbacks do nothing.
	     */
	    private void loadAd() {
	        container.removeAllViews();

	        AppBrainBanner banner = new AppBrainBanner(this);
	        banner.setBannerListener(new BannerListener() {
	          @Override
	          public void onAdRequestDone(boolean success) {
	          }
	          @Override
	          public void onClick() {
	          }
	        });
	        // The style indices are set before requestAd so the request uses them.
	        banner.setTitleIndex(0);
	        banner.setButtonTextIndex(2);
	        	banner.setDesign(3);
	        banner.setColors(1);
	        container.addView(banner);
	        banner.requestAd();
	      }
	}
