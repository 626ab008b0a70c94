/*
 * Main screen that hosts one content fragment at a time in content_frame, plus a sliding menu
 * built by SlidingActivityHelper. Every content transaction goes on the back stack under its
 * MenuTab name. getCurrentMenu maps the top entry back to a tab, and BackStackListener uses it to
 * keep currentCategory, the title and the menu selection in step. A tab picked in the menu is not
 * opened at once: scheduleMenuSwitch stores it in pendingAction and closes the menu, and
 * MenuClosedListener runs it after the close. LineWebtoonService is bound from onStart to onStop,
 * and each use of lineService is guarded by serviceBound.
 */
package com.naver.linewebtoon.title;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.LineWebtoonBinder;
import com.naver.linewebtoon.LineWebtoonService;
import com.naver.linewebtoon.base.BaseFragment;
import com.naver.linewebtoon.base.DialogActionListener;
import com.naver.linewebtoon.base.MainMenuFragment;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.base.Refreshable;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.episode.list.EpisodeListActivity;
import com.naver.linewebtoon.my.MyWebtoonFragment;
import com.naver.linewebtoon.promote.PromotionManager;
import com.naver.linewebtoon.setting.PreferenceAccessActivity;
import com.naver.linewebtoon.title.challenge.ChallengeFragment;
import com.naver.linewebtoon.title.daily.DailyScheduleFragment;
import com.naver.linewebtoon.title.daily.NoticeCallback;
import com.naver.linewebtoon.title.genre.GenreFragment;
import com.naver.linewebtoon.title.rank.TopRatedFragment;

import java.util.List;

import jp.quatenex.common.android.notice.NoticeClient;
import jp.quatenex.common.android.notice.notification.filter.ShowingOptionFilter;
import jp.quatenex.common.android.notice.notification.model.NoticeType;

/**
 * 앱 메인화면.
 */
public class MainActivity extends OrmBaseActivity<OrmLiteOpenHelper> implements DialogActionListener, Refreshable {

	/**
	 * Owns the sliding menu, and the content-view, lookup, key and state overrides all delegate to
	 * it, so it must exist before the first setContentView call.
	 */
	private SlidingActivityHelper slidingMenuHelper;
	private PromotionManager promoHelper;
	private FragmentManager fragmentManager;

	MainMenuFragment menuFragment;
	/**
	 * Usually set by BackStackListener from the top back stack entry. It stays null until the
	 * first content transaction lands, and handleIntent relies on that to fall back to DAILY.
	 */
	MenuTab currentCategory;

	/**
	 * Valid only while serviceBound is true; it is set in onServiceConnected, and the flag is
	 * cleared on disconnect or in onStop.
	 */
	LineWebtoonService lineService;
	boolean serviceBound;

	/**
	 * Holds the single switch waiting for the menu to finish closing. A newer scheduleMenuSwitch
	 * call replaces it, so only the last choice runs.
	 */
	Runnable pendingAction;
	/**
	 * Stays true for two seconds after the first back press on the daily tab, during which a
	 * second press finishes the activity.
	 */
	boolean exitPending = false;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feature has to be requested before any content is set, otherwise the framework
		// throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getActionBar().hide();
		// The helper must see onCreate before setContentView, because the overridden
		// setContentView registers the view with it.
		slidingMenuHelper = new SlidingActivityHelper(this);
		slidingMenuHelper.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		this.fragmentManager = getSupportFragmentManager();
		this.fragmentManager.addOnBackStackChangedListener(new BackStackListener(this));

		setUpSlidingMenu();

		// Only on a fresh start. On recreation the fragment manager restores the back stack
		// itself, and opening a tab again would push a duplicate entry.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		}

		setUpNoticeFilter();

		boolean visitHome = AppPreferences.getInstance().isVisitHome();
		// The flag is stored before the tutorial starts, so it is shown only on the first visit.
		if(!visitHome) {
			AppPreferences.getInstance().setVisitHome(true);

			Intent intent = new Intent(this, HomeTutorialActivity.class);
			startActivity(intent);
		}

		promoHelper = new PromotionManager(this);
	}

	/**
	 * menu must be non-null, since its title resource is read right away.
	 */
	public void setCurrentMenu(MenuTab menu) {
		this.currentCategory = menu;

		if (this.menuFragment != null) {
			this.menuFragment.setSelectedMenu(menu);
		}

		setTitle(getString(currentCategory.getTitleResId()));
	}

	/**
	 * 인턴트에서 Data 컬럼을 읽어서 메뉴를 선택한다.
	 *
	 * @param intent
	 */
	private void handleIntent(Intent intent) {
		Uri data = intent.getData();
        if(data != null) {
        	//Data 컬럼이 있을경우는 path에 따라 Tab과 화면을 선택한다.
        	List<String> pathSegments = data.getPathSegments();
        	// The first path segment picks the tab. For example, a URI whose path starts with
        	// "ranking" opens TOP_RATED, and an unknown first segment falls back to DAILY. The
        	// whole URI is passed on so the fragment can read deeper segments.
        	if(pathSegments.size() > 0) {
        		String path = pathSegments.get(0);
        		MenuTab category = MenuTab.DAILY;
        		if (TextUtils.equals(path, "challenge")) {
        			category = MenuTab.CHALLENGE_LEAGUE;
        		} else if (TextUtils.equals(path, "ranking")) {
        			category = MenuTab.TOP_RATED;
        		} else if (TextUtils.equals(path, "genre")) {
        			category = MenuTab.GENRE;
        		} else if (TextUtils.equals(path, "my")) {
        			category = MenuTab.MY;
        		}
        		// refresh is false, so when the tab is already current nothing changes.
        		openMenu(category, data, false);
        		return;
        	}
        }

        String selectTabName = intent.getStringExtra("select_menu");
        // The extra must be an exact MenuTab constant name, otherwise valueOf throws
        // IllegalArgumentException. Without the extra the current tab is kept, or DAILY when there
        // is none yet.
        MenuTab selectedTab = selectTabName != null ? MenuTab.valueOf(selectTabName) : currentCategory;
        if (selectedTab == null)  {
        	selectedTab = MenuTab.DAILY;
        }

	    // Here data is either null or a URI without path segments.
	    openMenu(selectedTab, data, false);
	}

	/**
	 * 현재 보고있는 화면의 콘텐츠를 리로드 요청.
	 *
	 * @see Refreshable#isRefreshable()
	 */
	@Override
    public boolean isRefreshable() {
    	boolean refreshable = false;
    	// Without a bound service the answer is false; otherwise it comes from the service's
    	// requestTitleData(false).
    	if (serviceBound) {
    		refreshable = lineService.requestTitleData(false);
    	}
    	
    	return refreshable;
    }

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onNewIntent(android.content.Intent)
	 * Activity가 런치될때 FLAG_ACTIVITY_SINGLE_TOP 설정되면 입력된 인텐트와 함께
	 * onNewIntent()로 들어온다.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// After this, getIntent returns the new intent, so the weekday extra read below and in
		// openMenu comes from it rather than from the launch intent.
		setIntent(intent);
		
		boolean push = intent.getBooleanExtra("push", false);
		boolean undefinedScheme = intent.getBooleanExtra("undefined_scheme", false);
		//push 알림메시지를 선택해서 들어오거나, 유효하지 않은 url scheme이 넘어온 경우는 홈화면으로 복귀한다.
		if(push || undefinedScheme) {
			// Pops the DAILY entry and everything above it, then pushes a fresh
			// DailyScheduleFragment, so the daily screen is rebuilt with the new weekday extra
			// even if it was already showing.
			fragmentManager.popBackStackImmediate(MenuTab.DAILY.name(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

			String weekdays = getIntent().getStringExtra("weekday");
	
			FragmentTransaction trans = fragmentManager.beginTransaction();
			// Only the pop-enter slot is set, so the slide plays when the user returns to this
			// entry, not when it is first shown.
			trans.setCustomAnimations(0, 0, R.anim.slide_in_left, 0);
			trans.replace(R.id.content_frame, DailyScheduleFragment.newInstance(weekdays))
				.addToBackStack(MenuTab.DAILY.name()).setBreadCrumbTitle(MenuTab.DAILY.name()).commit();
		}
		else {
			handleIntent(intent);
		}
	}

	/**
	 * Notice 설정
	 */
	private void setUpNoticeFilter(){
		ShowingOptionFilter filter = new ShowingOptionFilter();
		filter.add(NoticeType.page);
		filter.add(NoticeType.forceupdate);
		filter.add(NoticeType.update);
		filter.add(NoticeType.system);
		filter.add(NoticeType.maintenance);
		filter.add(NoticeType.banner);
		filter.add(NoticeType.undefined);
		//notice 설정
		NoticeClient.requestNotices(true, filter, new NoticeCallback());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshOnResume();
		
		//특정 MCC에서만 프로모션을 보여준다.
		String mcc = NetworkStatus.getInstance().getMcc();
		// Promotions are requested only when the network MCC reported by NetworkStatus equals
		// "520".
		if(TextUtils.equals("520", mcc)) {
			promoHelper.requestPromotionInfo();
		}		
	}

	/**
	 * Refreshes the title data when it has expired, else only the often-changing scores of the
	 * stored titles. The service is usually bound only after the first onResume, so that first
	 * call does nothing.
	 */
	private void refreshOnResume() {
		if (serviceBound && !lineService.refreshTitlesIfExpired(false)) {
			lineService.requestRealtimeTitles();
		}
	}

	/**
	 * LineWebtoonService는 onStart()에서 바인드하고 onStop()에서 해제한다.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		Intent intent = new Intent(this, LineWebtoonService.class);
		// BIND_AUTO_CREATE starts the service if needed. serviceBound becomes true only later, in
		// onServiceConnected, so code that runs right after this cannot use lineService yet.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (serviceBound) {
			// The service is released while the reference is still known to be valid, before the
			// flag drops.
			lineService.release();
			serviceBound = false;
		}
		// The bind made in onStart is undone even when the service never connected or has
		// disconnected.
		unbindService(serviceConnection);
	}
	
	public MenuTab getCurrentMenu() {
		MenuTab menu = null;
		// Returns null when the back stack is empty. Entry names must be MenuTab constant names,
		// or valueOf throws. Every addToBackStack here uses the tab's name, so after
		// openMenu(GENRE, ...) the top entry "GENRE" maps back to GENRE.
		int count = fragmentManager.getBackStackEntryCount();
		if (count != 0) {
			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(count - 1);
			String name = entry.getName();
			menu = MenuTab.valueOf(name);
		} 
		return menu;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean done = false;
		switch (item.getItemId()) {
		// The home button toggles the menu and records the "mnb.menu" click. Other items return
		// false, so they fall through to default handling.
		case android.R.id.home:
			//slidingmenu 토글시킨다.
			toggle();
			
			NClickStats.getInstance().send("mnb.menu");
			done = true;
			break;
		}

		return done;
	}
	
    private void setUpSlidingMenu() {
    	//SlidingMenu 모든것을 세팅
    	SlidingMenu sm = getSlidingMenu();
    	sm.setMode(0);
    	sm.setTouchModeAbove(2);
    	// Sets the menu layout that holds menu_frame; it must be in place before the menu fragment
    	// transaction below can find that container.
    	setBehindLayout(R.layout.menu_frame);
    	setSlidingEnabled(true);
    	sm.setShadowWidthRes(R.dimen.shadow_width);
    	sm.setShadowDrawable(R.drawable.shadow_sliding_menu);
    	sm.setBehindWidthRes(R.dimen.slidingmenu_layout_width); //슬라이딩 메뉴의  폭
    	sm.setFadeDegree(0.45f);
    	sm.setOnOpenedListener(new MenuOpenedListener(this));
    	
    	//동적으로 Fragment를 교체 한다.
    	this.menuFragment = new MainMenuFragment();
    	sm.setOnClosedListener(new MenuClosedListener(this));
    	// This transaction is not added to the back stack, so it never affects getCurrentMenu.
    	fragmentManager.beginTransaction().replace(R.id.menu_frame, menuFragment).commit();		
	}

    /**
     * 제일 상위 화면의 컨텐츠 Refresh 실행.
     */
    @Override
    public void onPositiveClick() {
    	// With no bound service the positive click does nothing.
    	if (serviceBound) {
    		lineService.refreshTitlesIfExpired(false);
    	}
    }

    @Override
    public void onNegativeClick() {
        //nothing to do
    }
    
    /**
     * 메뉴를 선택한다.
     * @param category MenuTab.DAILY/TOP_RATED/MY/CHALLENGE_LEAGUE/GENRE
     * @param data 선택한 화면의 하위 항목을 전달한다. null이면 최상위 항목을 보여준다.
     * @param refresh 이미 선택된 메뉴일 때 컨텐츠를 다시 읽을지 여부
     */
    public void openMenu(MenuTab category, Uri data, boolean refresh) {
    	// Reselecting the current tab never pushes a new entry. With refresh, the showing fragment
    	// reloads and the service refreshes expired titles. The fragment in content_frame must be
    	// a BaseFragment for the cast to hold.
    	if (category == this.currentCategory) {
    		BaseFragment curFragment = (BaseFragment)fragmentManager.findFragmentById(R.id.content_frame);
    		if (refresh) {
    			if (curFragment != null) {
    				curFragment.onReload();
    			}
    			if (serviceBound) {
    				lineService.refreshTitlesIfExpired(false);
    			}
    		}
    		return;
    	}
    	
    	if (category == MenuTab.DAILY) {
            String weekdays = getIntent().getStringExtra("weekday");

    		FragmentTransaction trans = fragmentManager.beginTransaction();
    		trans.setCustomAnimations(0, 0, R.anim.slide_in_left, 0);
    		// A URI takes priority; without one, the weekday extra of the current intent picks the
    		// day.
    		Fragment fragment = null != data ? DailyScheduleFragment.newInstance(data) : DailyScheduleFragment.newInstance(weekdays);
    		// The entry is named after the tab so getCurrentMenu can map it back.
    		trans.replace(R.id.content_frame, fragment).addToBackStack(MenuTab.DAILY.name()).
    		setBreadCrumbTitle(MenuTab.DAILY.name()).commit();
    		return;
    	}
    	
    	BaseFragment fragment = null;
    	switch (category) {
    	case CHALLENGE_LEAGUE:
    		fragment = ChallengeFragment.newInstance(data);
    		break;
    	case TOP_RATED:
    		fragment = new TopRatedFragment();
    		break;
    	case GENRE:
    		fragment = GenreFragment.newInstance(data);
    		break;
    	case MY:
    		fragment = MyWebtoonFragment.fromUri(data);
    		break;
    	// Any tab not listed, such as SETTING, yields no fragment, so no transaction is made and
    	// the screen stays as it is.
    	default:
    		break;
    	}
    	
		if (fragment != null) {
    		FragmentTransaction trans = fragmentManager.beginTransaction();
    		if(currentCategory != category) {
        		trans.setCustomAnimations(R.anim.fast_fade_in, R.anim.fast_fade_out, 
        				R.anim.fast_fade_in, R.anim.fast_fade_out);			    			
    		}
			// Fades play in all four directions, and the entry is named after the tab for
			// getCurrentMenu.
			trans.replace(R.id.content_frame, fragment).addToBackStack(category.name()).
			setBreadCrumbTitle(category.name()).commit();
		}
    }
    
    @Override
    protected void goUp() {
    	// Up navigation opens or closes the sliding menu instead of leaving the screen.
    	toggle();
    }

	/**
	 * 메뉴가 선택되면 메뉴 애니메이션이 끝난후에 전환을 하기위해 전환할 메뉴의 정보를 보관하고, 
	 * 현재는 메뉴를 클로즈 시킨다.
	 */
    public void scheduleMenuSwitch(final MenuTab tab) {
    	// The menu starts closing first, and the stored action runs only once MenuClosedListener
    	// sees the close finish.
    	closeMenu();
    	if (tab == MenuTab.SETTING) {
    		//설정화면전환
    		pendingAction = new Runnable() {
				@Override
				public void run() {
					PreferenceAccessActivity.openPreference(MainActivity.this, null);
				}
			};
		} else {
    		pendingAction = new Runnable() {
				@Override
				public void run() {
					// refresh is true, so picking the tab that is already shown reloads its
					// contents.
					openMenu(tab, null, true);
				}
			};
    	}
    }

    @Override
	public void onBackPressed() {
    	// A null result (empty back stack) also counts as not DAILY, so back then opens the daily
    	// tab instead of exiting.
    	MenuTab lastMenu = getCurrentMenu();
    	if (lastMenu != MenuTab.DAILY) {
    		//홈이 아닌 메뉴일때는 Back은 홈으로 이동한다.
    		if (fragmentManager.popBackStackImmediate(MenuTab.DAILY.name(), 0) == false) {
    			//pop 되지 않았다는 것은 DAILY Fragment가 back stack으로 들어오지 않았다는 상태
    			openMenu(MenuTab.DAILY, null, true);
    		}
    	} else {
    		//종료 처리
    		if(exitPending == false) {
				Toast.makeText(this, getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
				exitPending = true;
				// After 2000 ms exitHandler clears the flag, so exiting takes two presses within
				// two seconds.
				exitHandler.sendEmptyMessageDelayed(0, 2000);
    		}
    		else {
    			finish();
    		}
    	}
    }

	/**
	 * Handles only the delayed message from onBackPressed, which resets the exit flag.
	 */
	private final Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			exitPending = false;
		}
	};

	/**
	 * 에피소드 목록 화면.
	 */
	public void openEpisodeList(int titleNo, String titleName) {
		Intent intent = EpisodeListActivity.createIntent(this, titleNo, titleName);
		// If an episode list is already in the task, the activities above it are cleared instead
		// of another one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingMenuHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingMenuHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null)
			return v;
		// Falls back to the helper so views inside the menu layout, such as menu_frame, resolve;
		// the menu fragment transaction depends on this lookup.
		return slidingMenuHelper.findViewById(id);
	}

	@Override
	public void setContentView(int id) {
		// Each setContentView variant funnels into the one that also registers the view with the
		// helper.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
		    ViewGroup.LayoutParams.MATCH_PARENT,
		    ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		// The helper needs the above-content view to build the sliding menu around it.
		slidingMenuHelper.registerAboveContentView(v, params);
	}

	public void setBehindLayout(int id) {
		View v = getLayoutInflater().inflate(id, null);
		setBehindContentView(v);
	}

	public void setBehindContentView(View v) {
		attachBehindView(v, new ViewGroup.LayoutParams(
		    ViewGroup.LayoutParams.MATCH_PARENT,
		    ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void attachBehindView(View v, ViewGroup.LayoutParams params) {
		slidingMenuHelper.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenuHelper.getSlidingMenu();
	}
	
	/**
	 * 좌측 메뉴를 토글 시킨다.
	 */
    public void toggle() {
        slidingMenuHelper.toggle();
    }
    
    public void closeMenu() {
    	slidingMenuHelper.showContent();
    }

	public void setSlidingEnabled(boolean enabled) {
		slidingMenuHelper.setSlidingActionBarEnabled(enabled);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper gets the first chance at the key, and only unhandled events reach the
		// activity.
		boolean handled = slidingMenuHelper.onKeyUp(keyCode, event);
		if (handled)
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onContentLanguageChanged(ContentLanguage newLanguage) {
		super.onContentLanguageChanged(newLanguage);
		
		if(menuFragment != null) {
			// Menu labels are rebuilt for the new language.
			menuFragment.refreshMenu();
		}
		
		//만약 챌린지 리그가 언어에 대응하지 않을 경우 컨텐츠를 클리어해야 한다.
		if(getCurrentMenu() == MenuTab.CHALLENGE_LEAGUE && !AppPreferences.getInstance().getContentLanguage().isAvailable()) {
			// When the new language has no challenge content, the challenge entry is popped;
			// BackStackListener then adopts the tab beneath it.
			fragmentManager.popBackStack();
		}
	}
	
	/**
	 * Connection for LineWebtoonService to hold the reference of that.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // lineService is not cleared here; the flag alone stops any further use.
            serviceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the in-process LineWebtoonBinder.
            LineWebtoonBinder localBinder = (LineWebtoonBinder) service;
            lineService = localBinder.getService();
            // The flag is set after the reference, so any code that sees it true also finds
            // lineService assigned.
            serviceBound = true;
        }
    };
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pending promotion requests are cancelled so they do not report back to a destroyed
		// activity.
		promoHelper.cancelRequests();
	}

	static class BackStackListener implements FragmentManager.OnBackStackChangedListener {
		final MainActivity activity;

		BackStackListener(MainActivity mainActivity) {
			activity = mainActivity;
		}

		public void onBackStackChanged() {
			// Runs after every commit or pop. When the stack empties, currentCategory becomes null
			// and the title and menu selection keep their old values.
			activity.currentCategory = activity.getCurrentMenu();
			if(activity.currentCategory != null) {
				activity.setTitle(activity.getString(activity.currentCategory.getTitleResId()));
				if(activity.menuFragment != null) {
					activity.menuFragment.setSelectedMenu(activity.currentCategory);
				}
			}
		}
	}

	/**
	 * Runs when the sliding menu has opened. Nothing needs doing then: the menu fragment reloads its
	 * contents on resume, and a tab switch waits for the close (MenuClosedListener).
	 */
	static class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
		final MainActivity activity;

		MenuOpenedListener(MainActivity mainActivity) {
			activity = mainActivity;
		}

		public void onOpened() {
		}
	}

	/**
	 * Runs when the sliding menu has closed: the switch that scheduleMenuSwitch stored is run once.
	 */
	static class MenuClosedListener implements SlidingMenu.OnClosedListener {
		final MainActivity activity;

		MenuClosedListener(MainActivity mainActivity) {
			activity = mainActivity;
		}

		public void onClosed() {
			if (activity.pendingAction != null) {
				// Posted rather than run directly, so the switch happens after this callback
				// returns. It is cleared so a later close with no new choice does nothing.
				activity.handler.post(activity.pendingAction);
				activity.pendingAction = null;
			}
		}
	}
}
