/*
 * Builds the app's side menu: it inflates one layout, stores its views in static fields, gives
 * them fonts, and wires each row's tap to a static action on HomeBAONET or to a local helper. Two
 * stored preferences drive its state. "list" picks which of two list options is marked. "color"
 * switches night mode on when it is "1". Turning night mode on or off, or picking a theme colour,
 * saves the preference and then restarts the UI by launching StartActivity and finishing
 * HomeBAONET.mainActivity. onCreate must set appContext before onCreateView runs, and
 * applyNightMode and applyListColor only work after onCreateView has filled the static view
 * fields.
 */
package com.elvalin.baonet.ThanhMEnu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.StartActivity;
import com.elvalin.baonet.application;
import com.elvalin.baonet.ThemeDialog;
import com.elvalin.baonet.AppUtils;

/**
 * Turns off lint's ValidFragment check for this class.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment {

	/**
	 * These static fields belong to the class, not to one fragment. Each call to onCreateView
	 * overwrites them, so they always point at the views of the most recently created menu.
	 */
	static RelativeLayout customizeLayout;
	static RelativeLayout headerLayout;
	static RelativeLayout websiteLayout;
	/**
	 * Set in onCreate from the host activity. onCreateView, the preference helpers and the click
	 * handlers all read it, so it must be set before the view is built.
	 */
	static Context appContext;
	/**
	 * Public and static so other classes can reuse the loaded font. It is loaded again from assets
	 * each time the view is created.
	 */
	public static Typeface agencyFont;

	public static TextView usrFbText, heartCountText, customizeText, nightTitleText;
	public static TextView titleLove;
	static View divider1, divider2, divider3, divider4, divider5, divider6, divider7, divider8, divider9,
			divider10, divider11, divider12, websiteDivider, divider13, divider14;
	static TextView termsIconText, mailIconText, ratingIconText, copyrightText, karaText, karaIconText,
			websiteText;
	static View rootView;
	static TextView websiteIconText;
	
	static String pendingText = "";
	public static String appColorName = "";

	static ImageView logoImage;
	static TextView valueText1;
	static TextView valueText2;
	static TextView valueText3;
	static TextView valueText4;
	static TextView valueText5;
	static TextView valueText6;
	public static TextView colorIcon1;
	public static TextView colorIcon2;
	public static TextView colorIcon3;
	public static TextView colorIcon4;

	public static TextView listOption1Text, listOption2Text, icon1Text, icon2Text, nightIconText,
			versionLabel, termsText, ratingText, versionNumberText, nightModeTitle, title1Text,
			title2Text, feedbackText, docIconText, docTitleText, userIconText, loveIconText;

	/**
	 * Instance fields, unlike most of the views here. Each fragment instance keeps its own
	 * references.
	 */
	public FrameLayout imageFrame1, imageFrame2, imageFrame3, imageFrame4, imageFrame5, imageFrame6;
	static ImageView adImage1, adImage2;

	Typeface iconFont;
	String listPreferenceKey = "list1";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A fragment is already attached by the time onCreate runs, so getActivity() returns the
		// host activity here.
		appContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Both typefaces are read from the APK's assets folder. A missing file makes
		// createFromAsset throw, and the menu is not built.
		agencyFont = Typeface.createFromAsset(appContext.getAssets(), "agency.ttf");
		iconFont = Typeface.createFromAsset(appContext.getAssets(), "fontawesome-webfont.ttf");
		// Inflated with a null parent, so the root's layout parameters from the XML are not
		// resolved against a container. The fragment framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.menu_layout, null);

		// These divider views are looked up only so that applyNightMode can recolour them light or
		// dark.
		divider1 = rootView.findViewById(R.id.v33);
		divider2 = rootView.findViewById(R.id.v44);
		divider3 = rootView.findViewById(R.id.v55);
		divider4 = rootView.findViewById(R.id.v66);
		divider5 = rootView.findViewById(R.id.v88);
		divider6 = rootView.findViewById(R.id.v99);
		divider7 = rootView.findViewById(R.id.v100);
		divider8 = rootView.findViewById(R.id.v110);
		divider9 = rootView.findViewById(R.id.view44334);
		divider10 = rootView.findViewById(R.id.v11);
		divider11 = rootView.findViewById(R.id.v22);
		divider12 = rootView.findViewById(R.id.v111);
		websiteDivider = rootView.findViewById(R.id.vwebsite);
		divider13 = rootView.findViewById(R.id.v333);
		divider14 = rootView.findViewById(R.id.v666);

		
		websiteText = (TextView) rootView.findViewById(R.id.txtwebsite);
		websiteText.setTypeface(agencyFont);
		websiteIconText = (TextView) rootView.findViewById(R.id.icwebsite);
		// Each icon TextView gets its glyph text and then iconFont. The glyph only appears
		// correctly when drawn with the icon typeface.
		websiteIconText.setText(new String(new char[] { }));
		websiteIconText.setTypeface(iconFont);

		websiteLayout = (RelativeLayout) rootView.findViewById(R.id.Rewebsite);

		websiteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		

		termsIconText = (TextView) rootView.findViewById(R.id.icdieukhoang);
		termsIconText.setText(new String(new char[] {}));
		termsIconText.setTypeface(iconFont);

		mailIconText = (TextView) rootView.findViewById(R.id.icmailgopy);
		mailIconText.setText(new String(new char[] {  }));
		mailIconText.setTypeface(iconFont);

		ratingIconText = (TextView) rootView.findViewById(R.id.icbinhchon);
		ratingIconText.setText(new String(new char[] {  }));
		ratingIconText.setTypeface(iconFont);

		karaIconText = (TextView) rootView.findViewById(R.id.ickara);
		karaIconText.setText(new String(new char[] {  }));
		karaIconText.setTypeface(iconFont);

		colorIcon1 = (TextView) rootView.findViewById(R.id.iccolor1);
		colorIcon1.setText(new String(new char[] {  }));
		colorIcon1.setTypeface(iconFont);

		// Each of the four colour icons calls changeAppColor. That call may restart the whole
		// activity (see changeAppColor).
		colorIcon1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeAppColor("");

			}
		});

		colorIcon2 = (TextView) rootView.findViewById(R.id.iccolor2);
		colorIcon2.setText(new String(new char[] {  }));
		colorIcon2.setTypeface(iconFont);

		colorIcon2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeAppColor("");

			}
		});

		colorIcon3 = (TextView) rootView.findViewById(R.id.iccolor3);
		colorIcon3.setText(new String(new char[] {  }));
		colorIcon3.setTypeface(iconFont);

		colorIcon3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeAppColor("");

			}
		});

		colorIcon4 = (TextView) rootView.findViewById(R.id.iccolor4);
		colorIcon4.setText(new String(new char[] {  }));
		colorIcon4.setTypeface(iconFont);

		colorIcon4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeAppColor("");

			}
		});

		karaText = (TextView) rootView.findViewById(R.id.txtkara);
		karaText.setTypeface(agencyFont);

		karaText.setText("");
		karaText.setTypeface(agencyFont);
		karaIconText.setText(new String(new char[] {  }));
		karaIconText.setTypeface(iconFont);

		nightTitleText = (TextView) rootView.findViewById(R.id.titnightt);
		nightTitleText.setTypeface(agencyFont);

		headerLayout = (RelativeLayout) rootView.findViewById(R.id.rehat);

		headerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeBAONET.closeMenu();
			}
		});

		usrFbText = (TextView) rootView.findViewById(R.id.txtusrfb);
		usrFbText.setTypeface(agencyFont);

		copyrightText = (TextView) rootView.findViewById(R.id.txtcopyright);
		customizeText = (TextView) rootView.findViewById(R.id.txttuychon);
		customizeText.setText("");
		customizeText.setTypeface(agencyFont);


		copyrightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeBAONET.closeMenu();
			}

		});

		customizeLayout = (RelativeLayout) rootView.findViewById(R.id.Retuychon);

		customizeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeBAONET.closeMenu();
			}
		});

		userIconText = (TextView) rootView.findViewById(R.id.txtimguser);
		userIconText.setText(new String(new char[] {  }));
		userIconText.setTypeface(iconFont);

		feedbackText = (TextView) rootView.findViewById(R.id.txtgopy);
		feedbackText.setTypeface(agencyFont);

		icon1Text = (TextView) rootView.findViewById(R.id.ic1);
		icon1Text.setText(new String(new char[] {  }));
		icon1Text.setTypeface(iconFont);

		icon2Text = (TextView) rootView.findViewById(R.id.ic2);
		icon2Text.setText(new String(new char[] {  }));
		icon2Text.setTypeface(iconFont);

		docIconText = (TextView) rootView.findViewById(R.id.icdadoc);
		docIconText.setText(new String(new char[] {  }));
		docIconText.setTypeface(iconFont);

		nightIconText = (TextView) rootView.findViewById(R.id.icnight);
		nightIconText.setText(new String(new char[] {  }));
		nightIconText.setTypeface(iconFont);

		heartCountText = (TextView) rootView.findViewById(R.id.txtcoutheart);
		heartCountText.setTypeface(agencyFont);

		docTitleText  = (TextView) rootView.findViewById(R.id.tidadoc);
		docTitleText.setTypeface(agencyFont);

		titleLove = (TextView) rootView.findViewById(R.id.titlove);
		titleLove.setTypeface(agencyFont);

		loveIconText = (TextView) rootView.findViewById(R.id.iclove);
		loveIconText.setText(new String(new char[] {  }));
		loveIconText.setTypeface(iconFont);

		versionLabel = (TextView) rootView.findViewById(R.id.txtversion);
		versionLabel.setTypeface(agencyFont);

		termsText = (TextView) rootView.findViewById(R.id.txtdieukhoan);
		termsText.setText("Clip tin tức - Breaking");
		termsText.setTypeface(agencyFont);

		ratingText = (TextView) rootView.findViewById(R.id.txtbinhchon);
		ratingText.setTypeface(agencyFont);

		versionNumberText = (TextView) rootView.findViewById(R.id.txtnumversion);
		versionNumberText.setTypeface(agencyFont);

		nightModeTitle = (TextView) rootView.findViewById(R.id.titnight);
		nightModeTitle.setTypeface(agencyFont);
		PackageInfo pInfo = null;
		try {
			// Flags 0 asks only for basic package data, which includes versionName. versionName is
			// then shown in versionNumberText.
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		String version = pInfo.versionName;

		versionNumberText.setText(version);

		title1Text = (TextView) rootView.findViewById(R.id.tit1);
		title1Text.setTypeface(agencyFont);

		title2Text = (TextView) rootView.findViewById(R.id.tit2);
		title2Text.setTypeface(agencyFont);

		listOption1Text = (TextView) rootView.findViewById(R.id.cb1);
		listOption1Text.setText(new String(new char[] { }));
		listOption1Text.setTypeface(iconFont);

		listOption2Text = (TextView) rootView.findViewById(R.id.cb2);
		listOption2Text.setText(new String(new char[] {  }));
		listOption2Text.setTypeface(iconFont);

		// On narrow screens, up to 500 as HomeBAONET measures it, the two icons shrink to 14 sp,
		// the unit setTextSize(float) uses. For example, a width of 480 gives 14 sp and a width of
		// 720 keeps the size from the layout.
		if (HomeBAONET.screenWidth <= 500) {
			icon1Text.setTextSize(14);
			icon2Text.setTextSize(14);
		}

		valueText1 = (TextView) rootView.findViewById(R.id.tvv1);
		valueText2 = (TextView) rootView.findViewById(R.id.tvv2);
		valueText3 = (TextView) rootView.findViewById(R.id.tvv3);
		valueText4 = (TextView) rootView.findViewById(R.id.tvv4);
		valueText5 = (TextView) rootView.findViewById(R.id.tvv5);
		valueText6 = (TextView) rootView.findViewById(R.id.tvv6);

		imageFrame1 = (FrameLayout) rootView.findViewById(R.id.imgv1);
		imageFrame2 = (FrameLayout) rootView.findViewById(R.id.imgv2);
		imageFrame3 = (FrameLayout) rootView.findViewById(R.id.imgv3);
		imageFrame4 = (FrameLayout) rootView.findViewById(R.id.imgv4);
		imageFrame5 = (FrameLayout) rootView.findViewById(R.id.imgv5);
		imageFrame6 = (FrameLayout) rootView.findViewById(R.id.imgv6);

		RelativeLayout servicesLayout = (RelativeLayout) rootView.findViewById(R.id.Redieukhoang);

		servicesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		RelativeLayout ratingLayout = (RelativeLayout) rootView.findViewById(R.id.Rebinhchongopy);
		// The rating row and the version row (below) both open the same rating action on
		// HomeBAONET.
		ratingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeBAONET.openRating();
			}
		});

		adImage1 = (ImageView) rootView.findViewById(R.id.imgad1);
		adImage2 = (ImageView) rootView.findViewById(R.id.imgad2);

		// The history and saved rows pass control to HomeBAONET, which shows the matching
		// fragment.
		RelativeLayout historyLayout = (RelativeLayout) rootView.findViewById(R.id.Re3);

		historyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeBAONET.showHistoryFragment();
			}
		});

		RelativeLayout savedLayout = (RelativeLayout) rootView.findViewById(R.id.Ref);

		savedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				HomeBAONET.showSavedFragment();
			}
		});

		RelativeLayout feedback = (RelativeLayout) rootView.findViewById(R.id.Reee);
		feedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeBAONET.openFeedback();
			}
		});

		final RelativeLayout option1Layout = (RelativeLayout) rootView.findViewById(R.id.Re1);
		final RelativeLayout option2Layout = (RelativeLayout) rootView.findViewById(R.id.Re2);
		RelativeLayout versionLayout = (RelativeLayout) rootView.findViewById(R.id.Reede);

		versionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeBAONET.openRating();
			}
		});

		RelativeLayout themeLayout = (RelativeLayout) rootView.findViewById(R.id.Rebinhchon);
		// Goes through the static showThemeDialog, so the dialog uses HomeBAONET's fragment
		// manager rather than this fragment's.
		themeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuFragment.showThemeDialog();

			}
		});

		// Marks the stored list option before any handler exists. The marker colour comes from the
		// "color" preference that applyListColor reads.
		applyListColor(listOption1Text, listOption2Text, AppUtils.getPreference(appContext, "list"));
		// Order matters: the marker is recoloured first, then "list" is saved, then the pager is
		// reset. Any exception is swallowed, so a failure part way through can leave the marker
		// changed but the preference unsaved.
		option1Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					applyListColor(listOption1Text, listOption2Text, "1");
					AppUtils.savePreference(appContext, "list", "1");
					HomeBAONET.resetPager();
				} catch (Exception e) {
				}
			}
		});
		option2Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					applyListColor(listOption1Text, listOption2Text, "2");
					AppUtils.savePreference(appContext, "list", "2");
					HomeBAONET.resetPager();
				} catch (Exception e) {
				}
			}
		});

		// The switch's state is set from the "color" preference before its listener is attached at
		// the next step. Because of that, this first setChecked does not trigger a save and
		// restart.
		final SwitchCompat nightSwitch = (SwitchCompat) rootView.findViewById(R.id.cbnight);

		// Only "1", in any letter case, means night mode. Any other stored value gives the day
		// colours.
		if (AppUtils.getPreference(appContext, "color").equalsIgnoreCase("1")) {
			nightSwitch.setChecked(true);
			applyNightMode(true);
		} else {
			nightSwitch.setChecked(false);
			applyNightMode(false);
		}

		nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// Saves "1" or "0" to match the switch, then launches StartActivity and finishes the
			// main activity so every screen is rebuilt in the new mode. If any step throws, it
			// falls back to resetting the pager without restarting.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					if (nightSwitch.isChecked()) {
						AppUtils.savePreference(appContext, "color", "1");
						nightSwitch.setDrawingCacheBackgroundColor(Color.WHITE);
					} else {
						AppUtils.savePreference(appContext, "color", "0");
						nightSwitch.setDrawingCacheBackgroundColor(Color.BLACK);
					}
					Intent intent = new Intent(HomeBAONET.mainActivity, StartActivity.class);
					HomeBAONET.mainActivity.startActivity(intent);
					HomeBAONET.mainActivity.finish();
				} catch (Exception e) {
					HomeBAONET.resetPager();
				}
			}
		});

		// Reapplies the list marker after night mode is set, using the same stored value as the
		// first call.
		applyListColor(listOption1Text, listOption2Text, AppUtils.getPreference(appContext, "list"));

		return rootView;

	}

	/**
	 * Shows the selected option in the text colour for the current mode: white when "color" is
	 * "1", black otherwise. It hides the other option by making it transparent. For example, with
	 * color "0" and value "2", text1 becomes transparent and text2 black. A value other than "1"
	 * or "2" changes nothing, so both keep their current colours.
	 */
	public void applyListColor(TextView text1, TextView text2, String value) {

		String colorMode = AppUtils.getPreference(appContext, "color");
		if (colorMode.equalsIgnoreCase("1")) {
			if (value.equalsIgnoreCase("1")) {
				text2.setTextColor(Color.TRANSPARENT);
				text1.setTextColor(Color.WHITE);
			}
			if (value.equalsIgnoreCase("2")) {
				text1.setTextColor(Color.TRANSPARENT);
				text2.setTextColor(Color.WHITE);

			}
		} else {
			if (value.equalsIgnoreCase("1")) {
				text2.setTextColor(Color.TRANSPARENT);
				text1.setTextColor(Color.BLACK);
			}
			if (value.equalsIgnoreCase("2")) {
				text1.setTextColor(Color.TRANSPARENT);
				text2.setTextColor(Color.BLACK);

			}

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Recolours every menu view held in the static fields. Night mode uses a black background and
	 * mostly white text, with the rating icon, rating text and website icon in red, dark grey
	 * dividers and a fixed colour on the customize bar. Day mode uses a white background, black
	 * text, light grey dividers, dark grey value texts and the current theme colour on the
	 * customize bar. The customize text stays white in both modes.
	 */
	public void applyNightMode(boolean isNightModeEnabled) {
		if (isNightModeEnabled) {
			rootView.setBackgroundColor(Color.BLACK);
			icon1Text.setTextColor(Color.WHITE);
			icon2Text.setTextColor(Color.WHITE);
			ratingIconText.setTextColor(Color.RED);
			termsIconText.setTextColor(Color.WHITE);
			mailIconText.setTextColor(Color.WHITE);

			nightIconText.setTextColor(Color.WHITE);
			heartCountText.setTextColor(Color.WHITE);
			versionLabel.setTextColor(Color.WHITE);
			feedbackText.setTextColor(Color.WHITE);

			termsText.setTextColor(Color.WHITE);
			ratingText.setTextColor(Color.RED);
			versionNumberText.setTextColor(Color.WHITE);
			nightModeTitle.setTextColor(Color.WHITE);
			titleLove.setTextColor(Color.WHITE);
			title1Text.setTextColor(Color.WHITE);

			title2Text.setTextColor(Color.WHITE);
			userIconText.setTextColor(Color.WHITE);
			docIconText.setTextColor(Color.WHITE);
			usrFbText.setTextColor(Color.WHITE);
			docTitleText.setTextColor(Color.WHITE);
			loveIconText.setTextColor(Color.WHITE);

			customizeText.setTextColor(Color.WHITE);
			nightTitleText.setTextColor(Color.WHITE);
			customizeLayout.setBackgroundColor(Color.parseColor("#446261"));
			copyrightText.setTextColor(Color.WHITE);
			divider10.setBackgroundColor(Color.DKGRAY);
			divider11.setBackgroundColor(Color.DKGRAY);

			divider1.setBackgroundColor(Color.DKGRAY);
			divider2.setBackgroundColor(Color.DKGRAY);
			divider3.setBackgroundColor(Color.DKGRAY);
			divider4.setBackgroundColor(Color.DKGRAY);
			divider14.setBackgroundColor(Color.DKGRAY);
			divider13.setBackgroundColor(Color.DKGRAY);
			divider5.setBackgroundColor(Color.DKGRAY);
			divider6.setBackgroundColor(Color.DKGRAY);
			divider7.setBackgroundColor(Color.DKGRAY);
			divider8.setBackgroundColor(Color.DKGRAY);
			divider12.setBackgroundColor(Color.DKGRAY);
			divider9.setBackgroundColor(Color.DKGRAY);
			websiteDivider.setBackgroundColor(Color.DKGRAY);

			karaText.setTextColor(Color.WHITE);
			karaIconText.setTextColor(Color.WHITE);

			websiteText.setTextColor(Color.WHITE);
			websiteIconText.setTextColor(Color.RED);


			valueText1.setTextColor(Color.WHITE);
			valueText2.setTextColor(Color.WHITE);
			valueText3.setTextColor(Color.WHITE);
			valueText4.setTextColor(Color.WHITE);
			valueText5.setTextColor(Color.WHITE);
			valueText6.setTextColor(Color.WHITE);

		} else {
			divider10.setBackgroundColor(Color.LTGRAY);
			divider11.setBackgroundColor(Color.LTGRAY);

			divider1.setBackgroundColor(Color.LTGRAY);
			divider2.setBackgroundColor(Color.LTGRAY);
			divider3.setBackgroundColor(Color.LTGRAY);
			divider4.setBackgroundColor(Color.LTGRAY);
			divider14.setBackgroundColor(Color.LTGRAY);
			divider13.setBackgroundColor(Color.LTGRAY);
			divider5.setBackgroundColor(Color.LTGRAY);
			divider6.setBackgroundColor(Color.LTGRAY);
			divider7.setBackgroundColor(Color.LTGRAY);
			divider8.setBackgroundColor(Color.LTGRAY);
			divider12.setBackgroundColor(Color.LTGRAY);
			divider9.setBackgroundColor(Color.LTGRAY);
			websiteDivider.setBackgroundColor(Color.LTGRAY);

			heartCountText.setTextColor(Color.BLACK);

			rootView.setBackgroundColor(Color.WHITE);
			feedbackText.setTextColor(Color.BLACK);
			ratingIconText.setTextColor(Color.BLACK);
			termsIconText.setTextColor(Color.BLACK);
			mailIconText.setTextColor(Color.BLACK);
			icon1Text.setTextColor(Color.BLACK);
			icon2Text.setTextColor(Color.BLACK);
			copyrightText.setTextColor(Color.BLACK);
			docIconText.setTextColor(Color.BLACK);
			usrFbText.setTextColor(Color.BLACK);
			docTitleText.setTextColor(Color.BLACK);
			nightIconText.setTextColor(Color.BLACK);
			nightTitleText.setTextColor(Color.BLACK);
			karaText.setTextColor(Color.BLACK);
			karaIconText.setTextColor(Color.BLACK);

			versionLabel.setTextColor(Color.BLACK);
			userIconText.setTextColor(Color.BLACK);
			customizeText.setTextColor(Color.WHITE);
			// Color.parseColor throws IllegalArgumentException when application.themeColor is not
			// a colour string it accepts, such as "#RRGGBB". Nothing here catches it, so it
			// reaches the caller.
			customizeLayout.setBackgroundColor(Color.parseColor(application.themeColor));
			titleLove.setTextColor(Color.BLACK);

			termsText.setTextColor(Color.BLACK);
			ratingText.setTextColor(Color.BLACK);
			versionNumberText.setTextColor(Color.BLACK);
			nightModeTitle.setTextColor(Color.BLACK);
			loveIconText.setTextColor(Color.BLACK);
			title1Text.setTextColor(Color.BLACK);

			title2Text.setTextColor(Color.BLACK);
			websiteText.setTextColor(Color.BLACK);
			websiteIconText.setTextColor(Color.BLACK);

			valueText1.setTextColor(Color.DKGRAY);
			valueText2.setTextColor(Color.DKGRAY);
			valueText3.setTextColor(Color.DKGRAY);
			valueText4.setTextColor(Color.DKGRAY);
			valueText5.setTextColor(Color.DKGRAY);
			valueText6.setTextColor(Color.DKGRAY);

		}
	}

	/**
	 * Picking the current theme colour while night mode is off ("color" is "0") only shows a
	 * toast. Otherwise it turns night mode off, stores the new colour in application.themeColor
	 * and in "colorapp", and restarts through StartActivity. So picking the same colour while
	 * night mode is on still restarts, just to leave night mode. Any exception is swallowed, and
	 * the result is then no visible change.
	 */
	public void changeAppColor(String colorName) {

		try {
			if (application.themeColor.equalsIgnoreCase(colorName) && AppUtils.getPreference(getContext(), "color").equalsIgnoreCase("0")) {
				Toast.makeText(HomeBAONET.mainActivity,
						"", Toast.LENGTH_LONG).show();
			} else {
				AppUtils.savePreference(appContext, "color", "0");
				application.themeColor = colorName;
				AppUtils.savePreference(getContext(), "colorapp", application.themeColor);
				Intent intent = new Intent(HomeBAONET.mainActivity, StartActivity.class);
				HomeBAONET.mainActivity.startActivity(intent);
				HomeBAONET.mainActivity.finish();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Creates a ThemeDialog with a translucent, title-less style and shows it through
	 * HomeBAONET.fragmentManager under a fixed tag. setStyle must be called before show, because
	 * DialogFragment reads the style only when it creates its dialog.
	 */
	public static void showThemeDialog() {

		ThemeDialog themeDialog = ThemeDialog.newInstance();
		themeDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		themeDialog.show(HomeBAONET.fragmentManager, "");

	}
}
