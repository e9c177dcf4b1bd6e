/*
 * Robolectric tests of a scenic spot's offline package on the current-scenic tab: a full download
 * and unzip, a running download's progress ring and pause toggle, and the refusal when three
 * downloads are running. Before each test the network is turned on, the download library's
 * services are bound, the offline root is pointed at external storage, the tab is opened for spot
 * 23, and all three download slots are released by finish broadcasts. The tests then either click
 * the download icon or send the same "leyoo.bao" broadcasts a running download sends, idle the
 * main looper, and check the icon's drawable, the ring, toasts and files on disk. After each test
 * the library's downloads are paused and its service unbound.
 */
package com.travel.maintab.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.liulishuo.filedownloader.FileDownloader;
import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.lzyzsd.circleprogress.DonutProgress;
import com.travel.maintab.tool.Url;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflinePackageTest {
	private View page;

	@Before
	public void openTheFocusSpot() {
		// The network has to be up and the services bound before the page is built, because the
		// page is created inside focusTab on the next lines.
		Scenic.online(true);
		Scenic.downloadService();
		// Every file check in these tests is built under this root, so the root is set before the
		// page first reads it.
		Url.path_offline = Environment.getExternalStorageDirectory() + File.separator + "travel" + File.separator;
		page = Scenic.focusTab();
		// the download slots are shared by all pages: free them as finished downloads do
		for (String slot : new String[] {"", "1", "2"}) {
			// The action and the finish extra both carry the slot suffix (empty, "1", "2"), and
			// the path flag is a value that is not this spot's own.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("leyoo.bao" + slot)
					.putExtra("file_down_finish" + slot, true).putExtra("scenicOffLinePath_falg", "elsewhere"));
		}
		// Broadcasts reach their receivers only when the main looper runs, so idling here frees
		// the slots before any test body starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void unbindTheDownloadService() {
		// the library is one per process: the next test's application binds it again
		FileDownloader.getImpl().pauseAll();
		FileDownloader.getImpl().unBindService();
	}

	@Test
	public void aPackageDownloadsUnzipsAndThenSaysItIsThere() throws Exception {
		// The package is unzipped into a folder whose name is the spot id followed by its name,
		// and that folder holds a second one with the same name.
		File folder = new File(Url.path_offline + "23周庄古镇" + File.separator + "23周庄古镇");
		View icon = page.findViewById(R.id.iv_guide_download);
		icon.performClick();
		// the download library hands its news to the main thread in timed batches: let time pass
		Wait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// the package's last entry: a voice outside /pic/, where the guide looks for it offline
			return new File(folder, TestApp.server.base().substring(3) + "/files/scenic_story.wav").isFile();
		});
		// The cached spot details are read as UTF-8 JSON, and they must hold the server's success
		// state.
		JSONObject details = new JSONObject(new String(Files.readAllBytes(new File(folder, "getScenicDetails.json").toPath()), "UTF-8"));
		assertEquals("success", details.getString("state"));
		assertTrue(new File(folder, "voiceGuide.json").isFile());
		assertEquals(R.drawable.iv_download_finish, shadowOf(icon.getBackground()).getCreatedFromResId());
		// With the package on disk, a second click only shows the already-downloaded toast and
		// starts nothing.
		icon.performClick();
		assertEquals("亲,离线数据已下载...", ShadowToast.getTextOfLatestToast());
		// a second spot's page, opened as the home page opens it, has no package yet
		Url.temp_scenicSpotName = "拙政园";
		View other = ScenicHomeTest.open("5").findViewById(R.id.iv_guide_download);
		// Spot 5 has no package of its own, so its icon must not take the finished drawable that
		// spot 23 now shows.
		assertNotEquals(R.drawable.iv_download_finish, shadowOf(other.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aRunningDownloadShowsItsProgressAndPausesAndGoesOn() throws Exception {
		// what Util_download sends while it fetches this spot's package
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("leyoo.bao").putExtra("soFarBytes", 500)
				.putExtra("totalBytes", 1000).putExtra("filedown_state_flag", true).putExtra("util_dowm_usable", false)
				.putExtra("scenicOffLinePath_falg", Url.scenicOffLinePath_falg).putExtra("Util_download_flag", "Util_download"));
		// The ring expects 502 of 1002 for the 500 of 1000 bytes sent, so both counts come out
		// shifted by 2.
		shadowOf(Looper.getMainLooper()).idle();
		DonutProgress ring = (DonutProgress) page.findViewById(R.id.donut_progressmart);
		assertEquals(View.VISIBLE, ring.getVisibility());
		assertEquals(502, ring.getProgress());
		assertEquals(1002, ring.getMax());
		View icon = page.findViewById(R.id.iv_guide_download);
		assertEquals(R.drawable.iv_download_zanting, shadowOf(icon.getBackground()).getCreatedFromResId());
		// Each click toggles the icon between iv_download_zanting and iv_download_filely. Two
		// clicks bring it back to where it started.
		icon.performClick();
		assertEquals(R.drawable.iv_download_filely, shadowOf(icon.getBackground()).getCreatedFromResId());
		icon.performClick();
		assertEquals(R.drawable.iv_download_zanting, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void withAllThreeSlotsBusyItSaysToTryLater() throws Exception {
		for (String slot : new String[] {"", "1", "2"}) {
			// Each of the three slots reports a download that is 1 of 9 bytes done and that
			// belongs to another spot's path, so every slot is busy.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("leyoo.bao" + slot).putExtra("soFarBytes", 1)
					.putExtra("totalBytes", 9).putExtra("filedown_state_flag", true).putExtra("util_dowm_usable" + slot, false)
					.putExtra("scenicOffLinePath_falg", "/other/5拙政园").putExtra("Util_download_flag", "Util_download" + slot));
		}
		shadowOf(Looper.getMainLooper()).idle();
		page.findViewById(R.id.iv_guide_download).performClick();
		assertEquals("稍后再试，超过同步离线下载上限3个...", ShadowToast.getTextOfLatestToast());
		// The refused click must not create this spot's folder under the offline root.
		assertTrue(!new File(Url.path_offline + "23周庄古镇").exists());
	}
}
