/*
 * Robolectric tests of the home screen at a fixed 480x800 mdpi size: adding, editing and deleting
 * saved sites, category rows, logo sites, the search box, the rotating message line and the update
 * check. Each test starts the home activity through HomeSupport.launch and works it by clicking
 * views. It catches the intents it starts with getNextStartedActivity and builds the next activity
 * from that intent to go on. Saved sites are read back from LoverUrlDBHelper, where empty slots
 * appear as rows named "NO.n". The HomeSupport helpers settle, await, awaitStarted and awaitReport
 * wait for background work, started screens and stub reports.
 */
package com.cynorel.navigaion.home;

import static com.cynorel.navigaion.home.HomeSupport.launch;
import static com.cynorel.navigaion.home.HomeSupport.mainGrid;
import static com.cynorel.navigaion.home.HomeSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmBookHisActivity;
import com.cynorel.navigaion.activity.SttmEditNavigationActivity;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.activity.SttmUpdateAppActivity;
import com.cynorel.navigaion.activity.SttmVoice;
import com.cynorel.navigaion.activity.SttmWebSiteWebActivity;
import com.cynorel.navigaion.adapter.LogoAdapter;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.model.BookNoteAndHisManager;
import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.model2.ServerInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: add, edit and delete a site; category rows, logo sites, search, message line, update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class HomeEditTest {

	/**
	 * The saved sites in display order, empty "NO.n" slots included.
	 */
	private static List<ServerInfo> rows() {
		return LoverUrlDBHelper.getLoveUrls();
	}

	/**
	 * Building the editor from the home screen's intent gives it the extras that screen set, such
	 * as ItemText.
	 */
	private static ActivityController<SttmEditNavigationActivity> edit(Intent intent) {
		return Robolectric.buildActivity(SttmEditNavigationActivity.class, intent).setup();
	}

	/**
	 * Fills both fields and presses sure; the outcome shows as a toast, or as the editor finishing
	 * when the input is accepted.
	 */
	private static void fill(SttmEditNavigationActivity editor, String name, String url) {
		((EditText) editor.findViewById(R.id.edit_name)).setText(name);
		((EditText) editor.findViewById(R.id.edit_url)).setText(url);
		editor.findViewById(R.id.sure).performClick();
	}

	@Test
	public void addSiteInTheEmptySlot() {
		SttmFristActivity home = launch(false).get();
		// The empty "NO.13" slot is the only cell of the second grid page.
		HomeSupport.grid(home, R.id.page2_gridView).performItemClick(null, 0, 0);
		// Tapping the empty slot opens the editor screen.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SttmEditNavigationActivity.class.getName(), intent.getComponent().getClassName());
		SttmEditNavigationActivity editor = edit(intent).get();
		assertEquals(editor.getString(R.string.new_add_nav), ((EditText) editor.findViewById(R.id.edit_name)).getText().toString());
		fill(editor, "", "example.com");
		assertEquals(editor.getString(R.string.name_not_null), ShadowToast.getTextOfLatestToast());
		fill(editor, "Example", "");
		assertEquals(editor.getString(R.string.web_not_null), ShadowToast.getTextOfLatestToast());
		// names like the empty slots' "NO.n" are refused
		fill(editor, "NO.5", "example.com");
		assertEquals(editor.getString(R.string.name_navigaion), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		// an intranet name with no listed ending is refused at once
		long start = System.nanoTime();
		fill(editor, "Intranet", "intranetportalserver0001.local");
		assertTrue(System.nanoTime() - start < 1_000_000_000L);
		assertEquals(editor.getString(R.string.website_error), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		// Only valid input finishes the editor.
		fill(editor, "Example", "example.com");
		assertTrue(editor.isFinishing());
		settle(10);
		List<ServerInfo> rows = rows();
		// Before the add there were 12 sites plus the empty NO.13. The new site takes index 12 and
		// a new empty NO.14 is appended, giving 14 rows, two of them on the second grid page.
		assertEquals(14, rows.size());
		assertEquals("Example", rows.get(12).getAddress());
		assertEquals("http://example.com", rows.get(12).getBody());
		assertEquals("NO.14", rows.get(13).getAddress());
		assertEquals(2, HomeSupport.grid(home, R.id.page2_gridView).getAdapter().getCount());
	}

	@Test
	public void anEmptySlotIsAddedToAnEmptyList() {
		SttmFristActivity home = launch(false).get();
		LoverUrlDBHelper.clearLoveUrl();
		// After the table is cleared, a refresh adds back one empty slot, NO.1.
		home.requestHistoryRefresh();
		settle(5);
		assertEquals(1, rows().size());
		assertEquals("NO.1", rows().get(0).getAddress());
	}

	@Test
	public void pickTheSiteFromBookmarks() {
		SttmFristActivity home = launch(false).get();
		Options mark = new Options();
		mark.setHost("Example");
		mark.setPath("http://example.com/");
		mark.setCreateTime("2026-12-13");
		new BookNoteAndHisManager(home).insertRecord(mark);
		HomeSupport.grid(home, R.id.page2_gridView).performItemClick(null, 0, 0);
		// The controller is kept so the editor can be paused and resumed around the bookmark
		// screen.
		ActivityController<SttmEditNavigationActivity> controller = edit(shadowOf(home).getNextStartedActivity());
		SttmEditNavigationActivity editor = controller.get();
		editor.findViewById(R.id.lab_text).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(SttmBookHisActivity.class.getName(), pick.getComponent().getClassName());
		// With is_select set, tapping a bookmark finishes the list instead of opening the site.
		assertTrue(pick.getBooleanExtra("is_select", false));
		// The editor is paused while the bookmark list is in front and resumed afterwards, which
		// is when it shows the picked name and URL.
		controller.pause();
		SttmBookHisActivity list = Robolectric.buildActivity(SttmBookHisActivity.class, pick).setup().get();
		ListView marks = (ListView) list.findViewById(R.id.lvShow);
		marks.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		controller.resume();
		assertEquals("Example", ((EditText) editor.findViewById(R.id.edit_name)).getText().toString());
		assertEquals("http://example.com/", ((EditText) editor.findViewById(R.id.edit_url)).getText().toString());
		controller.pause();
	}

	@Test
	public void editAndDeleteFromTheLongPressPopup() {
		SttmFristActivity home = launch(false).get();
		GridView grid = mainGrid(home);
		// A site the config marks not editable gets no popup; an editable one's long press is
		// consumed, so the site does not also open.
		assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
		// Position 0 is the site the config marks not editable; position 1 is editable.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.edit_navig).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The editor gets the tapped site's current name, "Video".
		assertEquals("Video", intent.getStringExtra("ItemText"));
		fill(edit(intent).get(), "Clips", "clips.example.com");
		settle(5);
		assertEquals("Clips", rows().get(1).getAddress());
		assertEquals("http://clips.example.com", rows().get(1).getBody());

		// The long press on position 6 opens a new popup, which is fetched again below.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 6, 6);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.delete_navigation).performClick();
		settle(5);
		List<ServerInfo> rows = rows();
		// Deleting one site leaves 12 rows. The next site, "Maps", moves up to index 6, and the
		// trailing empty slot is now NO.12.
		assertEquals(12, rows.size());
		assertEquals("Maps", rows.get(6).getAddress());
		assertEquals("NO.12", rows.get(11).getAddress());
		assertEquals(12, mainGrid(home).getAdapter().getCount());
	}

	@Test
	public void categoryRowsExpandAndTheirLinksAndLogoSitesOpen() throws Exception {
		SttmFristActivity home = launch(false).get();
		// Rows fill from the bottom: the tenth row holds the first category, "News".
		assertEquals("News", ((TextView) home.findViewById(R.id.ten_line_tex)).getText().toString());
		// The same header toggles the link row: the first click shows it and the second hides it.
		home.findViewById(R.id.ten_line_one).performClick();
		ViewGroup links = (ViewGroup) home.findViewById(R.id.ten_line_two);
		assertEquals(View.VISIBLE, links.getVisibility());
		TextView china = findText(links, "China");
		assertNotNull(china);
		china.performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals("http://portal.example/site/news-cn.html", web.getStringExtra("url_name"));
		home.findViewById(R.id.ten_line_one).performClick();
		assertEquals(View.GONE, links.getVisibility());
		// the logo sites grid
		GridView logos = (GridView) home.findViewById(R.id.history_layout1);
		assertEquals(4, logos.getAdapter().getCount());
		logos.performItemClick(null, 0, 0);
		assertEquals("http://portal.example/site/mail.html", shadowOf(home).getNextStartedActivity().getStringExtra("url_name"));
		// Each logo tap and link tap is reported to the stub. awaitReport returns the report text
		// once the given line appears, and the second call holds both lines.
		HomeSupport.awaitReport("navportal.example/websiteLinkout id=21");
		String seen = HomeSupport.awaitReport("navsite.example/websiteLinkout id=31");
		assertTrue(seen, seen.contains("navsite.example/websiteLinkout id=31"));
		assertTrue(seen, seen.contains("navportal.example/websiteLinkout id=21"));
	}

	@Test
	public void aReusedLogoCellKeepsTheImageOfItsNewSite() {
		SttmFristActivity home = launch(false).get();
		GridView logos = (GridView) home.findViewById(R.id.history_layout1);
		List<Object> sites = new ArrayList<Object>();
		for (int i = 0; i < logos.getAdapter().getCount(); i++) {
			sites.add(logos.getAdapter().getItem(i));
		}
		LogoAdapter adapter = new LogoAdapter(sites, home);
		// the second site's image is loaded first (two binds in a row show the same cached bitmap),
		// so binding it later shows it at once
		Bitmap[] second = new Bitmap[1];
		// The left side of == is read before the assignment, so the condition holds only when two
		// binds in a row return the same Bitmap object, meaning the image is cached.
		HomeSupport.await(() -> second[0] == (second[0] = logo(adapter.getView(1, null, logos))));
		// a cell bound to the first site is reused for the second before its own load ends
		View cell = adapter.getView(0, null, logos);
		// The cell bound to site 0 is rebound to site 1 while site 0's image may still be loading.
		adapter.getView(1, cell, logos);
		settle(20);
		// After the loads settle, the reused cell must still show site 1's cached bitmap and not
		// site 0's late one.
		assertSame(second[0], logo(cell));
	}

	private static Bitmap logo(View cell) {
		// The cast assumes the image view holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.logoImg2)).getDrawable()).getBitmap();
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the given string, or
	 * null when none does. For a matching child group it searches that group a second time to
	 * return the result.
	 */
	private static TextView findText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return (TextView) child;
			}
			if (child instanceof ViewGroup && findText((ViewGroup) child, text) != null) {
				return findText((ViewGroup) child, text);
			}
		}
		return null;
	}

	@Test
	public void searchBoxOpensUrlsSearchesWordsAndKeepsHistory() {
		SttmFristActivity home = launch(false).get();
		AutoCompleteTextView input = (AutoCompleteTextView) home.findViewById(R.id.search_tv);
		// focus on the hot word shows the hot-word popup; a tapped word is searched
		assertEquals("weather forecast", input.getText().toString());
		// The focus listener is called directly; it shows the hot-word popup, the latest popup the
		// shadow application knows of.
		input.getOnFocusChangeListener().onFocusChange(input, true);
		PopupWindow hints = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(hints.isShowing());
		findText((ViewGroup) hints.getContentView(), "chinese chess").performClick();
		assertTrue(HomeSupport.awaitStarted(home).getStringExtra("url_name")
				.startsWith("http://portal.example/search.action?keyword=chinese+chess&"));
		// URL-like text opens the page itself
		input.setText("example.com");
		home.findViewById(R.id.search_button).performClick();
		Intent web = HomeSupport.awaitStarted(home);
		assertEquals(SttmWebSiteWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com", web.getStringExtra("url_name"));
		String history = home.getSharedPreferences("auto", 0).getString("history", "");
		// The search history is saved as comma-separated words, newest first.
		assertTrue(history, history.startsWith("example.com,chinese chess,"));
		// The autocomplete adapter offers the three saved history entries.
		assertEquals(3, input.getAdapter().getCount());
		// an empty box starts voice search
		input.setText("");
		home.findViewById(R.id.search_button).performClick();
		assertEquals(SttmVoice.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// a tap on the box only clears its text; a tap on the empty box starts voice search
		input.setText("example.com");
		// With text in the box, a tap only clears it and starts no screen.
		input.performClick();
		assertEquals("", input.getText().toString());
		assertNull(shadowOf(home).getNextStartedActivity());
		input.performClick();
		assertEquals(SttmVoice.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageLineRotatesAndOpensTheTappedMessage() throws Exception {
		ActivityController<SttmFristActivity> controller = launch(false);
		SttmFristActivity home = controller.get();
		TextView line = (TextView) home.findViewById(R.id.adv_text);
		HomeSupport.await(() -> line.getText().length() > 0);
		assertEquals("Today's headlines", line.getText().toString());
		line.performClick();
		assertEquals("http://portal.example/site/news.html", shadowOf(home).getNextStartedActivity().getStringExtra("url_name"));
		assertTrue(HomeSupport.awaitReport("navportal.example/msgLinkout id=41").contains("navportal.example/msgLinkout id=41"));
		// the timer moves on every 5 s
		HomeSupport.await(() -> !"Today's headlines".equals(line.getText().toString()));
		assertEquals("Runner: new version out", line.getText().toString());
		// a destroyed screen's timer stops
		controller.pause().stop().destroy();
		// Sleeping 5.5 s is longer than one 5-second step, so the unchanged text shows the
		// destroyed screen's timer has stopped.
		Thread.sleep(5500);
		settle(1);
		assertEquals("Runner: new version out", line.getText().toString());
	}

	@Test
	public void newerServerVersionStartsTheUpdateScreen() {
		// launch(true) leads to the update check finding a newer server version.
		SttmFristActivity home = launch(true).get();
		Intent update = null;
		// Drains every started intent and keeps the last one that targets the update screen.
		for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
			if (SttmUpdateAppActivity.class.getName().equals(i.getComponent().getClassName())) {
				update = i;
			}
		}
		assertNotNull(update);
		assertEquals("1.1", update.getStringExtra("download_version"));
		// The update URL carries the new version, followed by the imsi parameter.
		assertTrue(update.getStringExtra("download_version_url").startsWith("http://update.example/browserupdate?ver=1.1&imsi="));
	}
}
