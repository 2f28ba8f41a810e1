/*
 * Hosts the side menu. On creation it puts a MenuFragment into the menu frame behind the content
 * and sizes the sliding menu from the screen width. Afterwards it exposes that fragment to callers
 * and lets them toggle the menu or close the activity.
 */
package com.elvalin.baonet.ThanhMEnu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.elvalin.baonet.R;
import com.elvalin.baonet.AppUtils;

public class extMenu extends SlidingFragmentActivity 
{
	SlidingMenu menu;
	protected MenuFragment featureFragment;
	protected boolean mDoubleTapDisabled = false;
	private static final String TAG = "extMenu";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_container);

		// A fresh start commits a new MenuFragment. After recreation the fragment manager has
		// already restored it, so it is looked up rather than added a second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			featureFragment = new MenuFragment();
			t.replace(R.id.menu_frame, featureFragment);
			t.commit();
		} else {
			featureFragment = (MenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		menu = getSlidingMenu();
		menu.setMode(SlidingMenu.TOUCHMODE_MARGIN);
		
		// two thirds of the screen width plus a small margin
		int width = AppUtils.getScreenWidth(this);
		// Integer division truncates: a 1080 px screen gives 360, so menuWidth is 360 * 2 + 35 = 755.
		int thirdOfWidth = width / 3;

		int menuWidth = thirdOfWidth * 2 + 35;
		menu.setBehindWidth(menuWidth);

		menu.setFadeDegree(0.35f);

		menu.setTouchModeAbove(1);
	}

	public MenuFragment getMenuFragment() {
		return this.featureFragment;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	public void closeIfUnlocked()
	{
		// While mDoubleTapDisabled is set, the call does nothing and the activity stays open.
		if (!mDoubleTapDisabled) 
		{
			finish();
		}
	}

	public void showContent() 
	{
		// The call switches between the menu and the content, so it hides the menu only if the
		// menu is showing.
		getSlidingMenu().toggle();
	}
}
