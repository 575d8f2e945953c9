/*
 * Runs a bubble-level screen that picks one of three layouts (portrait, landscape, reverse
 * landscape) from the sensed orientation and saved layout codes, and records calibration angles
 * from the current gravity values. onCreate loads settings and calls chooseLayout before bindViews
 * and setBubbleStyle, because both need the views, face and deviceOrientation that chooseLayout
 * sets. onStopMeasure links OrientationHelper to a LevelSensor handler and that sensor to a
 * ToolsHandler, which calls onLevelUpdated. onLevelUpdated swaps layouts as the device turns and
 * rebinds the views and listeners each time. The holding flag, onHoldStarted, showAdView and
 * removeAdView control a promotional panel added on top of the layout, and the App Indexing action
 * is started in onStart and ended in onStop.
 */
package com.ralraria.carpenter.level.levelbar;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralraria.carpenter.level.util.BitmapCache;
import com.ralraria.carpenter.level.util.DeviceOrientation;
import com.ralraria.carpenter.level.util.LevelSensor;
import com.ralraria.carpenter.level.util.LevelSettings;
import com.ralraria.carpenter.level.util2.MotionFilter;
import com.ralraria.carpenter.level.util2.OrientationHelper;
import com.ralraria.carpenter.level.util2.RotateAnimations;
import com.ralraria.carpenter.level.free.R;
import com.ralraria.carpenter.level.widget.LevelCircleBubbleView;
import com.ralraria.carpenter.level.widget.RotateableButtonView;
import com.ralraria.carpenter.level.widget.RotateableMultiButtonView;
import com.ralraria.carpenter.level.widget.RotateableTextView;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.utils.PreloadHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LevelAc extends CarpenterTooKitTools {

	
	/**
	 * Offset passed to setBubbleOffset each time onLevelUpdated rebuilds the bubble.
	 */
	float angle = 0;
	LevelCircleBubbleView bubbleView;
	/**
	 * Together with deviceOrientation, selects the calibration field that updateAngles writes and
	 * the style the bubble is drawn in.
	 */
	PhonePose face;
	private Sensor accelerometer;
	private RelativeLayout.LayoutParams bubbleLayoutParams;
	
	boolean useSensorFilter = true;
	/**
	 * Latest gravity components, which updateAngles reads as atan2 pairs to work out calibration
	 * angles.
	 */
	public static float gravityX, gravityY, gravityZ;
	public static double filterAlpha = 0.05f;
	
	int stillCount = 0;
	/**
	 * Zeroed in onCreate.
	 */
	float[] lastVals = new float[3];

	RotateableMultiButtonView holdButton;
	View adBox;
	boolean adVisible;
	
	/**
	 * While true, updateAngles writes nothing and onLevelUpdated neither switches layouts nor
	 * changes the pose.
	 */
	boolean locked = false;
	/**
	 * Set by onHoldStarted. While it is true, Back clicks the panel's done button, and each layout
	 * swap rebuilds the panel through setupAdBox.
	 */
	boolean holding = false;
	boolean bigGlowShown = false;
	/**
	 * Starts from the saved glow flag. onHoldStarted clears both this field and the saved flag, so
	 * the timeout is not scheduled again once a hold has started.
	 */
	private boolean timerRunning = LevelSettings.shouldGlow;
	
	Handler timerHandler = new Handler();
	Handler hideHandler = new Handler();
	
	private boolean windowFocused = true;
	/**
	 * onHoldStarted empties this handler and then sends it message 0 with no delay.
	 */
	private Handler dismissHandler = new HideBarHandler(this);
	Runnable updateRunnable = new FlipButtonRunnable(this);
	/**
	 * Posted only by scheduleTimeout, one second after the call, and cancelled by onHoldStarted.
	 */
	private Runnable timeoutRunnable = new BlinkRunnable(this);
	
	private View doneButton;
	
	static boolean inDegrees = true;

	private RotateableButtonView calibrationButton;

	/**
	* The GoogleApiClient is used to connect Google services.
	*/
	private GoogleApiClient apiClient;
	
	/**
	* The URI of the website that the
	* content of the activity corresponds to.
	*/
	private Uri siteUri;
	
	/**
	* The title of the indexed activity.
	*/
	private String indexTitle;
	
	/**
	* The description of the indexed activity.
	*/
	private String indexDesc;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Keeps the system orientation fixed to portrait; landscape is shown by switching layouts
	    // in onLevelUpdated instead.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize the Google API client.
		apiClient =
			new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		
		// Define the strings used for the app indexing API.

		siteUri = Uri.parse("http://www.toolmaker.example/"
				+ getPackageName());
		indexTitle = getString(R.string.carpenter_index_title);
		indexDesc = getString(R.string.carpenter_index_desc);
		
		// Loads the animations before any layout switch or panel calls startAnimation on them.
		RotateAnimations.loadAnimations(getApplicationContext());	
		// chooseLayout must run first, because bindViews and setBubbleStyle use the views, face
		// and deviceOrientation it sets. It reads the saved layout codes, so they are loaded first.
		LevelSettings.load(this);
		chooseLayout();
		bindViews();
		
		// Fill-parent parameters, reused when showAdView adds its panel on top of the layout.
		bubbleLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
	    bubbleView.setBubbleStyle(face, deviceOrientation);
	    
	    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER); 	
	    useSensorFilter = MotionFilter.hasSdkIntField();
	    lastVals[0] = 0;
	    lastVals[1] = 0;
	    lastVals[2] = 0;
	    // Does nothing unless the saved glow flag is set.
	    scheduleTimeout();
	    // Created here but registered only in onResume and unregistered in onPause, so sensor
	    // events are delivered only while the screen is in the foreground.
	    sensorListener = new LevelSensorListener(this);
	    // onStartMeasure attaches the button listeners, and onStopMeasure then builds the handler
	    // chain that feeds onLevelUpdated.
	    onStartMeasure();
	    onStopMeasure();
	}
	
	
	
	@Override
	protected void onPause() {
		// Saves the settings that onResume loads again, so layout codes and calibration written
		// while running are kept.
		LevelSettings.save(this);
		sensorManager.unregisterListener(sensorListener);
		super.onPause();
	}	

	
	@Override
	protected void onResume() {
		super.onResume();
		LevelSettings.load(this);
		// register the listener for the accelerometer
		sensorManager.registerListener(sensorListener,
				accelerometer,
				SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	/**
	 * Called when the Activity becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Connects the client before starting the indexing action. onStop ends the action before
		// it disconnects, reversing this order.
		Analytics.logEvent("Main_Activity_Viewed");
		// Connect to the Google Services API.
		apiClient.connect();
		// Send this activity to the Google App Indexing API.
		AppIndex.AppIndexApi.start(apiClient, buildAppIndexAction());
	}
	
	
	
	/**
	 * Called when the Activity is no longer visible at all.
	 * Disconnects from the Google Services API.
	 */
	@Override
	public void onStop() {
		AppIndex.AppIndexApi.end(apiClient, buildAppIndexAction());
		apiClient.disconnect();
		super.onStop();
	}
	
	/**
	 * 
	 * @return An Action representing the current document as a view.
	 */
	public Action buildAppIndexAction() {
	   
	   
	 	// Uses the title, description and URI set in onCreate, so it must not be called before
	 	// onCreate runs.
	 	Thing object = new Thing.Builder()
		 	.setName(indexTitle)
		    .setDescription(indexDesc)
		    .setUrl(siteUri)
		    .build();
	 	return new Action.Builder("http://schema.org/ViewAction")
	 		.setObject(object)
	 		.setActionStatus("http://schema.org/CompletedActionStatus")
	 		.build();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // onLevelUpdated ignores updates while this window does not have focus.
	    if (hasFocus) {
			windowFocused = true;
		} else {
			windowFocused = false;
		}
	}
	
	@Override
	public void onBackPressed() {
		// While holding, Back acts as the panel's done button. The catch covers a done button that
		// showAdView has not set yet, in which case Back does nothing.
		if(holding) {
			try {
				doneButton.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Inflates the panel that matches deviceOrientation. The reverse-landscape background is
	 * loaded rotated by 180 degrees instead of coming from its own resource. When glowFirst is
	 * true, the panel also plays a scale-up animation matching the orientation.
	 */
	final void showAdView(boolean glowFirst) {
		View adView = null;
		adBox.setClickable(false);
		switch (deviceOrientation) {
		case Landscape:
			adView = View.inflate(getApplicationContext(), R.layout.ad_vertical, null);
			OrientationHelper.setBackgroundBitmap(adView, R.drawable.ad_background_vertical);
			break;
		case LandscapeReverse:
			adView = View.inflate(getApplicationContext(), R.layout.ad_vertical_reverse, null);
			adView.setBackgroundDrawable(new BitmapDrawable(BitmapCache
                    .loadBitmap(180, R.drawable.ad_background_vertical)));
			break;
		case PortraitReverse:
		case Portrait:
		default:
			adView = View.inflate(getApplicationContext(), R.layout.ad_horizonal, null);
			OrientationHelper.setBackgroundBitmap(adView, R.drawable.ad_background_horizon);
		}
		if(adView == null) {
			showAdView(glowFirst);
		}
		// The panel is added as the last child of the layout root, and removeAdView relies on that
		// by removing the last child.
		getContentRoot().addView(adView, bubbleLayoutParams);
		if (glowFirst && adView != null) {
			adVisible = false;
			switch (deviceOrientation) {
			case Landscape:
				adView.startAnimation(RotateAnimations.scaleToBigVertical);
				break;
			case LandscapeReverse:
				adView.startAnimation(RotateAnimations.scaleToBigVerticalReverse);
				break;
			case PortraitReverse:
			case Portrait:
			default:
				adView.startAnimation(RotateAnimations.scaleToBig);
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// Below Honeycomb, EnableBarRunnable is posted to run on the panel 800 ms later.
				adView.postDelayed(new EnableBarRunnable(this), 800);
			}
		}
		assert adView != null;
		TextView t = (TextView) adView.findViewById(R.id.download);
		// The font is loaded from assets again on every call.
		t.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica.ttf"));
		t.setOnClickListener(new MainClickListener(this));
		
		doneButton = adView.findViewById(R.id.done);
		// The done listener receives the panel, so it can act on this particular instance.
		doneButton.setOnClickListener(new BarButtonClickListener(this, adView));
	}



	/**
	 * The checks run in order. A portrait or reverse-portrait reading gives the portrait layout
	 * held upright, and landscape or reverse landscape gives its own layout and stores codes 2/0
	 * or 3/0. Any other reading falls back to the saved codes and sets the face-up pose. For
	 * example, a phone lying flat with a saved portrait code of 0 and a landscape code of 3 gets
	 * the reverse-landscape layout, face up.
	 */
	private void chooseLayout() {
		if (OrientationHelper.currentOrientation == DeviceOrientation.Portrait
				|| OrientationHelper.currentOrientation == DeviceOrientation.PortraitReverse) {
			setContentView(R.layout.level_portrait);
			OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.level_backgroun_portrait);
			deviceOrientation = DeviceOrientation.Portrait;
			face = PhonePose.Upright;
		} else if (OrientationHelper.currentOrientation == DeviceOrientation.Landscape) {
			LevelSettings.landscapeOrientation = 2;
			LevelSettings.portraitOrientation = 0;
			setContentView(R.layout.level_landscape);
			OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.protractor_background);
			deviceOrientation = DeviceOrientation.Landscape;
			face = PhonePose.Upright;
		} else if (OrientationHelper.currentOrientation == DeviceOrientation.LandscapeReverse) {
			LevelSettings.landscapeOrientation = 3;
			LevelSettings.portraitOrientation = 0;
			setContentView(R.layout.level_landscape_reverse);
			findViewById(R.id.background).setBackgroundDrawable(new BitmapDrawable(BitmapCache
                    .loadBitmap(180, R.drawable.protractor_background)));
			deviceOrientation = DeviceOrientation.LandscapeReverse;
			face = PhonePose.Upright;
		} else if (LevelSettings.portraitOrientation != 0) {
			setContentView(R.layout.level_portrait);
			OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.level_backgroun_portrait);
			deviceOrientation = DeviceOrientation.Portrait;
			face = PhonePose.FaceUp;
		} else {
		switch (LevelSettings.landscapeOrientation) {
		case 2:
			LevelSettings.landscapeOrientation = 2;
			LevelSettings.portraitOrientation = 0;
			setContentView(R.layout.level_landscape);
			OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.protractor_background);
			deviceOrientation = DeviceOrientation.Landscape;
			face = PhonePose.FaceUp;
			break;
		case 3:
			LevelSettings.landscapeOrientation = 3;
			LevelSettings.portraitOrientation = 0;
			setContentView(R.layout.level_landscape_reverse);
			findViewById(R.id.background).setBackgroundDrawable(new BitmapDrawable(BitmapCache
                    .loadBitmap(180, R.drawable.protractor_background)));
			deviceOrientation = DeviceOrientation.LandscapeReverse;
			face = PhonePose.FaceUp;
			break;
		case 1:
			LevelSettings.landscapeOrientation = 1;
			setContentView(R.layout.level_portrait);
			OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.level_backgroun_portrait);
			deviceOrientation = DeviceOrientation.Portrait;
			face = PhonePose.FaceUp;
			break;
		default:
			setContentView(R.layout.level_portrait);
			OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.level_backgroun_portrait);
			deviceOrientation = DeviceOrientation.Portrait;
			face = PhonePose.FaceUp;
			break;
		}}
	}



	 /**
	  * Pending hide and dismiss messages are cleared before holding is set, so none that were
	  * queued earlier can run against the new hold state.
	  */
	 final void onHoldStarted() {
		 if(timerRunning) {
			 timerRunning = false;
			 LevelSettings.shouldGlow = false;
			 timerHandler.removeCallbacks(timeoutRunnable);
		 }
		 hideHandler.removeCallbacksAndMessages(null);
		 dismissHandler.removeCallbacksAndMessages(null);
		 holding = true;
		 switch(deviceOrientation) {
			case Portrait:
				adBox.setBackgroundResource(R.drawable.kit_open_glow);
				break;
			case Landscape:
				adBox.setBackgroundResource(R.drawable.kit_open_glow_vertical);
				break;
			case LandscapeReverse:
				adBox.setBackgroundResource(R.drawable.kit_open_glow_vertical_reverse);
				break;
		}
		adBox.setClickable(false);
		// Sends message 0 at once, after the glow background is set and the box is made
		// unclickable.
		dismissHandler.sendEmptyMessageDelayed(0, 0);
	}

	/**
	 * Stores the calibration offsets for the current pose and orientation.
	 */
final void updateAngles() {
	if (!locked) {
		
		if (face == PhonePose.FaceUp
				&& deviceOrientation == DeviceOrientation.Portrait) {
			LevelSettings.calibrationXToZ = (float) Math
					.atan2(gravityX, gravityZ);

		} else if (face == PhonePose.Upright
				&& deviceOrientation == DeviceOrientation.Portrait) {
			LevelSettings.calibrationXToY = (float) Math
					.atan2(gravityX, gravityY);

		} else if (face == PhonePose.UpsideDown
				&& deviceOrientation == DeviceOrientation.Portrait) {
			LevelSettings.calibrationXToY = (float) Math.atan2(gravityX,
					-gravityY);

		} else if (face == PhonePose.FaceUp
				&& deviceOrientation == DeviceOrientation.Landscape) {
			// In landscape the angle a = atan2(−gravityY, gravityZ) is bucketed by 45° bands. For
			// example, gravityY = 0 and gravityZ = 9.8 give a = 0, which is stored as
			// calibrationYToZ = 0. gravityY = −9.8 and gravityZ = 0 give a = π/2, so the reverse
			// field gets atan2(0, 9.8) = 0.
			if (Math.abs(Math.atan2(-gravityY, gravityZ)) <= Math.PI / 4) {
				LevelSettings.calibrationYToZ = (float) Math.atan2(-gravityY,
						gravityZ);
			} else if (Math.atan2(-gravityY, gravityZ) > Math.PI / 4
					&& Math.atan2(-gravityY, gravityZ) <= Math.PI * 90 / 180) {
				LevelSettings.calibrationYToZReverse = (float) Math.atan2(
						gravityZ, -gravityY);
			} else if (Math.atan2(-gravityY, gravityZ) > Math.PI * 90 / 180
					&& Math.atan2(-gravityY, gravityZ) <= Math.PI * 135 / 180) {
				LevelSettings.calibrationYToZReverse = (float) Math.atan2(
						-gravityZ, -gravityY);
			} else if (Math.atan2(-gravityY, gravityZ) > Math.PI * 135 / 180
					&& Math.atan2(-gravityY, gravityZ) <= Math.PI) {
				// Near 180° the angle is folded back toward zero, so a = 170° stores 10° (in
				// radians).
				LevelSettings.calibrationYToZ = (float) (Math.PI - Math.atan2(
						-gravityY, gravityZ));
			} else if (Math.atan2(-gravityY, gravityZ) < -Math.PI * 135 / 180
					&& Math.atan2(-gravityY, gravityZ) >= -Math.PI) {
				// Mirrors the band above: a = −170° stores −π − a, which is −10°.
				LevelSettings.calibrationYToZ = (float) (-Math.PI - Math
						.atan2(-gravityY, gravityZ));
			}

		} else if (face == PhonePose.Upright
				&& deviceOrientation == DeviceOrientation.Landscape) {
			if (Math.abs(Math.atan2(-gravityY, gravityX)) <= Math.PI / 4) {
				LevelSettings.calibrationYToX = (float) Math.atan2(-gravityY,
						gravityX);
			} else if (Math.atan2(-gravityY, gravityX) > Math.PI / 4
					&& Math.atan2(-gravityY, gravityX) <= Math.PI * 90 / 180) {
				LevelSettings.calibrationYToXReverse = (float) Math.atan2(
						gravityX, -gravityY);
			} else if (Math.atan2(-gravityY, gravityX) > Math.PI * 90 / 180
					&& Math.atan2(-gravityY, gravityX) <= Math.PI * 135 / 180) {
				LevelSettings.calibrationYToXReverse = (float) Math.atan2(
						-gravityX, -gravityY);
			} else if (Math.atan2(-gravityY, gravityX) < -Math.PI * 135 / 180
					&& Math.atan2(-gravityY, gravityX) >= -Math.PI) {
				LevelSettings.calibrationYToX = (float) (-Math.PI - Math
						.atan2(-gravityY, gravityX));
			}
		} else if (face == PhonePose.FaceUp
				&& deviceOrientation == DeviceOrientation.LandscapeReverse) {
			// The Y sign is flipped relative to landscape, so the reverse bands lie below zero.
			// For example, a = −60° stores π/2 + a, which is 30°.
			if (Math.abs(Math.atan2(gravityY, gravityZ)) <= Math.PI / 4) {
				LevelSettings.calibrationYToZ = (float) Math.atan2(gravityY,
						gravityZ);
			} else if (Math.atan2(gravityY, gravityZ) < -Math.PI / 4
					&& Math.atan2(gravityY, gravityZ) >= -Math.PI * 90 / 180) {
				LevelSettings.calibrationYToZReverse = (float) Math.PI / 2 + 
							(float) Math
						.atan2(gravityY, gravityZ);
			} else if (Math.atan2(gravityY, gravityZ) < -Math.PI * 90 / 180
					&& Math.atan2(gravityY, gravityZ) >= -Math.PI * 135 / 180) {
				// In the −90° to −135° band the result is negated, so a = −120° stores −(90° −
				// 120°), which is 30°.
				LevelSettings.calibrationYToZReverse = -(((float) Math.PI / 2) + 
							(float) Math
						.atan2(gravityY, gravityZ));
			} else if (Math.atan2(gravityY, gravityZ) < -Math.PI * 135 / 180
					&& Math.atan2(gravityY, gravityZ) >= -Math.PI) {
				LevelSettings.calibrationYToZ = -(float) (Math.PI + Math.atan2(
						gravityY, gravityZ));
			} else if (Math.atan2(gravityY, gravityZ) > Math.PI * 135 / 180
					&& Math.atan2(gravityY, gravityZ) <= Math.PI) {
				LevelSettings.calibrationYToZ = (float) (Math.PI - Math.atan2(
						gravityY, gravityZ));
			}
		} else if (face == PhonePose.Upright
				&& deviceOrientation == DeviceOrientation.LandscapeReverse) {
			// Buckets as in the face-up case on a = atan2(gravityY, −gravityX), but angles above 45°
			// store nothing.
			if (Math.abs(Math.atan2(gravityY, -gravityX)) <= Math.PI / 4) {
				LevelSettings.calibrationYToX = (float) Math.atan2(gravityY,
							-gravityX);
			} else if (Math.atan2(gravityY, -gravityX) < -Math.PI / 4
					&& Math.atan2(gravityY, -gravityX) >= -Math.PI * 90 / 180) {
				LevelSettings.calibrationYToXReverse = (float) Math.PI / 2 + (float) Math
						.atan2(gravityY, -gravityX);
				
			} else if (Math.atan2(gravityY, -gravityX) < -Math.PI * 90 / 180
					&& Math.atan2(gravityY, -gravityX) >= -Math.PI * 135 / 180) {
				LevelSettings.calibrationYToXReverse = -(((float) Math.PI / 2) + (float) Math
						.atan2(gravityY, -gravityX));
			} else if (Math.atan2(gravityY, -gravityX) < -Math.PI * 135 / 180
					&& Math.atan2(gravityY, -gravityX) >= -Math.PI) {
				LevelSettings.calibrationYToX = (float) (-Math.PI - Math.atan2(
						gravityY, -gravityX));
			}
		}

	}
}
	/**
	 * Runs after a layout swap. It finds the new layout's ad box, sets the glow that matches the
	 * new orientation and adds the panel without the scale-up animation, and any exception is
	 * printed instead of thrown.
	 */
	private void setupAdBox() {
		adBox = findViewById(R.id.ad_box);
		switch(deviceOrientation) {
		case Portrait:
			adBox.setBackgroundResource(R.drawable.kit_open_glow);
			break;
		case Landscape:
			adBox.setBackgroundResource(R.drawable.kit_open_glow_vertical);
			break;
		case LandscapeReverse:
			adBox.setBackgroundResource(R.drawable.kit_open_glow_vertical_reverse);
			break;
		}
		try {
			showAdView(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void removeAdView() {
		try {
			// Removes whatever child was added last. Errors are swallowed, including an index of
			// −1 when the root has no children.
			getContentRoot().removeViewAt(getContentRoot().getChildCount() - 1);
		} catch (Exception e) {}
	}
	
	private ViewGroup getContentRoot() {
		// Returns the root view of the layout passed to setContentView, which is the first child
		// of the content frame.
		return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}
	
	private void scheduleTimeout() {
		if(LevelSettings.shouldGlow) {
			// Removing before posting keeps at most one timeout pending.
			timerHandler.removeCallbacks(timeoutRunnable);
			timerHandler.postDelayed(timeoutRunnable, 1000L);
		}
	}

	@Override
	public void onLevelUpdated() {
		
		// Updates arrive through ToolsHandler. The outer switch selects the layout now showing,
		// and the inner switch reacts to the newly sensed orientation. A new orientation within
		// the same layout family only changes face, while crossing families swaps the layout and
		// rebinds the bubble.
		if (windowFocused) {
			DeviceOrientation orientation = levelData.getOrientation();
			if (!locked && orientation != null) {
				switch (deviceOrientation) {
				case Portrait:
					// The layout codes are refreshed on every update, so chooseLayout on the next
					// start restores the last layout family.
					LevelSettings.portraitOrientation = 1;
					switch (orientation) {
					case Portrait:
						face = PhonePose.Upright;
						break;
					case PortraitReverse:
						face = PhonePose.UpsideDown;
						break;
					case FaceUp:
						face = PhonePose.FaceUp;
						break;
					case Landscape:
						// The old background starts its exit animation before setContentView
						// replaces it, and the new background then gets the matching entry
						// animation.
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateRightInvisible);
						setContentView(R.layout.level_landscape);
						OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.protractor_background);
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateRightVisible);
						bubbleView = (LevelCircleBubbleView) findViewById(R.id.bubble);
						deviceOrientation = DeviceOrientation.Landscape;
						face = PhonePose.Upright;
						if (holding)
							setupAdBox();
						break;
					case LandscapeReverse:
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateLeftInvisible);
						setContentView(R.layout.level_landscape_reverse);
						findViewById(R.id.background).setBackgroundDrawable(new BitmapDrawable(BitmapCache
                                .loadBitmap(180, R.drawable.protractor_background)));
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateLeftVisible);
						bubbleView = (LevelCircleBubbleView) findViewById(R.id.bubble);
						deviceOrientation = DeviceOrientation.LandscapeReverse;
						face = PhonePose.Upright;
						if (holding)
							setupAdBox();
						break;
					}
					break;
				case Landscape:
					LevelSettings.portraitOrientation = 0;
					LevelSettings.landscapeOrientation = 2;
					switch (orientation) {
					case Portrait:
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateLeftInvisible);
						// The portrait layout used depends on which landscape side the device
						// turned from, the other being level_portrait_landrevese_to.
						setContentView(R.layout.level_portrait_land_to);
						OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.level_backgroun_portrait);
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateLeftVisible);
						bubbleView = (LevelCircleBubbleView) findViewById(R.id.bubble);
						deviceOrientation = DeviceOrientation.Portrait;
						face = PhonePose.Upright;
						if (holding)
							setupAdBox();
						break;
					case FaceUp:
						face = PhonePose.FaceUp;
						break;
					case Landscape:
						face = PhonePose.Upright;
						break;
					case LandscapeReverse:
						// Going from one landscape side to the other plays only a single rotation
						// on the new background.
						setContentView(R.layout.level_landscape_reverse);
						findViewById(R.id.background).setBackgroundDrawable(new BitmapDrawable(BitmapCache
                                .loadBitmap(180, R.drawable.protractor_background)));
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateLandscapeReverse);
						bubbleView = (LevelCircleBubbleView) findViewById(R.id.bubble);
						deviceOrientation = DeviceOrientation.LandscapeReverse;
						face = PhonePose.Upright;
						if (holding)
							setupAdBox();
						break;
					}
					break;
				case LandscapeReverse:
					LevelSettings.portraitOrientation = 0;
					LevelSettings.landscapeOrientation = 3;
					switch (orientation) {
					case Landscape:
						setContentView(R.layout.level_landscape);
						OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.protractor_background);
						findViewById(R.id.background).startAnimation(RotateAnimations.rotateLandscape);
						bubbleView = (LevelCircleBubbleView) findViewById(R.id.bubble);
						deviceOrientation = DeviceOrientation.Landscape;
						face = PhonePose.Upright;
						if (holding)
							setupAdBox();
						break;
					case LandscapeReverse:
						face = PhonePose.Upright;
						break;
					case Portrait:
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateRightInvisible);
						setContentView(R.layout.level_portrait_landrevese_to);
						OrientationHelper.setBackgroundBitmap(findViewById(R.id.background), R.drawable.level_backgroun_portrait);
						findViewById(R.id.background).startAnimation(
								RotateAnimations.rotateRightVisible);
						bubbleView = (LevelCircleBubbleView) findViewById(R.id.bubble);
						face = PhonePose.Upright;
						deviceOrientation = DeviceOrientation.Portrait;
						if (holding)
							setupAdBox();
						break;
					case FaceUp:
						face = PhonePose.FaceUp;
						break;
					}

				}
				// Runs on every accepted update, not only after a swap. It rebinds the views and
				// restyles the bubble, ignoring any exception, then attaches the button listeners
				// again.
				bindViews();
				try {
					bubbleView.setBubbleOffset(angle);
					bubbleView.setBubbleStyle(face, deviceOrientation);
				} catch (Exception e){}
				onStartMeasure();
			}
		}
	}

	@Override
	public void onStartMeasure() {
		super.onStartMeasure();
		calibrationButton = (RotateableButtonView) findViewById(R.id.calibration);
		calibrationButton.setOnClickListener(new OpenClickListener(this));

	    holdButton = (RotateableMultiButtonView) findViewById(R.id.hold);
	    holdButton.setOnClickListener(new LockToggleListener(this));

	    adBox = findViewById(R.id.ad_box);
	    adBox.setOnClickListener(new AdBoxClickListener(this));
	}

	@Override
	public void onStopMeasure() {
		// Builds the chain: OrientationHelper sends to the LevelSensor's handler, and the
		// LevelSensor sends to a new ToolsHandler that calls onLevelUpdated.
		this.levelUpdateHandler = new ToolsHandler(this);
		OrientationHelper.startListening(this);
		levelData = new LevelSensor(this);
		OrientationHelper.setHandler(levelData.messageHandler, 0);
		levelData.setHandler(levelUpdateHandler, 0);
	}
	
	public void bindViews() {
		// Must follow each setContentView, because the views looked up earlier belong to the
		// layout that was replaced.
		bubbleView = (LevelCircleBubbleView) findViewById(R.id.bubble);
		rotatingText = (RotateableTextView) findViewById(R.id.angle_tv);
		rotatingText.setOnClickListener(new UnitToggleListener(this));
	}

    /**
     * Report Download ad clicked
     */
    public void reportAdClick() {
        // Logs the preload flag and device country with the click, logs a second plain event, and
        // then opens the store listing for the toolkit package.
        Map preloadMap = new HashMap<>();
        preloadMap.put("Preloaded", PreloadHelper.isPreloaded());
        preloadMap.put("Location", Locale.getDefault().getCountry());
        Analytics.logEventWithParams("Adclicked", preloadMap);
        Analytics.logEvent("Click Download.");
        PreloadHelper.openStore("com.ralraria.carpenter.toolkit");
    }
}
