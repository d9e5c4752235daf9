/*
 * Shows the pushes from DemoIntentService.sDataList over the lock screen, newest first, in a list
 * sized to fit up to three rows. The list is rebuilt in onCreate and again in each onResume, and
 * the process ends if no push is stored. A row tap or OK finishes this screen and opens the game
 * activity, and Close ends the process. A home-key watcher runs between onResume and onPause, and
 * a home press finishes the screen.
 */
package com.jalderio.mgame.myactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalderio.mgame.getui.DemoIntentService;
import com.jalderio.mgame.getui.HomeWatcherReceiver;
import com.jalderio.mgame.getui.PushData;
import com.jalderio.mgame.plugin.UnityPlugin;
import com.jalderio.mgame.util.Logger;
import com.jalderio.mgame.util.NotificationHelper;
import com.jalderio.mgame.util.Util;
import com.m37.dtszj.a37.UnityTestActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertActivity extends Activity implements View.OnClickListener,
		HomeWatcherReceiver.OnHomePressedListener {
	private TextView titleText;
	private Button okBtn;
	private ImageButton closeBtn;
	private ListView listView;
	private HomeWatcherReceiver mHomeWatcher;

	/**
	 * Content longer than this is cut and given "..."; for example, 60 characters show as the
	 * first 55 plus the ellipsis.
	 */
	final int maxMsgLength = 55;

	@Override
	@SuppressLint("ShowToast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		try {
			// These flags let the window show above the keyguard and dismiss a non-secure one;
			// onClick clears them again.
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

			// Layout and view ids are looked up by resource name through NotificationHelper.
			int id = NotificationHelper.GetLayoutIdByName("mine_alert_layout",
					this);
			setContentView(id);

			titleText = (TextView) findViewById(NotificationHelper
					.GetIdByName("alertTitle", this));
			titleText.setText(UnityPlugin.GetAppname(this));

			okBtn = (Button) findViewById(NotificationHelper.GetIdByName(
					"alert_ok_btn", this));
			okBtn.setOnClickListener(this);
			// 255 is full opacity for the button backgrounds.
			okBtn.getBackground().setAlpha(255);

			closeBtn = (ImageButton) findViewById(NotificationHelper
					.GetIdByName("alert_close_btn", this));
			closeBtn.setOnClickListener(this);
			closeBtn.getBackground().setAlpha(255);

			listView = (ListView) findViewById(NotificationHelper.GetIdByName(
					"lv", this));
			F_RefreshList();
		} catch (Exception ex) {
			// Any exception while building the screen ends the whole process.
			Logger.d("弹窗失败，关掉窗口");
			System.exit(0);
		}
	}

	/**
	 * Binds a fresh snapshot of the shared list, mapping the title, msg and time keys onto the
	 * row's three text views, then resizes the list. On first show it runs twice, from onCreate
	 * and from onResume.
	 */
	void F_RefreshList() {
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				NotificationHelper.GetLayoutIdByName("mine_mgame_vlist", this),
				new String[] { "title", "msg", "time" }, new int[] {
						NotificationHelper.GetIdByName("title_txt", this),
						NotificationHelper.GetIdByName("info_txt", this),
						NotificationHelper.GetIdByName("time_txt", this) });

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		F_ReLiseViewSetHeight();
		// A row tap opens the game activity, but unlike the OK button it leaves the shared list as
		// it is.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				finish();
				Intent intent = new Intent(AlertActivity.this,
						UnityTestActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		// With no stored push there is nothing to show, so the process is ended.
		if (DemoIntentService.sDataList.size() == 0) {
			System.exit(0);
		}
	}

	// 高度自适应的
	void F_ReLiseViewSetHeight() {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		/**
		 * 最多按3条通知计算高度
		 */
		int limilen = listAdapter.getCount();
		if (limilen > 3)
			limilen = 3;
		int totalHeight = 0;
		for (int i = 0; i < limilen; ++i) {
			// Each row is inflated anew and measured unconstrained. A zero MeasureSpec also means
			// size 0 with mode UNSPECIFIED, so both measure calls ask the same thing.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			listItem.measure(0, 0);
			int height = listItem.getMeasuredHeight();
			totalHeight += height;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = Util.dip2px(this, 10.0F) + totalHeight;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	@SuppressLint("SimpleDateFormat")
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (DemoIntentService.sDataList != null) {
			// The size is read once, so a push appended during the loop waits for the next
			// refresh.
			int len = DemoIntentService.sDataList.size();
			for (int i = len - 1; i >= 0; i--) {
				PushData pushdata = DemoIntentService.sDataList.get(i);
				Map<String, Object> map = new HashMap<String, Object>();

				String msg = pushdata.msg;
				if (msg.length() > maxMsgLength) {
					msg = msg.substring(0, maxMsgLength) + "...";
				}
				map.put("msg", msg);
				map.put("title", pushdata.title);
				Date d1 = new Date(pushdata.tick);
				// Uses 24-hour hours and minutes in the device time zone; the date is not shown.
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				String time = format.format(d1);
				map.put("time", time);
				list.add(map);
			}
		}
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new watcher is made on each resume and stopped in onPause, so home presses act only
		// while this screen is in front.
		mHomeWatcher = new HomeWatcherReceiver(this);
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
		F_RefreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();
	}

	@Override
	public void onClick(View v) {
		DemoIntentService.sDataList.clear();
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Close ends the whole process, while OK finishes this screen and opens the game activity
		// with the same flags as a row tap.
		if (v == closeBtn) {
			System.exit(0);
		} else if (v == okBtn) {
			finish();
			Intent intent = new Intent(AlertActivity.this,
					UnityTestActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skips the Activity's default key handling and reports each key as not consumed.
		return false;
	}

	@Override
	public void onHomePressed() {
		// Both home press and long press finish the screen and keep the shared list.
		finish();
	}

	@Override
	public void onHomeLongPressed() {
		finish();
	}
}
