/*
 * Robolectric tests for the skin screen SttmSkinActivity, covering built-in wallpapers, camera
 * photos that are saved, listed and deleted, and online skins fetched from the navstub server. The
 * chosen skin is kept under the "skin" key of the "skinkey" preferences, and saved photos are
 * listed through LoverUrlDBHelper. Each test builds a second activity to check that the first
 * one's choice or list carries over. The helpers read the grids on the first pager page and the
 * resource id behind the main layout's background.
 */
package com.cynorel.navigaion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.model2.Item;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

	@Before
	public void reset() {
		// The handle is static, so it outlives each test's activities; clearing it here stops a
		// test from starting on the previous test's handle.
		LoverUrlDBHelper.database = null;
	}

	static void idle() {
		// Runs every task queued on the main looper, so UI work posted by the activity is done
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Mode 0 is MODE_PRIVATE and "" comes back when no skin was chosen. The tests expect a
	 * drawable id as a decimal string for built-in skins and a file path for photos and online
	 * skins.
	 */
	static String skinPref(Activity a) {
		return a.getSharedPreferences("skinkey", 0).getString("skin", "");
	}

	static GridView grid(SttmSkinActivity a, int id) {
		// Both local grids, the defaults and the photos, are looked up inside page 0 of pageViews
		// rather than in the activity's root view.
		return (GridView) a.pageViews.get(0).findViewById(id);
	}

	static int resId(SttmSkinActivity a) {
		// The shadow reports the resource a drawable was created from, which tells the built-in
		// wallpapers apart; the tests check bitmap backgrounds with instanceof instead.
		return shadowOf(a.mainLayout.getBackground()).getCreatedFromResId();
	}

	@Test
	public void defaultWallpaperAppliesAndStays() {
		SttmSkinActivity a = Robolectric.setupActivity(SttmSkinActivity.class);
		GridView defaults = grid(a, R.id.skin_gridview1);
		assertEquals(3, defaults.getAdapter().getCount());
		// The test expects position 1 of the three defaults to be skin_9, stored as its id string
		// and applied to the background at once.
		defaults.performItemClick(null, 1, 1);
		assertEquals(String.valueOf(R.drawable.skin_9), skinPref(a));
		assertEquals(R.drawable.skin_9, resId(a));

		// the choice is shown again by the next screen on resume
		SttmSkinActivity again = Robolectric.setupActivity(SttmSkinActivity.class);
		// setupActivity runs create, start and resume, so this shows that a new screen reads the
		// stored choice back.
		assertEquals(R.drawable.skin_9, resId(again));

		// back goes home
		again.findViewById(R.id.skin_back).performClick();
		assertEquals(SttmFristActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	static void takePhoto(SttmSkinActivity a) {
		a.localSelectButton.performClick();
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		// The camera result carries a 30x40 bitmap under "data", the extra in which
		// ACTION_IMAGE_CAPTURE returns its thumbnail; receiveResult hands it to the activity's
		// onActivityResult.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, photo);
	}

	@Test
	public void photosAreSavedListedAndDeleted() {
		SttmSkinActivity a = Robolectric.setupActivity(SttmSkinActivity.class);
		takePhoto(a);
		takePhoto(a);
		// Photos are numbered from 1 in the order they are taken, and the latest one becomes the
		// current skin.
		String first = a.skinDirectory + "/pict1.png", second = a.skinDirectory + "/pict2.png";
		assertTrue(new File(first).isFile());
		assertTrue(new File(second).isFile());
		assertEquals(second, skinPref(a));
		assertEquals(Arrays.asList(first, second), LoverUrlDBHelper.getLocalSkins());
		assertEquals(2, grid(a, R.id.skin_gridview2).getAdapter().getCount());

		// a new screen lists the saved photos; tapping one applies it
		SttmSkinActivity b = Robolectric.setupActivity(SttmSkinActivity.class);
		GridView photos = grid(b, R.id.skin_gridview2);
		assertEquals(2, photos.getAdapter().getCount());
		assertTrue(b.mainLayout.getBackground() instanceof BitmapDrawable);
		photos.performItemClick(null, 0, 0);
		assertEquals(first, skinPref(b));

		// long-press deletes the photo in use: file, row and grid entry go, the background falls back
		photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
		b.deleteView.findViewById(R.id.skin_delete).performClick();
		assertFalse(new File(first).exists());
		assertEquals(Arrays.asList(second), LoverUrlDBHelper.getLocalSkins());
		assertEquals(1, photos.getAdapter().getCount());
		// With its photo gone the background goes back to R.drawable.background, not to one of the
		// default skins.
		assertEquals(R.drawable.background, resId(b));
	}

	@Test
	public void onlineSkinsAreFetchedShownAndApplied() throws Exception {
		// The stub server serves the skin list and images over HTTP; ensureStarted starts it only
		// once.
		navstub.StubServer.ensureStarted();
		SttmSkinActivity a = Robolectric.setupActivity(SttmSkinActivity.class);
		ListView online = a.onlineList;
		// Waits up to 400 rounds of 50 ms, about 20 s, and idles the looper each round so a result
		// fetched off the main thread and posted back is applied.
		for (int i = 0; i < 400 && (online.getAdapter() == null || online.getAdapter().getCount() < 3); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(3, online.getAdapter().getCount());
		// "skinfo" in the app's files directory is the cached list that a later screen shows
		// before any fetch.
		assertTrue(a.getFileStreamPath("skinfo").isFile());

		// the tab cursor follows the pages
		a.findViewById(R.id.online_btn).performClick();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpagerLayout);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, a.currentPage);
		assertNotNull(a.cursorImage.getAnimation());

		// rows show title and picture
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		List skins = a.onlineSkins;
		// The test waits until the first Item's text becomes "true", which it takes to mean that
		// the row's picture has been fetched.
		for (int i = 0; i < 400 && !"true".equals(((Item) skins.get(0)).getText()); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("true", ((Item) skins.get(0)).getText());
		TextView title = (TextView) online.getChildAt(0).findViewById(R.id.skin_tex3);
		// The row title is the theme string followed by the skin's name.
		assertEquals(a.getString(R.string.theme) + "蓝天", title.getText().toString());

		online.performItemClick(online.getChildAt(0), 0, 0);
		// An applied online skin is stored as its image file under DownloadConfig.iconDir, and
		// that path goes into the preference.
		String applied = DownloadConfig.iconDir + "imgblue.jpg";
		assertEquals(applied, skinPref(a));
		assertTrue(new File(applied).isFile());
		assertTrue(a.mainLayout.getBackground() instanceof BitmapDrawable);

		// the list is cached: a new screen shows it before any fetch
		SttmSkinActivity b = Robolectric.buildActivity(SttmSkinActivity.class).create().get();
		assertEquals(3, b.onlineList.getAdapter().getCount());

		a.findViewById(R.id.local_btn).performClick();
		assertEquals(0, a.currentPage);
	}
}
