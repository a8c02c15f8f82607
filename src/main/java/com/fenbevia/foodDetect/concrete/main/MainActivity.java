/*
 * Hosts the app's main screen: a two-page, non-swipeable pager whose fragments come from
 * subclasses, a bottom tab bar that switches pages and restyles the status bar, and a side drawer
 * whose four entries open web pages. A capture button and the start-record popup both end in the
 * subclass's launchCapture with no date or meal type. Two local broadcasts, registered in onCreate
 * and unregistered in onDestroy, show that popup or a badge on the mine tab, and onResume resets
 * the badge from the weekly summary count. Startup sends an init request and a version check, and
 * a version result of false opens the update fragment through onValue.
 */
package com.fenbevia.foodDetect.concrete.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.adapter.FragmentPagesAdapter;
import com.fenbevia.foodDetect.bean.FragmentPage;
import com.fenbevia.foodDetect.behaviour.BehaviourTracker;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.request.CommonParamRequest;
import com.fenbevia.foodDetect.concrete.base.request.VersionCheckRequest;
import com.fenbevia.foodDetect.concrete.main.vip.MainFragment;
import com.fenbevia.foodDetect.concrete.main.vip.StartRecordPopup;
import com.fenbevia.foodDetect.concrete.mine.UpdateInfoFragment;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.foodDetect.prefs.WeeklySummaryPrefs;
import com.fenbevia.foodDetect.net.InitRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.DimensionUtil;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.UrlUtil;
import com.fenbevia.foodDetect.widget.BadgeView;
import com.fenbevia.foodDetect.widget.ScrollableViewPager;
import com.fenbevia.foodDetect.app.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

public abstract class MainActivity extends LoadingActivity
		implements View.OnClickListener, MainFragment.OnBackListener, StartRecordPopup.OnStartRecordListener, ValueListener<Object> {

	/**
	 * Local broadcast action that asks this activity to show the start-record popup, handled by
	 * popupReceiver.
	 */
	public static final String SHOW_START_BUTTON_ACTION = "show_start_button";

	/**
	 * Created lazily on the first popup request and never cleared, so the popup is built at most
	 * once per activity instance.
	 */
	private StartRecordPopup vipPopup;

	private ScrollableViewPager viewPager;

	/**
	 * Its height is added to the popup's bottom offset in showVipPopup.
	 */
	private View forwardView;

	private DrawerLayout drawerLayout;
	/**
	 * Red marker on the mine tab, shown or hidden by onResume and weeklySummaryReceiver.
	 */
	private BadgeView     badgeView;

	/**
	 * Builds views, the pager and the badge, then starts the startup requests; the layout must be
	 * set before any findViewById call below.
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.main_layout);
		findViewById(R.id.pic_capture).setOnClickListener(this);
		findViewById(R.id.main_tab).setOnClickListener(this);
		findViewById(R.id.mine_tab).setOnClickListener(this);

		forwardView = findViewById(R.id.common_forward);
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
		drawerLayout.closeDrawers();
		drawerLayout.findViewById(R.id.menu_id0).setOnClickListener(this);
		drawerLayout.findViewById(R.id.menu_id1).setOnClickListener(this);
		drawerLayout.findViewById(R.id.menu_id2).setOnClickListener(this);
		drawerLayout.findViewById(R.id.menu_id3).setOnClickListener(this);

		// The badge is attached to the mine tab; the negative margins shift it outward by 3 units
		// converted with toPixels.
		badgeView = new BadgeView(this, findViewById(R.id.mine_tab));
		badgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_button2, 0);
		badgeView.setBadgeBackgroundColor(0);
		badgeView.setBadgePosition(2);
		badgeView.setBadgeMargin(-getApp().toPixels(3), -getApp().toPixels(3));//向右边偏移

		// Page order matters: index 0 is the main tab and index 1 the mine tab, as onClick,
		// onBackPressed and onActivityResult assume.
		List<FragmentPage> pages = new ArrayList<>(2);
		pages.add(new FragmentPage(createFirstFragment(), ""));
		pages.add(new FragmentPage(createSecondFragment(), ""));
		FragmentPagesAdapter pagesAdapter = new FragmentPagesAdapter(getSupportFragmentManager(), pages);

		viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
		viewPager.setPagingEnabled(false);
		// A limit of pages.size() (2) keeps both fragments alive when switching tabs, so neither
		// is rebuilt.
		viewPager.setOffscreenPageLimit(pages.size());
		viewPager.setAdapter(pagesAdapter);
		// Routing the first selection through onClick sets page 0, the tab selection and the
		// status bar style in one place.
		findViewById(R.id.main_tab).performClick();

		new InitRequest().executeAsync();
		new VersionCheckRequest(this).executeAsync();

		//更新通用参数
		final String umengDeviceToken = new UserPrefs(this).getUmengDeviceToken();
		// The alias and common-parameter update only happen once a push device token has been
		// stored.
		if (!TextUtils.isEmpty(umengDeviceToken)) {
			PushAgent.getInstance(this).setAlias(getApp().getUid(), "UUID", new UTrack.ICallBack() {
				@Override
				public void onMessage(boolean isSuccess, String message) {
					Logger.log(String.format(Locale.CHINA, "友盟设置别名结果： 成功 ? %b, %s", isSuccess, message));
					// Sent whether or not setting the alias succeeded; the result is only logged.
					new CommonParamRequest(umengDeviceToken).executeAsync();
				}
			});
		}
	}

	/**
	 * Receivers are registered here and removed in onDestroy, so they live for the whole activity
	 * lifetime, including while it is in the background.
	 */
	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(popupReceiver, new IntentFilter(SHOW_START_BUTTON_ACTION));
		LocalBroadcastManager.getInstance(this).registerReceiver(weeklySummaryReceiver, new IntentFilter("weeklySummary"));
	}

	private BroadcastReceiver popupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the first broadcast does anything, because vipPopup is never reset to null
			// after showVipPopup creates it.
			if (vipPopup == null) {
				showVipPopup();
			}
		}
	};

	/**
	 * Any "weeklySummary" broadcast shows the badge; it is hidden again only on the next onResume
	 * if the stored count is zero.
	 */
	private BroadcastReceiver weeklySummaryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isFinishing()) {
				badgeView.show();
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		BehaviourTracker.getInstance().uploadLog(50000L);
	}

	/**
	 * The badge reflects WeeklySummaryPrefs for the current uid each time the screen returns: a
	 * count above 0 shows it, 0 or less hides it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		WeeklySummaryPrefs prefs = new WeeklySummaryPrefs(this, getApp().getUid());
		if (prefs.getCount() > 0) {
			badgeView.show();
		} else {
			badgeView.hide();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(popupReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(weeklySummaryReceiver);
	}

	/**
	 * Back closes an open drawer first; on the main page it sends the user to the home screen
	 * instead of finishing, so this activity stays alive; on the mine page it returns to the main
	 * page.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawers();
		} else if (viewPager.getCurrentItem() == 0) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			findViewById(R.id.main_tab).performClick();
		}
	}

	/**
	 * Both tab branches switch without smooth scrolling, matching the pager's disabled swiping.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab:
			updateTabSelection(v.getId());
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.menu_id0:
			startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile("/about/about.html")));
			break;
		case R.id.menu_id1:
			startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile("/guide/guide.html")));
			break;
		case R.id.menu_id2:
			startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile("/common-question/common-question.html")));
			break;
		case R.id.menu_id3:
			startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile("/notify/notify.html")));
			break;
		case R.id.mine_tab:
			trackEvent("goto_my");
			updateTabSelection(v.getId());
			viewPager.setCurrentItem(1, false);
			break;
		case R.id.pic_capture:
			startCapture();
			break;
		default:
			break;
		}
	}

	/**
	 * A crop result is passed on to the second page's fragment, found by the tag AppUtils builds
	 * from the pager id and position 1, only while that fragment is added.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case AppConstants.REQUEST_CODE_CROP:
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppUtils.getViewPagerTag(viewPager.getId(), 1));
			if (fragment != null && fragment.isAdded()) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}
	}

	/**
	 * 非VIP启动拍照
	 */
	@Override
	public void onStartRecord() {
		// The popup's start action takes the same path as the capture button.
		startCapture();
	}

	protected abstract Fragment createFirstFragment();

	protected abstract Fragment createSecondFragment();

	protected abstract void launchCapture(@Nullable LocalDate evaluateType, @Nullable MealType mealType);

	/**
	 * Results are ignored while finishing; for the version check, target is read as a Boolean and
	 * false opens UpdateInfoFragment.
	 */
	@Override
	public void onValue(Object target, int requestCode, ObservableResult result) {
		if (!isFinishing()) {
			switch (requestCode) {
			case VersionCheckRequest.REQUEST_TYPE:
				if (!(Boolean) target) {
					UpdateInfoFragment fragment = new UpdateInfoFragment();
					showFragment(fragment);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called by the main fragment through OnBackListener; it opens the side drawer instead of
	 * navigating back.
	 */
	@Override
	public void onBack() {
		drawerLayout.openDrawer(Gravity.START, true);
	}

	/**
	 * 更新底导航选中返回
	 */
	private void updateTabSelection(int tabId) {
		// Marks only the given tab as selected; an id that matches neither tab clears both.
		findViewById(R.id.main_tab).setSelected(tabId == R.id.main_tab);
		findViewById(R.id.mine_tab).setSelected(tabId == R.id.mine_tab);
		// On API 23 and up the main tab gets a white status bar with the light-status-bar flag for
		// dark icons, while the mine tab gets black_color1 with all system UI flags cleared to 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(tabId == R.id.main_tab ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
			getWindow().setStatusBarColor(
					tabId == R.id.main_tab ? ContextCompat.getColor(this, R.color.colorWhite) : ContextCompat.getColor(this, R.color.black_color1));
		}
	}

	/**
	 * Both arguments are null, so the subclass receives no date and no meal type for a capture
	 * started here.
	 */
	protected void startCapture() {
		launchCapture((LocalDate) null, (MealType) null);
	}

	/**
	 * 非vip显示提示语
	 */
	private void showVipPopup() {
		// Everything runs on the UI thread and is skipped once the activity is finishing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					if (vipPopup == null) {
						vipPopup = new StartRecordPopup(MainActivity.this, MainActivity.this);
					}
					if (!vipPopup.isShowing()) {
						// Anchored bottom-center on the container, so the y offset lifts the popup
						// above the bottom by the converted 5f plus the forward view's height.
						vipPopup.showAtLocation((View) findViewById(R.id.container_id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
								DimensionUtil.pxToDp(getApp(), 5f) + forwardView.getHeight());
					}
				}
			}
		});
	}
}
