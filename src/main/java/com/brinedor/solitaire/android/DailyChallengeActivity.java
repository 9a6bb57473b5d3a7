/*
 * Shows a month calendar of daily challenges and the details of one chosen day, and returns the
 * user's choice to the screen that opened it. The inner CalendarAdapter holds the shown year and
 * month and the selected date. Tapping a day cell changes that date and calls updateInfo to
 * refresh the score, medal and grade panel. The grade comes back asynchronously and is stored in
 * defeatRate. Play and quit end the activity with result codes 11, 12 or 13; code 12 carries the
 * chosen date and difficulty. Both rank screens are started with request code 3, and a 12 returned
 * from them reopens the difficulty dialog.
 */
package com.brinedor.solitaire.android;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.solitaire.android.dialogs.ChallengeHelpDialog;
import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;
import com.brinedor.solitaire.android.dialogs.NewChallengeGameDialog;
import com.brinedor.solitaire.android.views.AchievementProgress;
import com.brinedor.solitaire.datastore.ChallengeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AdManager;
import unnamed.AppSettings;
import unnamed.ChallengeResult;
import unnamed.LaunchLogger;

public class DailyChallengeActivity extends BaseActivity implements
		View.OnClickListener, AchievementProgress.AchievementClickListener {

	private CalendarAdapter calendarAdapter = null;

	private ChallengeManager challengeManager = null;

	ImageButton lastMonthBtn = null, nextMonthBtn = null;
	TextView monthText = null;

	TextView  infoDateText = null,
			infoScoreText = null, infoHistoryText = null;

	TextView challengeGradeText = null;

	Button playBtn = null;

	AchievementProgress achievementProgress = null;

	TextView dailyChallengeAchievementText = null;

	/**
	 * Grade percentage of the selected day; -1 means not yet known, which shows as "--%" and is
	 * passed as-is to the rank screen.
	 */
	private int defeatRate = -1;

	/**
	 * Date parsed from the "taskDate" extra; when it is null the calendar opens on the current
	 * month and today is selected.
	 */
	private Date taskDate = null;

	// Opened from a daily game: the calendar may then quit it (11) or replay it (13).
	private boolean canQuit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LaunchLogger.log("daily challenge activity onCreate start");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_challenge);

		AdManager.getInstance(this).showDailyThemeAd();

		// A missing extra counts as true, so the quit button shows and Play can replay.
		canQuit = getIntent().getBooleanExtra("canQuit", true);

		challengeManager = ChallengeManager
				.getInstance(getApplicationContext());

		lastMonthBtn = (ImageButton) findViewById(R.id.calendar_btn_last_month);
		nextMonthBtn = (ImageButton) findViewById(R.id.calendar_btn_next_month);
		monthText = (TextView) findViewById(R.id.calendar_text_month);

		infoDateText = (TextView) findViewById(R.id.textview_challenge_task_date);
		infoScoreText = (TextView) findViewById(R.id.textview_challenge_top_score);
		infoHistoryText = (TextView) findViewById(R.id.textview_challenge_history_count);

		challengeGradeText = (TextView) findViewById(R.id.textview_challenge_grade);

		playBtn = (Button) findViewById(R.id.btn_play);

		achievementProgress = (AchievementProgress) findViewById(R.id.achievement_progress_bar);

		dailyChallengeAchievementText = (TextView) findViewById(R.id.challenge_achievement);
		
		achievementProgress.setAchievementClickListener(this);

		// Swaps the pressed and animated backgrounds by hand. It returns false so the touch still
		// reaches the click listener set below.
		playBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Drawable drawable = null;

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					ClickSoundUtil.getInstance().playSound(0);

					playBtn.setBackgroundResource(R.drawable.button_00000);

					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					playBtn.setBackgroundResource(R.drawable.btn_animation);
					drawable = playBtn.getBackground();
					if (drawable instanceof AnimationDrawable) {
						((AnimationDrawable) drawable).start();
					}
					break;

				default:
					break;
				}

				return false;
			}
		});

		lastMonthBtn.setOnClickListener(this);
		nextMonthBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		View quitBtn = findViewById(R.id.btn_quit_challenge);
		// Hidden rather than disabled when this screen was not opened from a running daily game.
		quitBtn.setVisibility(canQuit ? View.VISIBLE : View.GONE);
		quitBtn.setOnClickListener(this);

		ClickSoundUtil.bindClickSound(lastMonthBtn);
		ClickSoundUtil.bindClickSound(nextMonthBtn);

		Calendar cal = Calendar.getInstance();

		taskDate = ChallengeManager
				.parseDate(getIntent().getStringExtra("taskDate"));
		if (taskDate != null)
			cal.setTime(taskDate);

		GridView gridView = (GridView) findViewById(R.id.calendar_view);
		calendarAdapter = new CalendarAdapter();
		// Calendar.MONTH is zero-based, while the adapter works with months 1 to 12, hence the +1.
		calendarAdapter.setDate(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1);
		calendarAdapter.setCurSelDate(cal.getTime());

		gridView.setAdapter(calendarAdapter);

		monthText.setText(calendarAdapter.getMonthStr());
		lastMonthBtn.setEnabled(calendarAdapter.isLastEnable());
		nextMonthBtn.setEnabled(calendarAdapter.isNextEnable());

		// The progress bar is filled only here, so it reflects the month shown at start and is not
		// redrawn when paging months.
		updateAchievementProgress();
		updateInfo(calendarAdapter.getCurSelDate());

		LaunchLogger.log("daily challenge activity onCreate end");
	}

	public void onBack(View view) {
		ClickSoundUtil.getInstance().playSound(0);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.activity_zoomout);
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			AdManager.getInstance(this).reloadBanners();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View arg0) {
		// Repeated-click guard shared by every handler on this screen.
		if (AppSettings.isRepeatedClick()) {
			return;
		}

		switch (arg0.getId()) {
		case R.id.calendar_btn_last_month:
			// Paging changes only the shown month; the selected date and the info panel stay on
			// the previously chosen day.
			calendarAdapter.last();
			lastMonthBtn.setEnabled(calendarAdapter.isLastEnable());
			nextMonthBtn.setEnabled(calendarAdapter.isNextEnable());
			monthText.setText(calendarAdapter.getMonthStr());
			break;
		case R.id.calendar_btn_next_month:
			calendarAdapter.next();
			lastMonthBtn.setEnabled(calendarAdapter.isLastEnable());
			nextMonthBtn.setEnabled(calendarAdapter.isNextEnable());
			monthText.setText(calendarAdapter.getMonthStr());
			break;

		case R.id.btn_play:
			// The day of the daily game in play is replayed; another day asks for a new game.
			if (canQuit && ChallengeManager.isSameDay(taskDate, calendarAdapter.getCurSelDate())) {
				setResult(13);
				finish();
			} else {
				chooseDifficulty();
			}
			break;
		case R.id.btn_quit_challenge:
			setResult(11);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog reports a button index; index 1 sends isThree as true, and any other index sends
	 * false. The selected calendar day, not taskDate, is sent back as the date to play.
	 */
	private void chooseDifficulty() {
			NewChallengeGameDialog dialog = new NewChallengeGameDialog(
					DailyChallengeActivity.this, new DlgBtnClickListener() {
						@Override
						public void onClick(int btnIndex) {
							Intent intent = new Intent();
							intent.putExtra(
									"taskDate",
									ChallengeManager
											.formatDate(calendarAdapter
													.getCurSelDate()));
							intent.putExtra("isThree", btnIndex == 1);
							setResult(12, intent);
							finish();
						}

					});
			dialog.show();
	}

	private void updateAchievementProgress() {
		// max is the number of days in the shown month,
		// progress is the number of medals won
		int year = calendarAdapter.getYear();
		int month = calendarAdapter.getMonth();
		// daysInMonth is given the 1-based month, matching the adapter's getMonth().
		achievementProgress.setMax(ChallengeManager.daysInMonth(year, month));
		
    	int medal = challengeManager.getMedalStats().medal;
    	achievementProgress.setProgress(medal);
        infoHistoryText.setText(getString(R.string.history_count, medal));
	}

	/**
	 * Clears the grade to "--%" first, so a previous day's percentage is never shown against the
	 * newly selected day while the fetch is pending.
	 */
	private void updateInfo(Date taskDate) {
		defeatRate = -1;
		showChallengeGrade(defeatRate);

		challengeManager.fetchDefeatCount(taskDate,
				new ChallengeManager.DefeatResultCallback() {
					@Override
					public void onResult(Date date, final int percentage) {
						// Drops the answer when the user has picked another day before it arrived;
						// otherwise a late reply would overwrite the newer day's grade.
						if (ChallengeManager.isSameDay(date,
								calendarAdapter.getCurSelDate())) {
							// The views are touched only on the UI thread, whichever thread
							// delivers the callback.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									defeatRate = percentage;
									showChallengeGrade(defeatRate);
								}
							});
						}
					}
				});

		// get the challenge information of the taskDate
		// e.g. date, score
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		infoDateText.setText(sdf.format(taskDate));

		List<ChallengeResult> top1Scores = challengeManager.getRecordsOn(taskDate);
		
		int score = 0; // default
		// The first record is taken as the top score; a null or empty list shows 0.
		if (top1Scores != null && !top1Scores.isEmpty()) {
			score = top1Scores.get(0).getScore();
		}
		
		infoScoreText.setText(getString(R.string.win_score, score));

		ChallengeManager.AchievementKind kind = challengeManager.getAchievementKind(taskDate);

		playBtn.setText(R.string.play);

		if (kind == ChallengeManager.AchievementKind.ak_not_complete) {
			dailyChallengeAchievementText
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_challenge_achievement_no, 0, 0);
			dailyChallengeAchievementText
					.setText(R.string.challenge_achievement_no);
		} else {
			dailyChallengeAchievementText
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_challenge_achievement_1, 0, 0);
			dailyChallengeAchievementText
					.setText(R.string.challenge_achievement_get);
		}

		// Restarts the button animation. The background may be a container drawable whose current
		// layer is the animation, so both cases are checked.
		Drawable drawble = playBtn.getBackground();
		if (drawble instanceof AnimationDrawable) {
			((AnimationDrawable) drawble).start();
		} else {
			if (drawble.getCurrent() instanceof AnimationDrawable) {
				((AnimationDrawable) drawble.getCurrent()).start();
			}
		}
	}

	/**
	 * Formats the grade text with the number and '%' enlarged and coloured by band: below 0 uses
	 * rate_color4, 0 to 30 rate_color1, 31 to 60 rate_color2, and above 60 rate_color3.
	 */
	private void showChallengeGrade(int defeatRate) {
		String grade = "--%";
		if (defeatRate >= 0)
			grade = defeatRate + "%";

		grade = getString(R.string.challenge_grade, grade);

		// Relies on the first '%' in the formatted string being the one after the number, so the
		// template must not contain an earlier '%'.
		int first = grade.indexOf('%');

		// s backs up over the digits: three for 100, two for 10 to 99, one for 0 to 9, and two for
		// "--". For example, with 45 and a string like "Beat 45% of players", first is 7 and s is
		// 5. The spans are then 14sp on [0,5), 20sp coloured on [5,8), and 14sp on the rest.
		int s = first - 1;
		if (defeatRate == 100) {
			s = first - 3;
		} else if (defeatRate > 9) {
			s = first - 2;
		} else if (defeatRate < 0) {
			s = first - 2;
		}

		Spannable spannable = new SpannableStringBuilder(grade);
		spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, s,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(20, true), s, first + 1,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		if (defeatRate < 0) {
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.rate_color4)), s, first + 1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} else if (defeatRate <= 30) {
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.rate_color1)), s, first + 1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} else if (defeatRate <= 60) {
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.rate_color2)), s, first + 1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.rate_color3)), s, first + 1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}

		spannable.setSpan(new AbsoluteSizeSpan(14, true), first + 1,
				grade.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		challengeGradeText.setText(spannable);

	}

	public void onHelp(View view) {
		if (AppSettings.isRepeatedClick()) {
			return;
		}

		ClickSoundUtil.getInstance().playSound(0);

		ChallengeHelpDialog helpDialog = new ChallengeHelpDialog(this);
		helpDialog.setCancelable(false);
		helpDialog.show();
	}

	/**
	 * Opens the rank list for the selected day. defeatRate may still be -1 if the fetch has not
	 * returned.
	 */
	public void onGotoRank(View view) {
		if (AppSettings.isRepeatedClick()) {
			return;
		}

		Date _taskDate = calendarAdapter.getCurSelDate();
		Intent intent = new Intent(DailyChallengeActivity.this,
				RankActivity.class);

		intent.putExtra("rankDate", ChallengeManager.formatDate(_taskDate));

		intent.putExtra("DefeatRate", defeatRate);

		startActivityForResult(intent, 3);

		overridePendingTransition(R.anim.activity_zoomin, 0);

		EventLogUtil.logEvent("Daily--查看排行榜", "位置", "挑战日历中");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 is also used by the medal rank screen, so a 12 from either one opens the
		// difficulty dialog here.
		if (requestCode == 3 && resultCode == 12) {
			chooseDifficulty();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Called from the achievement progress bar with the kind that was tapped.
	 */
	@Override
	public void onClick(int achievementKind) {
		Intent intent = new Intent(DailyChallengeActivity.this,
				MedalRankActivity.class);

		intent.putExtra("achievementKind", achievementKind);

		startActivityForResult(intent,3);

		overridePendingTransition(R.anim.activity_zoomin, 0);
		
		EventLogUtil.logEvent("Daily--查看奖杯排行榜");
	}

	/**
	 * Lays out one month as a Monday-first grid of 35 or 42 cells. Positions before the first day
	 * and after the last day are blank padding.
	 */
	class CalendarAdapter extends BaseAdapter {

		/**
		 * Shared scratch calendar: setDate, last, next, getMonthStr and getItem each overwrite its
		 * fields before reading, so callers must not rely on its state between calls.
		 */
		private Calendar calendar = Calendar.getInstance();

		private int firstDayOfMonthPosition = 0; // Monday as 0.

		private int lastDayOfMonthPosition = 30;

		private int year = 1900;

		private int month = 0x01;

		private Date curSelDate = new Date();

		public void setDate(int year, int month) {
			this.year = year;
			this.month = month;
			calendar.set(year, month - 1, 1);
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so adding 5 modulo 7 maps Monday (2)
			// to 0 and Sunday (1) to 6. For example, a 31-day month starting on Sunday gives first
			// 6 and last 36, which needs 42 cells.
			firstDayOfMonthPosition = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday
																					// as
																					// 0.
			lastDayOfMonthPosition = firstDayOfMonthPosition
					+ ChallengeManager.daysInMonth(year, month) - 1;
			notifyDataSetChanged();
		}

		public boolean isLastEnable() {
			// False once the shown month is at or before the fixed year and month cutoff in this
			// expression, which stops paging further back.
			return !(year <= 2016 ? (year == 2016 ? month <= 7 : true) : false);
		}

		public void last() {
			// Starts from day 1 so that stepping a month never overflows from a long month into a
			// short one.
			calendar.set(year, month - 1, 1);
			calendar.add(Calendar.MONTH, -1);
			setDate(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1);
		}

		/**
		 * Paging forward stops at the current month, so later months are not reached by the
		 * arrows.
		 */
		public boolean isNextEnable() {
			return !(isCurMonth(year, month));
		}

		public void next() {
			calendar.set(year, month - 1, 1);
			calendar.add(Calendar.MONTH, 1);

			setDate(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1);
		}

		public String getMonthStr() {
			calendar.set(year, month - 1, 1);
			// Full month name in the device's default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
			return sdf.format(calendar.getTime());
		}

		@Override
		public int getCount() {
			// Five rows of seven days suffice unless the last day falls at position 35 or later.
			if (lastDayOfMonthPosition >= 35)
				return 42;
			else
				return 35;
		}

		@Override
		public Object getItem(int position) {
			if (position < firstDayOfMonthPosition
					|| position > lastDayOfMonthPosition) {
				return null;
			}

			calendar.set(year, month - 1, position - firstDayOfMonthPosition
					+ 1);

			return calendar.getTime();
		}

		/**
		 * Day of month for a cell, or 0 for padding.
		 */
		private int getDay(int position) {
			if (position < firstDayOfMonthPosition
					|| position > lastDayOfMonthPosition) {
				return 0;
			}
			return position - firstDayOfMonthPosition + 1;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			public View cellView = null;
			public ImageView backgroundView = null;
			public TextView dayTextView = null;
			public ImageView imageView = null;
		}

		private boolean isToday(Date date) {
			return ChallengeManager.isSameDay(date, new Date());
		}

		private boolean isAfterToday(Date date) {
			return date.compareTo(new Date()) > 0;
		}

		private boolean isCurMonth(int year, int month) {
			Calendar calendar = Calendar.getInstance();
			return (year == calendar.get(Calendar.YEAR) && (month - 1) == calendar
					.get(Calendar.MONTH));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Cells are recycled, so each branch below resets the visibility, text and listener;
			// otherwise state from a previous cell would leak into this one.
			if (convertView == null) {
				convertView = LayoutInflater.from(DailyChallengeActivity.this)
						.inflate(R.layout.calendar_cell_view, null);
				holder = new ViewHolder();
				holder.cellView = convertView.findViewById(R.id.calendar_cell);
				holder.backgroundView = (ImageView) convertView
						.findViewById(R.id.calendar_cell_bg);
				holder.dayTextView = (TextView) convertView
						.findViewById(R.id.calendar_cell_day_text);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.calendar_cell_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// cell can be empty, enabled, disabled or today
			Date date = (Date) getItem(position);
			if (date == null) {
				holder.dayTextView.setText("");
				holder.dayTextView.setVisibility(View.GONE);

				holder.imageView.setVisibility(View.INVISIBLE);

				holder.cellView.setOnClickListener(null);

				holder.backgroundView.setVisibility(View.INVISIBLE);
			} else {
				holder.dayTextView.setVisibility(View.VISIBLE);

				holder.dayTextView.setTextColor(0xFF819358);
				holder.dayTextView.setText("" + getDay(position));

				holder.imageView.setVisibility(View.INVISIBLE);

				holder.cellView.setOnClickListener(new DayClickListener(date));
				
				holder.backgroundView.setVisibility(View.VISIBLE);
				holder.backgroundView.setImageResource(R.drawable.image_bg1);

				// Today only changes the text colour. Future days lose their click listener and
				// background, so they cannot be selected.
				if (isToday(date)) {
					holder.dayTextView.setTextColor(0xFFFFFFFF);

				} else if (isAfterToday(date)) {
					holder.cellView.setOnClickListener(null);
					holder.backgroundView.setVisibility(View.INVISIBLE);
				}

				// Applied after the today and future checks, so the selection highlight wins over
				// both.
				if (ChallengeManager.isSameDay(date, curSelDate)) {
					holder.backgroundView.setImageResource(R.drawable.image_bg2);
					holder.dayTextView.setTextColor(0xFFFFFFFF);
				}

				// show the achievement icon of the date, if any
				ChallengeManager.AchievementKind kind = challengeManager
						.getAchievementKind(date);

				// When a medal exists, the icon replaces the day number. Kinds not matched below
				// fall back to the first icon.
				if (kind == ChallengeManager.AchievementKind.ak_not_complete) {
					holder.imageView.setVisibility(View.INVISIBLE);
				} else {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.dayTextView.setVisibility(View.GONE);
					
					if (kind == ChallengeManager.AchievementKind.ak_complete_same_day) {
                        holder.imageView.setImageResource(R.drawable.icon_calendar_achieve1);
                    } else if (kind == ChallengeManager.AchievementKind.ak_get_double_medal){
                        holder.imageView.setImageResource(R.drawable.icon_calendar_achieve3);
                    } else if (kind == ChallengeManager.AchievementKind.ak_get_diamond){
                        holder.imageView.setImageResource(R.drawable.icon_calendar_achieve4);
                    } else if (kind == ChallengeManager.AchievementKind.ak_get_crown){
                        holder.imageView.setImageResource(R.drawable.icon_calendar_achieve5);
                    } else if (kind == ChallengeManager.AchievementKind.ak_get_cup){
                        holder.imageView.setImageResource(R.drawable.icon_calendar_achieve6);
                    } else {
						holder.imageView
								.setImageResource(R.drawable.icon_calendar_achieve1);
					}
				}

			}
			return convertView;
		}

		class DayClickListener implements View.OnClickListener {
			private Date date = null;

			public DayClickListener(Date date) {
				this.date = date;
			}

			@Override
			public void onClick(View arg0) {
				if (AppSettings.isRepeatedClick()) {
					return;
				}
				ClickSoundUtil.getInstance().playSound(5);

				// Only the grid selection changes; taskDate keeps the day the screen was opened
				// for, which is what the Play button compares against.
				curSelDate = date;
				notifyDataSetChanged();

				updateInfo(date);
			}
		}

		public Date getCurSelDate() {
			return curSelDate;
		}

		public void setCurSelDate(Date curSelDate) {
			this.curSelDate = curSelDate;
		}

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}
	}
}
