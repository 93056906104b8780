/*
 * Robolectric tests for the bookmark and history screen. Each test seeds records through
 * BookNoteAndHisManager or LoverUrlDBHelper and opens SttmBookHisActivity with a "currentState"
 * extra: 0 for the bookmarks page, 1 for history. It then drives clicks, add dialogs and
 * long-press menus, and checks both the list adapters and the stored records. The main looper is
 * idled after each action so posted work has run before the asserts. The last test checks
 * DateLabelHelper on its own against a fixed "now".
 */
package com.cynorel.navigaion.bookmarks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmApplication;
import com.cynorel.navigaion.activity.SttmBookHisActivity;
import com.cynorel.navigaion.activity.SttmEditBookNoteActivity;
import com.cynorel.navigaion.activity.SttmEditNavigationActivity;
import com.cynorel.navigaion.activity.SttmWebSiteWebActivity;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.model.BookNoteAndHisManager;
import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.util.DateLabelHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SttmBookHisActivityTest {
	/**
	 * Milliseconds in one day (24 × 60 × 60 × 1000). It is a long, so in daysAgo(40) the product
	 * 40 × 86400000 = 3456000000 does not overflow int.
	 */
	static final long DAY = 86400000L;
	Context app;
	BookNoteAndHisManager notes;

	@Before
	public void reset() {
		// Both fields are static and so outlive a single test; resetting them keeps a test from
		// seeing the database handle or web-pause flag left by the one before.
		LoverUrlDBHelper.database = null;
		SttmWebSiteWebActivity.pausedFromWeb = false;
		app = RuntimeEnvironment.getApplication();
		notes = new BookNoteAndHisManager(app);
	}

	/**
	 * Runs every task queued on the paused main looper; without it adapter refreshes and dialogs
	 * posted by a click would not have happened yet.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a stored entry: host carries the shown name, path the URL, urlType the kind (1 for
	 * bookmarks, 2 for history in these tests) and createTime the yyyy-MM-dd day that history
	 * grouping reads.
	 */
	static Options row(String name, String url, int type, String day) {
		Options o = new Options();
		o.setHost(name);
		o.setPath(url);
		o.setUrlType(type);
		o.setSort(100);
		o.setCreateTime(day);
		o.setIsSearch("false");
		return o;
	}

	static String daysAgo(int n) {
		// Uses the wall clock and the default time zone, so daysAgo(1) is the calendar day before
		// the one the test runs on.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - n * DAY));
	}

	/**
	 * setup() runs create, start and resume; the following idle lets the page load its lists
	 * before the caller reads them.
	 */
	SttmBookHisActivity open(int state, boolean select) {
		Intent intent = new Intent(app, SttmBookHisActivity.class).putExtra("currentState", state);
		if (select) intent.putExtra("is_select", true);
		SttmBookHisActivity a = Robolectric.buildActivity(SttmBookHisActivity.class, intent).setup().get();
		idle();
		return a;
	}

	/**
	 * On the bookmarks page the editordelete_setting button opens the add dialog; this fills its
	 * name and URL fields and presses OK, and the caller reads any toast afterwards.
	 */
	static AlertDialog addDialog(Activity a, String name, String url) {
		a.findViewById(R.id.editordelete_setting).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.etname)).setText(name);
		((TextView) d.findViewById(R.id.eturl)).setText(url);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return d;
	}

	@Test
	public void opensOnAskedPageAndListsBookmarksWithTheirMenu() {
		// "New" is dated today and inserted last, and it is the entry expected at position 0
		// below.
		notes.insertRecord(row("Old", "http://old.example.com", 1, daysAgo(3)));
		notes.insertRecord(row("New", "http://new.example.com", 1, daysAgo(0)));
		SttmBookHisActivity a = open(0, false);
		ListView list = a.findViewById(R.id.lvShow);
		assertEquals(2, list.getAdapter().getCount());

		// The click opens the web activity and passes the URL in the "url_name" extra.
		list.performItemClick(null, 0, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(SttmWebSiteWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://new.example.com", web.getStringExtra("url_name"));

		// Long press, then "delete": one bookmark goes; then "delete all".
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		// The long-press menu is a grid: item 1 deletes the pressed bookmark and item 2 deletes
		// all of them. The second press at item 2 reuses this grid reference.
		AdapterView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bookNote_gridview);
		grid.performItemClick(null, 1, 0);
		List left = notes.getNoteRecords();
		assertEquals(1, left.size());
		assertEquals("http://new.example.com", ((Options) left.get(0)).getPath());
		assertEquals(1, list.getAdapter().getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		grid.performItemClick(null, 2, 0);
		assertEquals(0, notes.getNoteRecords().size());
		assertEquals(0, list.getAdapter().getCount());

		// The page tabs switch pages: on the history page the same button offers clear-all.
		a.findViewById(R.id.main_btn2).performClick();
		idle();
		a.findViewById(R.id.editordelete_setting).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.history_gridview));
	}

	@Test
	public void addBookmarkDialogRefusesEmptyAndDoesNotDouble() {
		SttmBookHisActivity a = open(0, false);
		// An empty name is refused with name_not_null before the URL is looked at.
		addDialog(a, "", "http://x.example.com");
		assertEquals(a.getString(R.string.name_not_null), ShadowToast.getTextOfLatestToast());
		// A bare scheme with nothing after it counts as an empty address (web_not_null).
		addDialog(a, "Portal", "http://");
		assertEquals(a.getString(R.string.web_not_null), ShadowToast.getTextOfLatestToast());
		addDialog(a, "Portal", "portal.example.com");
		addDialog(a, "Portal", "http://portal.example.com");
		assertEquals(a.getString(R.string.have_added), ShadowToast.getTextOfLatestToast());
		List marks = notes.getNoteRecords();
		assertEquals(1, marks.size());
		assertEquals("http://portal.example.com", ((Options) marks.get(0)).getPath());
		assertEquals(1, ((ListView) a.findViewById(R.id.lvShow)).getAdapter().getCount());
	}

	@Test
	public void longAddressWithoutListedEndingIsRefusedAtOnce() {
		SttmBookHisActivity a = open(0, false);
		long start = System.currentTimeMillis();
		// The host has no listed ending such as .com, so it is refused with website_error. The
		// time bound checks that the check finishes within three seconds on this long string.
		addDialog(a, "Long", "http://wwwexampleportalnewsabcdefghijklmn");
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertEquals(a.getString(R.string.website_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, notes.getNoteRecords().size());
	}

	@Test
	public void currentWebPageIsOfferedAndEditBookNoteAddsToBookmarks() {
		// The current page's URL is taken as it is, even one the typed-URL pattern would refuse.
		WebView page = new WebView(app);
		// The registered page is offered in an add dialog that appears on its own after the screen
		// opens; idleFor(300 ms) runs that delayed task.
		page.loadUrl("http://portal.example/news/today.html");
		SttmApplication.getInstance().getConfig().registerWebView(10, page);

		SttmBookHisActivity a = open(0, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("http://portal.example/news/today.html", ((TextView) d.findViewById(R.id.eturl)).getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, notes.getNoteRecords().size());
		// A typed URL is still checked.
		addDialog(a, "Other", "http://portal.example/other.html");
		assertEquals(a.getString(R.string.website_error), ShadowToast.getTextOfLatestToast());
		assertEquals(1, notes.getNoteRecords().size());

		// Saving in the note editor finishes it and adds a bookmark, which is listed first;
		// history (getAllNotes) stays empty.
		ActivityController<SttmEditBookNoteActivity> edit = Robolectric.buildActivity(SttmEditBookNoteActivity.class).setup();
		Activity e = edit.get();
		((TextView) e.findViewById(R.id.edit_name)).setText("Other");
		((TextView) e.findViewById(R.id.edit_url)).setText("http://other.example.com");
		e.findViewById(R.id.sure).performClick();
		assertTrue(e.isFinishing());
		List marks = notes.getNoteRecords();
		assertEquals(2, marks.size());
		assertEquals("http://other.example.com", ((Options) marks.get(0)).getPath());
		assertEquals(0, notes.getAllNotes().size());
	}

	@Test
	public void historyIsGroupedByDayAndItsMenusWork() {
		// Five entries over four days give four groups: today 1, yesterday 2, the day before 1,
		// earlier (40 days) 1.
		LoverUrlDBHelper.insertNoteHistory(row("Today", "http://t.example.com", 2, daysAgo(0)));
		LoverUrlDBHelper.insertNoteHistory(row("Yesterday", "http://y.example.com", 2, daysAgo(1)));
		LoverUrlDBHelper.insertNoteHistory(row("Yesterday2", "http://y2.example.com", 2, daysAgo(1)));
		LoverUrlDBHelper.insertNoteHistory(row("Before", "http://b.example.com", 2, daysAgo(2)));
		LoverUrlDBHelper.insertNoteHistory(row("Earlier", "http://e.example.com", 2, daysAgo(40)));
		SttmBookHisActivity a = open(1, false);
		ExpandableListView list = a.findViewById(R.id.ls);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(4, groups.getGroupCount());
		assertEquals(a.getString(R.string.yesterday), groups.getGroup(1));
		assertEquals(1, groups.getChildrenCount(0));
		assertEquals(2, groups.getChildrenCount(1));
		assertEquals(1, groups.getChildrenCount(2));
		assertEquals(1, groups.getChildrenCount(3));

		// Group 0 is expanded: flat position 1 is its child.
		list.performItemClick(null, 1, 0);
		assertEquals("http://t.example.com", shadowOf(a).getNextStartedActivity().getStringExtra("url_name"));

		// Long press a yesterday entry: bookmark it (once), then delete it, then delete its group.
		View child = groups.getChildView(1, 0, false, null, list);
		// Flat 3 is yesterday's first child (0 header, 1 today's child, 2 yesterday's header), so
		// group 1 is expanded as well.
		list.getOnItemLongClickListener().onItemLongClick(list, child, 3, 0);
		AdapterView menu = ShadowDialog.getLatestDialog().findViewById(R.id.history_gridview);
		// Menu item 0 adds the entry to bookmarks; the second time it meets the stored copy and
		// shows have_added, leaving one bookmark.
		menu.performItemClick(null, 0, 0);
		assertEquals(a.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		list.getOnItemLongClickListener().onItemLongClick(list, child, 3, 0);
		menu.performItemClick(null, 0, 0);
		assertEquals(a.getString(R.string.have_added), ShadowToast.getTextOfLatestToast());
		assertEquals(1, notes.getNoteRecords().size());
		list.getOnItemLongClickListener().onItemLongClick(list, child, 3, 0);
		// Item 2 deletes the one entry (yesterday 2 → 1, history 5 → 4). Item 3 then deletes the
		// rest of its day (4 → 3), while the now empty group stays, so the count is still 4.
		menu.performItemClick(null, 2, 0);
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals(4, notes.getAllNotes().size());
		list.getOnItemLongClickListener().onItemLongClick(list, child, 3, 0);
		menu.performItemClick(null, 3, 0);
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		assertEquals(3, notes.getAllNotes().size());

		// Clear all history from the menu of the history page.
		a.findViewById(R.id.editordelete_setting).performClick();
		((AdapterView) ShadowDialog.getLatestDialog().findViewById(R.id.history_gridview)).performItemClick(null, 0, 0);
		assertEquals(0, notes.getAllNotes().size());
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, notes.getNoteRecords().size());
	}

	@Test
	public void selectModeFillsTheEditNavigationScreen() {
		LoverUrlDBHelper.insertNoteHistory(row("Today", "http://t.example.com", 2, daysAgo(0)));
		ActivityController<SttmEditNavigationActivity> nav = Robolectric.buildActivity(SttmEditNavigationActivity.class).setup();
		// The lab_text click starts the picker; its intent is reused below with currentState 1 so
		// the picker opens on history.
		nav.get().findViewById(R.id.lab_text).performClick();
		Intent pick = shadowOf(nav.get()).getNextStartedActivity();
		// The editor is paused as when another screen covers it, so resuming it below stands for
		// returning from the picker.
		nav.pause();
		SttmBookHisActivity a = Robolectric.buildActivity(SttmBookHisActivity.class, pick.putExtra("currentState", 1)).setup().get();
		idle();
		((ExpandableListView) a.findViewById(R.id.ls)).performItemClick(null, 1, 0);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		nav.resume();
		assertEquals("Today", ((TextView) nav.get().findViewById(R.id.edit_name)).getText().toString());
		assertEquals("http://t.example.com", ((TextView) nav.get().findViewById(R.id.edit_url)).getText().toString());
	}

	@Test
	public void dateLabelsCountWholeDaysAcrossMonthsAndYears() throws Exception {
		DateLabelHelper helper = new DateLabelHelper(app);
		// The labels count calendar days from this fixed "now": 30 Nov is yesterday across the
		// month change, and 28 Nov, three days back, is already earlier.
		Date now = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-01 09:30");
		assertEquals(app.getString(R.string.today), helper.getDateLabel("2026-12-01", now));
		assertEquals(app.getString(R.string.yesterday), helper.getDateLabel("2026-11-30", now));
		assertEquals(app.getString(R.string.before_yesterday), helper.getDateLabel("2026-11-29", now));
		assertEquals(app.getString(R.string.earlier), helper.getDateLabel("2026-11-28", now));
		// Same day and month a year before is still earlier, so the year is part of the
		// comparison; a null date gives an empty label.
		assertEquals(app.getString(R.string.earlier), helper.getDateLabel("2025-12-01", now));
		assertEquals("", helper.getDateLabel(null, now));
	}
}
