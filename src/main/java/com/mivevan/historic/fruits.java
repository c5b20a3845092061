/*
 * Hosts the cocos2d-x game view and connects it to Android services. Native code calls the static
 * methods here for banner and interstitial ads, Facebook actions, text-to-speech, progress
 * dialogs, the exit prompt and URL opening. Most of them move onto the UI thread through the
 * static m_pthis reference that onCreate sets. Information flows back to native code through the
 * native methods, such as touch state on down, up and cancel, and saveFile on exit. Facebook tasks
 * share state_button: ConnecterFb stores the requested task, LoginToFb resumes it after
 * authorization, and postToWall reads it to choose the post description.
 */
package com.mivevan.historic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The View.OnClickListener method is implemented with an empty body, so clicks routed here have no
 * effect.
 */
public class fruits extends Cocos2dxActivity implements View.OnClickListener {

	Cocos2dxGLSurfaceView glSurfaceView;
	/**
	 * These numbers must match the decimal text that native code passes to ConnecterFb. LoginToFb
	 * and postToWall compare state_button against the same constants.
	 */
	public static final int TASK_LOGIN = 0;
	public static final int TASK_LIKEPAGE = 1;
	public static final int TASK_SHARELINK = 2;
    public static final int TASK_LOGOUT = 3;
    public static final int TASK_SHARESCORE = 4;
    public static final int TASK_SAVEUPDATE_SCORE	 = 5;
    public static final int TASK_GET_SCOREWITHFRINDS	 = 6;
    public static final int TASK_GET_SCOREGLOBAL	 = 7;
    
	/**
	 * This is the instance that every static entry point dereferences. It must be set, which
	 * onCreate does, before native code calls any of them. nullStatics clears it on destroy.
	 */
	static fruits m_pthis;
	/**
	 * pd covers the Facebook requests and is dismissed by showMsg or by the not-liked branch of
	 * getLikedPages. cocosPd is shown and hidden only by startProgress and stopProgress.
	 */
	ProgressDialog pd,cocosPd;

	

	public static String appVersion = "";
	/**
	 * This is the score text inserted into the score-share description by postToWall. Both
	 * ConnecterFb overloads set it before posting their work to the UI thread.
	 */
	private static String points= "";
	final String Failed_title		 =	"Message";
	final String Failed_msg			 = 	"Unable to process the request, please check WIFI or GPRS settings and try again later.";
	final String msg_title			 = 	"Message";
	final String msg_liked			 = 	"You already liked the page.";
	final String msg_share_done		 = 	"Shared successfully on the facebook.";
	final String msg_score_share_done= 	"Score shared successfully on the facebook.";
	final String msg_update			 =  "Score is successfully updated.";
	final String msg_scr_saved		 = "Score is successfully saved.";
	final String msg_previous_higher = "Previous score is higher than your current score.";
	final String msg_datanotfound	 = "No data available at this moment,please try again later.";
	static int responseCounter = 0;
	/**
	 * This holds the same instance as m_pthis. openURL uses it to start the view activity.
	 */
	private static Cocos2dxActivity me = null;
	public static native void MyTouchevent(boolean istouchdown);
	
	public static native void AdLoaded(boolean isAdloaded);
	public static native void AdCurrentState(int state);
	
	public static native void setversion(String version);
	public static native void setLife(int life);
	public static native void restartGame(int os);
	public static native void saveFile(String fileName);
	public static native	void stopCocosSound(String str);
	
	
	/**
	 * The native library has to be loaded before any of the native methods above can be called, so
	 * it is loaded when the class initializes.
	 */
	static
    {
        System.loadLibrary("cocos2dcpp");
    }
	
	/**
	 * The shared interstitial. Per the state checks below, getAdState() 2 means loaded, 3 failed
	 * and 4 shown.
	 */
	public static Interstitials interstitial = null;
	Boolean isexit = false;
	Boolean versionAssigned = false;
	boolean interstitial_exit_called = false;
	 /**
	  * This is the raw score string from the four-argument ConnecterFb. A trimmed copy of it goes
	  * into points.
	  */
	 String currentscore = "0";
	 int maxlist = 25;

	/**
	 * These assignments run after all field initializers, including fb and mAsyncRunner. The page
	 * name and id build the page URLs in getLikedPages, and post_link and post_msg fill the feed
	 * dialog.
	 */
	public fruits()
	{
		fb_pagename =  "ExamplePage";
		fb_pageid =	   "YOUR_FACEBOOK_PAGE_ID";
		post_link = "https://play.google.com/store/apps/details?id=com.mivevan.historic";
		post_msg =   "Download the free app and increase your knowledge about Famous Building & Places.";
	}
	 @Override
	    public Cocos2dxGLSurfaceView onCreateView() {
	        glSurfaceView = new Cocos2dxGLSurfaceView(this);
	        
	        // The arguments are red, green, blue, alpha, depth and stencil sizes. That requests a
	        // 565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	       
	        return glSurfaceView;
	    }
	 
	 
	 /**
	  * This drops the static references so that they no longer point at a destroyed activity.
	  * onDestroy calls it only when m_pthis is still this instance.
	  */
	 void nullStatics()
	 {
		 m_pthis= null;
		 me = null;
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_pthis = this;
		// The dialog is non-cancelable, so the user cannot dismiss it while a Facebook request is
		// pending. Only code paths dismiss it.
		pd = new ProgressDialog(this);
		pd.setTitle("Processing...");
		pd.setMessage("Please wait.");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		
		cocosPd = new ProgressDialog(this);
		cocosPd.setTitle("Loading...");
		cocosPd.setMessage("Please wait.");
		cocosPd.setCancelable(false);
		cocosPd.setIndeterminate(true);

		me = this;
		// This is an empty string if the package lookup fails.
		appVersion = getAppVersion();
		// This only logs the Base64 SHA-1 hash of each signing certificate. It has no effect on
		// app state.
		getAppKeyHash();
		textToSpeech();

		// Until callBannerAdd sets this to true, AdOnResume will not build a banner on its own.
		calledBannerFromCocos=false;
		
		getAppKeyHash();
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	com.google.android.gms.ads.AdView adView;
	RelativeLayout rel;
	public boolean calledBannerFromCocos;
	/**
	 * This keeps a context for the banner listener's network check, which runs after createBanner
	 * has returned.
	 */
	Context temp;
	
	/**
	 * This builds at most one banner, because it is guarded by adView being null. If there is no
	 * network, nothing is built, and AdOnResume tries again later as long as calledBannerFromCocos
	 * is true. The banner sits in its own RelativeLayout, which is added on top of the GL view
	 * with addContentView.
	 */
	private void createBanner() {
		temp = this;
		Log.e("createBanner", "called");
		if(adView == null && isNetworkAvailable(temp))
		{
			Log.e("createBanner ", "called  00");
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.banner_app_id));
			
			RelativeLayout.LayoutParams params =new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	    			RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setLayoutParams(params);
			// The banner stays hidden until onAdLoaded reveals it, so no empty slot is shown
			// before the first ad arrives.
			adView.setVisibility(View.GONE);
			rel  =new RelativeLayout(this);
			RelativeLayout.LayoutParams rlparent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			rel.addView(adView);
			addContentView(rel, rlparent);
			AdRequest request;
			// A location from cached fixes or from preferences is attached to the request. With
			// none available, the request is built without location.
			Location temloc =  getLocation();
			if(temloc!=null)
				  request = new AdRequest.Builder().setLocation(temloc).tagForChildDirectedTreatment(false).build();
			else
			request =	  new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
				
			adView.loadAd(request);
			// The failure listener reuses this same request for every reload.
			final AdRequest finalRequest = request;
			adView.setAdListener(new AdListener() {

	            @Override
	            public void onAdLoaded() {
	                adView.setVisibility(View.VISIBLE);
	                Log.e("AdServices banner onAdLoaded", "called");
	            }

	            @Override
	            public void onAdOpened() {
	            }

	            @Override
	            public void onAdClosed() {
	            }

	            @Override
	            public void onAdLeftApplication() {
	            }

	            @Override
	            public void onAdFailedToLoad(int error) {
	            	// Each failure starts another load of the same request whenever the network
	            	// check passes.
	            	if(isNetworkAvailable(temp))
	            	adView.loadAd(finalRequest);
	            
	            }
	     });
			
		}
	}
	
	/**
	 * onPause calls this, and it does nothing when no banner exists.
	 */
	public void AdOnPause() {
		Log.e("AdOnPause ", "called");
		if(adView != null)
		{
			Log.e("AdOnPause ", "called  00");
			adView.pause();
		}
	}
	
	/**
	 * onResume calls this. It either resumes the existing banner or builds one if the game has
	 * asked for a banner. That second case covers a banner skipped for lack of network or one
	 * discarded by AdOnDestroy.
	 */
	public void AdOnResume() {
		Log.e("AdOnResume", "called");
		if(adView != null)
		{
			Log.e("AdOnResume", "called 000");
			adView.resume();
		}
		else
		{
			Log.e("AdOnResume", "called 111");
			if(calledBannerFromCocos)
			{
				createBanner();
			}

		}
	}
	
	/**
	 * adView is nulled so a later AdOnResume can build a fresh banner. interstitial's listeners are
	 * released before the reference is dropped.
	 */
	public void AdOnDestroy() {
		
		if(adView != null)
		adView.destroy();
		adView = null;
		if(interstitial != null)
		{
			interstitial.nullAllListeners();
			interstitial = null;
		}
	}
	/**
	 * abcd is ignored. A new interstitial is created only when none exists or the current one has
	 * failed or been shown. For example, an instance in state 2 falls through both branches and is
	 * kept, so a loaded ad is not thrown away.
	 */
	public static void CreateFullScreenAd(String abcd) {
	
		
		m_pthis.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.e("CreateFullScreenAd", "called");
				if(m_pthis.isNetworkAvailable(m_pthis))
				{
				
					if(interstitial == null)
					{
						Log.e("CreateFullScreenAd ", "called  if");
						interstitial = new Interstitials(m_pthis);
					}
					
					// 3 = failed, 4 = shown
					else if(interstitial.getAdState() == 3 || interstitial.getAdState() == 4)
					{
					Log.e("CreateFullScreenAd ", "called  else");
						// The old instance's listeners are released before the reference is
						// replaced.
						interstitial.nullAllListeners();
						interstitial = new Interstitials(m_pthis);
					}
					
				}
				
			}
		});
		
	}
	/**
	 * The interstitial is shown only if it is in state 2. A missing, failed or shown one triggers
	 * creation of a new one, and any other state does nothing.
	 */
	public static void ShowFullScreenAd(String from) {

		m_pthis.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				Log.e("ShowFullScreenAd ", "called  + interstitial = "+ interstitial);
				if(m_pthis.isNetworkAvailable(m_pthis))
				{
					// 2 = loaded
					if(interstitial != null && interstitial.getAdState() == 2 )
					{
						Log.e("ShowFullScreenAd ", "called  default show");
					interstitial.showFullScreenAd();
					}
						
					else if(interstitial == null || (interstitial != null && interstitial.getAdState() == 3) || (interstitial != null && interstitial.getAdState() == 4))
					{
						Log.e("ShowFullScreenAd ", "called  default failed or shown");
						// CreateFullScreenAd posts another runnable, so the new ad starts loading
						// after this one returns and is never shown in this call.
						CreateFullScreenAd(" ");
					}
				}

			}
		});
		
	}

	 /**
	  * This returns true only when an active network exists, is connected and is available. For
	  * example, with no active network getActiveNetworkInfo returns null and the result is false.
	  * Any exception also yields false. con is only checked for null, and the service is fetched
	  * through m_pthis.
	  */
	 public boolean isNetworkAvailable(Context con) {
		 boolean status = false;
		 
		 if(null != con) {
	      try{
			 ConnectivityManager connMgr = (ConnectivityManager) m_pthis.getSystemService(Context.CONNECTIVITY_SERVICE);
			 NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			 if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable())
				 status = true;
			 
		  }
		  catch(Exception e)
		  {
		      status =  false;   
		  } 
		 }
	      return status;   
	}
	 
	 
	/**
	 * Only cached fixes are used; no location updates are requested. The order is the network
	 * provider, then GPS, then the copy saved in preferences. A fresh fix is saved so later calls
	 * have something to fall back on. The caller needs location permission for
	 * getLastKnownLocation.
	 */
	public Location getLocation() {
		  LocationManager locManager = (LocationManager) m_pthis
		            .getSystemService(Context.LOCATION_SERVICE);

		    String locProvider = LocationManager.NETWORK_PROVIDER;
		    Location location = locManager.getLastKnownLocation(locProvider);
		    if (location != null) {
		      saveLocation(location);

		    } else {
		      locProvider = LocationManager.GPS_PROVIDER;
		      location = locManager.getLastKnownLocation(locProvider);
		      if (location != null) {
		        saveLocation(location);
		      } else {
		       location = readLocation();
		      }
		    }
		    return location;
		  }
		  
		  
		  /**
		   * This writes to the private "LOCATION" preferences with a synchronous commit. Latitude,
		   * longitude and altitude are narrowed from double to float, so for example a latitude of
		   * 51.5073509 is kept only to about 51.50735. mElapsedRealtimeNanos is always written as
		   * 0.
		   */
		  public void saveLocation(Location location) {

		    SharedPreferences sp = m_pthis.getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sp.edit();

		    editor.putBoolean("SAVED", true);
		    editor.putString("mProvider", location.getProvider());
		    editor.putLong("mTime", location.getTime());
		    editor.putLong("mElapsedRealtimeNanos", 0);
		    editor.putFloat("mLatitude", (float) location.getLatitude());
		    editor.putFloat("mLongitude", (float) location.getLongitude());
		    editor.putBoolean("mHasAltitude", location.hasAltitude());
		    editor.putFloat("mAltitude", (float) location.getAltitude());
		    editor.putBoolean("mHasSpeed", location.hasSpeed());
		    editor.putFloat("mSpeed", location.getSpeed());
		    editor.putBoolean("mHasBearing", location.hasBearing());
		    editor.putFloat("mBearing", location.getBearing());
		    editor.putBoolean("mHasAccuracy", location.hasAccuracy());
		    editor.putFloat("mAccuracy", location.getAccuracy());
		    editor.commit();
		  }

		  /**
		   * This returns null unless saveLocation has run at least once. Each has-flag decides
		   * whether the stored value is set or the field is removed, so absent values stay absent
		   * rather than becoming 0.
		   */
		  public Location readLocation() {

		    Location location = null;
		    SharedPreferences sp = m_pthis.getSharedPreferences("LOCATION", Context.MODE_PRIVATE);

		    boolean mSAVED = sp.getBoolean("SAVED", false);

		    if (mSAVED) {

		      // The provider string comes from the same key for both the constructor and
		      // setProvider.
		      location = new Location(sp.getString("mProvider", null));

		      location.setProvider(sp.getString("mProvider", null));
		      location.setTime(sp.getLong("mTime", 0));

		      location.setLatitude(sp.getFloat("mLatitude", 0));
		      location.setLongitude(sp.getFloat("mLongitude", 0));

		      if (sp.getBoolean("mHasAltitude", false)) {
		        location.setAltitude(sp.getFloat("mAltitude", 0));
		      } else {
		        location.removeAltitude();
		      }

		      if (sp.getBoolean("mHasSpeed", false)) {
		        location.setSpeed(sp.getFloat("mSpeed", 0));
		      } else {
		        location.removeSpeed();
		      }

		      if (sp.getBoolean("mHasBearing", false)) {
		        location.setBearing(sp.getFloat("mBearing", 0));
		      } else {
		        location.removeBearing();
		      }

		      if (sp.getBoolean("mHasAccuracy", false)) {
		        location.setAccuracy(sp.getFloat("mAccuracy", 0));
		      } else {
		        location.removeAccuracy();
		      }

		      // Extras are not persisted, so the rebuilt location carries none.
		      location.setExtras(null);
		    }

		    return location;

		  }
		  
		  /**
		   * Two engines are used alternately by convertTextToSpeech. The canSpeak flags record
		   * whether each engine's initialization succeeded.
		   */
		  private  TextToSpeech textToSpeech ,textToSpeech_alt; 
			boolean shuffle = false;
			boolean canSpeak = false,canSpeak_alt = false;
			 
			 /**
			  * Both engines are built on the application context, and their initialization
			  * completes asynchronously in onInit. That is where the US locale is set and the flag
			  * is recorded. If a constructor throws, the exception is swallowed and that field
			  * stays null.
			  */
			 public void textToSpeech()
			    {
		 			
				try
				{
					textToSpeech=new TextToSpeech(getApplicationContext() , new TextToSpeech.OnInitListener(){
			            @Override
			            public void onInit(int status) {
			                if (status == TextToSpeech.SUCCESS) {
			                    int result = textToSpeech.setLanguage(Locale.US);
			                    if (result == TextToSpeech.LANG_MISSING_DATA
			                         || result == TextToSpeech.LANG_NOT_SUPPORTED) {
			                        Log.e("error", "Language is not supported");
			                        canSpeak = false;
			                    } else {
			                       
			                        canSpeak = true;
			                    }
			                } else {
			                    Log.e("error", "Failed  to Initilize!");
			                    canSpeak = false;
			                }
			            }
			        });
				} catch (Exception e) {
				}
				try
				{
					textToSpeech_alt=new TextToSpeech(getApplicationContext() , new TextToSpeech.OnInitListener(){
			            @Override
			            public void onInit(int status) {
			                if (status == TextToSpeech.SUCCESS) {
			                    int result = textToSpeech_alt.setLanguage(Locale.US);
			                    if (result == TextToSpeech.LANG_MISSING_DATA
			                         || result == TextToSpeech.LANG_NOT_SUPPORTED) {
			                        Log.e("error", "Language is not supported");
			                        canSpeak_alt = false;
			                    } else {
			                       
			                        canSpeak_alt = true;
			                    }
			                } else {
			                    Log.e("error", "Failed  to Initilize!");
			                    canSpeak_alt = false;
			                }
			            }
			        });
				} catch (Exception e) {
				}
			  
				
			    }


			 /**
			  * shuffle is toggled before the branch. The first call flips it to true and uses
			  * textToSpeech, the second uses textToSpeech_alt, and so on. Any exception, including
			  * one from a null engine, is swallowed, so the utterance is silently dropped. A rate
			  * of 0.92 is slightly slower than the normal 1.0.
			  */
			 @SuppressWarnings("deprecation")
				private void convertTextToSpeech(String text) {
				shuffle = !shuffle ;

				if(shuffle)
				{
					Log.e("textToSpeech", "1111111111111111111");
						
					try
					{
						textToSpeech.setSpeechRate(0.92f);
						textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
					} catch (Exception e) {
					}
					
				}
				
				else
				{
					Log.e("textToSpeech_alt", "222222222222222222");
						
					try
					{
						textToSpeech_alt.setSpeechRate(0.92f);
						textToSpeech_alt.speak(text, TextToSpeech.QUEUE_FLUSH, null);
					} catch (Exception e) {
					}
						
				}
				    
				}

			/**
			 * Native code calls this. The speech call is moved onto the UI thread, and text is
			 * final so the runnable can capture it.
			 */
			public static void speakText(final String text) {

			    m_pthis.runOnUiThread(new Runnable() {
			
			        @Override
			        public void run() {
			        	m_pthis.convertTextToSpeech(text);
			        }
			    });
			}
	
	/**
	 * This runs on the caller's thread and starts a view intent for the parsed URI, such as the
	 * market link used by myexit. It relies on me being set.
	 */
	public static void openURL(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		me.startActivity(i);
	}

	
	/**
	 * Native entry point. action is a TASK_* number, and text that does not parse becomes
	 * TASK_LOGOUT. The action is stored in state_button so LoginToFb can resume it after login.
	 * scr is kept in points for the score post. Values 5 to 7 fall to default and do nothing.
	 */
	public static void ConnecterFb(String action, String scr)
	{
		// points is stored before the runnable is posted, so postToWall sees the new score. The
		// two-argument form keeps scr untrimmed.
		points = scr;
		responseCounter  = 0;
		m_pthis.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// For example, "2" gives TASK_SHARELINK. " 2", with a leading space, fails to
				// parse, so it falls back to logout.
				int action_id	= TASK_LOGOUT;
				try { action_id= Integer.parseInt(action);		} catch (Exception e) { 	}
				// This must be set before any login, because LoginToFb's completion handler and
				// postToWall read it to decide what to do.
				m_pthis.state_button = action_id;
				switch (action_id) {
				case TASK_LOGIN:
				    	 // Login is skipped when a session is already valid, so nothing happens in
				    	 // that case.
				    	 if (!m_pthis.fb.isSessionValid())
						 m_pthis.LoginToFb();	
					break;
				case TASK_LIKEPAGE:
					if (!m_pthis.fb.isSessionValid()) {
			 			m_pthis.LoginToFb();
			 		} else {
			 			m_pthis.getLikedPages();
			 		}
					break;
					
				case TASK_SHARELINK:
				// Both share tasks take the same path. postToWall chooses the description from
				// state_button.
				case TASK_SHARESCORE:
					 if(!m_pthis.fb.isSessionValid())
						 m_pthis.LoginToFb();
			 		    else
			 		    	m_pthis. postToWall();
					break;
				
				case TASK_LOGOUT:
			 		    // The token is cleared only when a session is valid. Otherwise logout does
			 		    // nothing.
			 		    if (m_pthis. fb.isSessionValid())
			 		    	m_pthis.fb.getSession(). closeAndClearTokenInformation();
					break;
					
				default: 
					break;
				}
			}
		});	

	}
	
	/**
	 * Same dispatch as the two-argument overload. score is kept in currentscore, and trimmed in
	 * points for the score post. r2 and r3 are not read.
	 */
	public static void ConnecterFb(String action, String r2, String r3, String score)
	{

		responseCounter  = 0;
		
		m_pthis.currentscore = score;
		
		// For example, a score of " 120 " is stored as is in currentscore and as "120" in points.
		points = m_pthis.currentscore.trim();

		
		m_pthis.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				

				
				int action_id	= TASK_LOGOUT;
				try { action_id= Integer.parseInt(action);		} catch (Exception e) { 	}

				m_pthis.state_button = action_id;
				switch (action_id) {
				case TASK_LOGIN:
				    	 if (!m_pthis.fb.isSessionValid())
						 m_pthis.LoginToFb();	
					break;
				case TASK_LIKEPAGE:
					if (!m_pthis.fb.isSessionValid()) {
			 			m_pthis.LoginToFb();
			 		} else {
			 			m_pthis.getLikedPages();
			 		}
					break;
					
				case TASK_SHARELINK:
				case TASK_SHARESCORE:
					 if(!m_pthis.fb.isSessionValid())
						 m_pthis.LoginToFb();
			 		    else
			 		    	m_pthis. postToWall();
					break;
				
				case TASK_LOGOUT:
			 		    if (m_pthis. fb.isSessionValid())
			 		    	m_pthis.fb.getSession(). closeAndClearTokenInformation();
					break;
					
				default: 
					break;
				}
			}
		});	
	}
	

	// Facebook Code //

	String fb_pageid	;
	/**
	 * The page name and id form the mobile and desktop page URLs in getLikedPages.
	 */
	String fb_pagename	;
	String post_link	;
	String  post_msg	;
	/**
	 * This is the task most recently requested through ConnecterFb. It survives the login round
	 * trip, so the task can be resumed afterwards.
	 */
	int state_button;
	String[] appPermissions = { "publish_actions" };
	final String FB_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * The runner sends its Graph requests using this fb instance's session, so both have to share
	 * it.
	 */
	Facebook fb =  new Facebook(FB_ID);
	private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);
	String accessToken; 


	public void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * Forwarding to authorizeCallback completes the login flow started by fb.authorize, which uses
	 * request code 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fb.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		System.out.println("onStart()");
		super.onStart();
	}

	/**
	 * Ads and both speech engines are released before the statics are cleared. The m_pthis check
	 * avoids clearing a reference that another instance has since set.
	 */
	@Override
	public void onDestroy() {
		AdOnDestroy();
		if(textToSpeech != null)
			textToSpeech.shutdown();
		if(textToSpeech_alt != null)
			textToSpeech_alt.shutdown();
		if(m_pthis == this)
			nullStatics();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	 public void onResume() {
        super.onResume();
        AdOnResume();
        
        if (glSurfaceView != null) {
            glSurfaceView.requestFocus();
        }
    }

	
	/**
	 * super is not called, so the back key does not finish the activity here. Exit goes through
	 * myexit, which native code calls.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		System.out.println("onRestart()");
		super.onRestart();
	}

	@Override
	public void onStop() {
		System.out.println("onStop()");
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus gives it back to the GL view, so that view receives key events.
		if (hasFocus) {
	            if (glSurfaceView != null) {
	                glSurfaceView.requestFocus();
	            }
	        }
	
	}

	@Override
	public void onPause() {
		super.onPause();
		 AdOnPause();
	
	}

	void onFbError(String errorMsg)
	{
		showMsg(Failed_title, Failed_msg);
	}
	/**
	 * This first logs the key hash, then authorizes with publish_actions and request code 1. On
	 * success it resumes the stored task: TASK_LOGIN shows nothing, TASK_LIKEPAGE runs the like
	 * check, and the share tasks open the feed dialog. Any other state_button value, as well as an
	 * error or cancel, shows the generic failure dialog.
	 */
	private void LoginToFb() {
		getAppKeyHash();
		fb.authorize(this, appPermissions, 1,
				new Facebook.DialogListener() {
					@Override
					public void onComplete(Bundle values) {
						if (fb.isSessionValid()) {
							accessToken = fb.getAccessToken();
							fb.setShouldAutoPublishInstall(true);
							
					 		switch (state_button) {
							case TASK_LOGIN:
								break;
							case TASK_LIKEPAGE:
								getLikedPages();
								break;

							case TASK_SHARELINK:
							case TASK_SHARESCORE:
								 // The session was just confirmed valid above, so this normally
								 // goes straight to postToWall.
								 if(!m_pthis.fb.isSessionValid())
									 m_pthis.LoginToFb();
						 		    else
						 		    	m_pthis. postToWall();
								
								break;
								
							default:
								showMsg(Failed_title, Failed_msg);
								break;
							}
						}else {
							showMsg(Failed_title, Failed_msg);
						}
					}

					@Override
					public void onFacebookError(FacebookError e) {
						showMsg(Failed_title, Failed_msg);
					}

					@Override
					public void onError(DialogError e) {
						showMsg(Failed_title,  Failed_msg);
					}

					@Override
					public void onCancel() {
						showMsg(Failed_title,  Failed_msg );
					}
				});
	}

	/**
	 * pd is shown, and then "me/likes" is requested asynchronously. The JSON response is turned
	 * back into text and searched for the page id, and a match anywhere in that text counts as
	 * liked. If there is no match, the page opens in a browser. showMsg moves its dialog onto the
	 * UI thread, so it can be called from these callbacks.
	 */
	public void getLikedPages() {
		pd.show();
		mAsyncRunner.request("me/likes",
				new AsyncFacebookRunner.RequestListener() {
					@Override
					public void onComplete(String response, Object state) {
						try {
							JSONObject profile = new JSONObject(response);
							String likedpages = profile.toString();
							if (likedpages.contains(fb_pageid)) {
								showMsg(msg_title, msg_liked);

							} else {
								pd.dismiss();
								try {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://touch.facebook.com/pages/"
													+ fb_pagename + "/" + fb_pageid)));
								} catch (Exception e) {
									// This is reached only if starting the mobile page URL throws.
									// In that case the desktop page URL is tried instead.
									startActivity(new Intent(Intent.ACTION_VIEW, 
											Uri.parse("https://www.facebook.com/pages/"+ fb_pagename+ "/" + fb_pageid)));
								}
							}
						} catch (JSONException e) {
							showMsg(Failed_title,  Failed_msg );
							e.printStackTrace();
						}
					}

					@Override
					public void onIOException(IOException e, Object state) {
						showMsg(Failed_title,  Failed_msg);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e, Object state) {
						showMsg(Failed_title,  Failed_msg );
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e, Object state) {
						showMsg(Failed_title,  Failed_msg );
					}

					@Override
					public void onFacebookError(FacebookError e, Object state) {
						showMsg(Failed_title,  Failed_msg );
					}
				});
	}

	/**
	 * pd is dismissed on the calling thread before the alert is posted to the UI thread. Every
	 * Facebook failure and status message passes through here. The key listener returns false, so
	 * keys get default dialog handling, and Ok simply closes the dialog.
	 */
	private void showMsg(final String title, final String msg) {
		pd.dismiss();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(fruits.this);
				dlgAlert.setTitle(title);
				dlgAlert.setMessage(msg);
				dlgAlert.setCancelable(true);
				dlgAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return false;
					}
				});

				dlgAlert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						});

				

				dlgAlert.create().show();
			}
		});
	}

	/**
	 * This opens the apprequests dialog with a fixed title and message. Each outcome is only
	 * printed to standard output.
	 */
	private void SendFriendRequest() {
		Bundle params = new Bundle();
		params.putString("title", "invite friends");
		params.putString("message", "abcdefgh");
		fb.dialog(this, "apprequests", params,
				new Facebook.DialogListener() {
					@Override
					public void onComplete(Bundle values) {
						System.out.println("HHHHHHHHHHHHHH"+ values.toString());
					}
					@Override
					public void onFacebookError(FacebookError error) {
						System.out.println("ERROR"+ error.toString());
					}
					@Override
					public void onError(DialogError e) {
					
						System.out.println("EEEE"+ e.toString());
					}
					@Override
					public void onCancel() {
						System.out.println("onCancel()");
					}
				});
	}

	@Override
	public void onClick(View v) {
	}

/**
 * The flag is set before createBanner, so AdOnResume can rebuild the banner later. createBanner
 * returns early if a banner already exists.
 */
public static void callBannerAdd(String abcd)
{

	m_pthis.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			Log.e("callBannerAdd", "called");
			m_pthis.calledBannerFromCocos = true;
			m_pthis.createBanner();
		
		}
	});	
}


/**
 * This shows a three-button dialog. Exit runs close_app, Rate Us opens the store listing through
 * openURL, and Cancel only closes the dialog.
 */
public static void myexit( String temp) {
	
	m_pthis.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
		
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_pthis);
			
			alertDialog.setTitle("Confirm Exit...");
			alertDialog.setMessage("");
			alertDialog.setIcon(R.drawable.icon);

			// Setting Positive Button
			alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_pthis.close_app();

				}
			});

			alertDialog.setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					openURL("market://details?id=com.mivevan.historic");

				}
			});

			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				
				}
			});
			alertDialog.show();
		}
	});
}

/**
 * This dismisses pd and releases the ads, then hands the file name "savefile" to native code last.
 * It does not call finish itself.
 */
public void close_app()
{
	pd.dismiss();
	isexit = false;
	
	AdOnDestroy();
    
	saveFile("savefile");

	}
	
	/**
	 * For each signing certificate, a SHA-1 digest is Base64 encoded and logged. Base64.DEFAULT
	 * adds a trailing newline. All exceptions are ignored.
	 */
	private void getAppKeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = new String(Base64.encode(md.digest(),
						Base64.DEFAULT));
				Log.e("Hash key", keyHash);
			}
		} catch (PackageManager.NameNotFoundException e1) {
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
		}
	}

     private void postToWall(){
    	 Bundle parameters = new Bundle();
			parameters.putString("name", getResources().getString(R.string.app_name));
			parameters.putString("link", post_link);
			parameters.putString("display", "page");
			parameters.putString("app_id",FB_ID);
			if( TASK_SHARELINK ==  m_pthis.state_button )
				parameters.putString("description", post_msg);
			else if( TASK_SHARESCORE ==  m_pthis.state_button ){  
				String description = "Wow, I scored "+ points+ " points. Click on the link to challenge me!";
				parameters.putString("description", description);
				 
			}
			fb.dialog(this, "feed", parameters, new Facebook.DialogListener() {
				@Override
				public void onFacebookError(FacebookError e) {
							showMsg(Failed_title, Failed_msg);
				}
				
				@Override
				public void onError(DialogError e) {
					showMsg(Failed_title, Failed_msg);
				}
				
				@Override
				public void onComplete(Bundle values) {
					String postId = values.getString("post_id");
					// A dialog that completes without returning a post_id is reported as a
					// failure. A successful post shows msg_share_done for both share tasks.
					if (postId == null) {
						
						showMsg(Failed_title, Failed_msg);
					} else {
						showMsg(msg_title, msg_share_done);
					}
				}
				
				@Override
				public void onCancel() {
					showMsg(Failed_title, Failed_msg);
				}
			});
	
     
     }

     Boolean istouchdown = false;
/**
 * getActionMasked strips the pointer index bits. Only primary down, up and cancel are reported to
 * native code, while move and secondary-pointer events are not. Every event still goes to super,
 * so the GL view receives it as usual.
 */
@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
	int action = event.getActionMasked();
	
	if(action == MotionEvent.ACTION_DOWN)
	{
		istouchdown  = true;
		MyTouchevent(istouchdown);
	}
	else if(action == MotionEvent.ACTION_UP)
	{
		istouchdown  = false;
		MyTouchevent(istouchdown);
	}
	else if(action == MotionEvent.ACTION_CANCEL)
	{
		istouchdown  = false;
		MyTouchevent(istouchdown);
	}
	
		return super.dispatchTouchEvent(event);
	}
     
     /**
      * This returns the versionName from the package manager, or "" if the lookup throws.
      */
     private String getAppVersion() {

		String app_ver = "";
		try{
			PackageManager manager = getApplicationContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			app_ver = info.versionName;

		} catch (Exception e)
		{}
		return app_ver;
	}

     /**
      * cocosPd is shown on the UI thread, and any exception is swallowed. stopProgress is the
      * matching call, and url is not read by either one.
      */
     public static void startProgress(String url)
     {
     	m_pthis.runOnUiThread(new Runnable() {
     		
     		@Override
     		public void run() {
     			try {
     				m_pthis.cocosPd.show();
     			} catch (Exception e) {
     			}
     		}
     	});
     }
     
     /**
      * This dismisses cocosPd on the UI thread and swallows any exception.
      */
     public static void stopProgress(String url)
     {
     	m_pthis.runOnUiThread(new Runnable() {
     		
     		@Override
     		public void run() {
     			try {
     				m_pthis.cocosPd.dismiss();
				} catch (Exception e) {
				}
     		}
     	});
     }
}
