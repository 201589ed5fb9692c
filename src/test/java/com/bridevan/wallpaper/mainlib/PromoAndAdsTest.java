/*
 * Runs the settings screen under Robolectric against a local promo server that serves files from a
 * temporary folder. It checks that a fetched promo is shown and that its link opens the store,
 * that the cached promo survives an unchanged version or a stopped server, and that the ad area
 * falls back to its own text. Before each test, serve() clears the PromoManager singleton and the
 * promo held by ProductInfoPreference, writes the promo files, starts the server and points the
 * "promo.host" system property at it. stop() shuts the server down and restores the property.
 * update() blocks until a fetch has finished, so each assertion sees the fetch's result.
 */
package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.norlerix.livewallpaper.tropicalbeach.TropicalBeachConfig;
import de.norlerix.livewallpaper.tropicalbeach.activity.DroidTecLiveWallpaperSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class PromoAndAdsTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private PromoServer server;
  private final String defaultHost = System.getProperty("promo.host");

  @Before
  public void serve() throws Exception {
    // Clearing the static singleton makes each test build a fresh PromoManager, so no promo state
    // from an earlier test carries over.
    ReflectionHelpers.setStaticField(PromoManager.class, "instance", null);
    // Resets the promo the preference shows; the tests call this again so the view must take its
    // promo from the next fetch or the cache.
    ProductInfoPreference.setPromo(null, null, null, null);
    // Each file is one field the server hands out: version decides whether the cache is refreshed,
    // linkid goes into the store link, and starttext and linktext are shown texts.
    write("version", "3");
    write("linkid", "de.example.wallpaper");
    write("starttext", "A new wallpaper");
    write("linktext", "Sunset Bay");
    // The app's own promo icon is served under the name image.jpg, so the image fetch returns a
    // real picture file.
    Files.copy(Paths.get("src/main/res/drawable-nodpi/icon512promo.png"),
        new File(folder.getRoot(), "image.jpg").toPath());
    server = PromoServer.start(folder.getRoot());
    // This is set after start so that getHost gives the live server address that the promo fetch
    // reads from this property.
    System.setProperty("promo.host", server.getHost());
  }

  @After
  public void stop() {
    server.stop();
    // Puts back the value that was read when the test object was built.
    System.setProperty("promo.host", defaultHost);
  }

  private void write(String name, String text) throws Exception {
    Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes("UTF-8"));
  }

  private static void update() throws InterruptedException {
    Context context = RuntimeEnvironment.getApplication();
    PromoManager.getInstance(context).update().join();
  }

  /**
   * Collects the text of every TextView under view, depth first in child order, so a test can look
   * for a string without depending on the layout.
   */
  private static void texts(View view, List<String> into) {
    if (view instanceof TextView) {
      into.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), into);
      }
    }
  }

  private static View promoView(DroidTecLiveWallpaperSettings settings) {
    // Builds the product_info preference's row with a throwaway ListView as parent, giving the
    // same view the settings list would show.
    return settings.findPreference("product_info").getView(null, new ListView(settings));
  }

  @Test
  public void fetchedPromoShowsInTheSettingsAndItsLinkOpensTheStore() throws Exception {
    update();
    DroidTecLiveWallpaperSettings settings =
        Robolectric.buildActivity(DroidTecLiveWallpaperSettings.class).setup().get();
    View promo = promoView(settings);
    List<String> shown = new ArrayList<String>();
    texts(promo, shown);
    assertTrue(shown.toString(), shown.contains("A new wallpaper"));
    // Relies on the row layout: the row's second child holds the offer, and the offer's fourth
    // child is the link.
    ViewGroup offer = (ViewGroup) ((ViewGroup) promo).getChildAt(1);
    TextView link = (TextView) offer.getChildAt(3);
    assertEquals("Sunset Bay", link.getText().toString());
    link.performClick();
    // The expected URI is the store scheme with linkid, followed by the referrer suffix from the
    // config.
    TropicalBeachConfig config = new TropicalBeachConfig();
    assertEquals("market://details?id=de.example.wallpaper" + config.getStoreReferrer(),
        Shadows.shadowOf(settings).getNextStartedActivity().getData().toString());
  }

  @Test
  public void cacheServesWhileTheVersionStaysOrTheServerIsGone() throws Exception {
    update();
    // Changes a served text but keeps version 3, so the second fetch must keep the cached start
    // text.
    write("starttext", "Changed without a new version");
    ProductInfoPreference.setPromo(null, null, null, null);
    update();
    DroidTecLiveWallpaperSettings settings =
        Robolectric.buildActivity(DroidTecLiveWallpaperSettings.class).setup().get();
    List<String> shown = new ArrayList<String>();
    texts(promoView(settings), shown);
    assertTrue(shown.toString(), shown.contains("A new wallpaper"));
    // With the server gone, the update must still restore the promo, including its image, from the
    // cache.
    server.stop();
    ProductInfoPreference.setPromo(null, null, null, null);
    update();
    assertNotNull(ProductInfoPreference.getPromoImage());
  }

  @Test
  public void adAreaShowsItsTextWhenNoAdComes() throws Exception {
    DroidTecLiveWallpaperSettings settings =
        Robolectric.buildActivity(DroidTecLiveWallpaperSettings.class).setup().get();
    TextView ad = (TextView) settings.findViewById(ViewIds.ad_text);
    // Polls up to 100 times at 20 ms intervals, about 2 s in all, and runs main looper tasks each
    // time, until the ad area has any text.
    for (int i = 0; i < 100 && ad.getText().length() == 0; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(settings.getString(StringIds.ad_unavailable), ad.getText().toString());
  }
}
