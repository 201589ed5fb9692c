package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

/**
 * The day and night renderer: draws the background tinted by the time of day and keeps the light
 * alarm, which starts the alarm activity at sunrise.
 */
public abstract class GlRenderer {
  public static final int DAY_MS = 24 * 60 * 60 * 1000;
  /** How long dawn and dusk last. */
  static final int TWILIGHT_MS = 60 * 60 * 1000;

  private final GL10 gl;
  private final Texture background;
  private final AlarmManager alarmManager;
  private final Context context;
  private final Class alarmActivityClass;
  private final boolean alarmAllowed;
  private final BaseWallpaperConfig config;

  private int type = 0;
  private int cycle = 3 * 60 * 1000;
  private int sunrise = 9 * 60 * 60 * 1000;
  private int sunset = 21 * 60 * 60 * 1000;
  private long startTime = System.currentTimeMillis();

  public GlRenderer(GL10 gl, PreferenceStore background, Handler handler,
      AlarmManager alarmManager, Context context, Class alarmActivityClass, boolean alarmAllowed) {
    this.gl = gl;
    this.background = background;
    this.alarmManager = alarmManager;
    this.context = context;
    this.alarmActivityClass = alarmActivityClass;
    this.alarmAllowed = alarmAllowed;
    this.config = createConfig();
  }

  public abstract BaseWallpaperConfig createConfig();

  /**
   * type: 0 by the clock, 1 a whole day every cycle milliseconds, 2 always day, 3 always night,
   * 4 to 6 by the clock. sunrise and sunset are milliseconds after midnight.
   */
  public void setParams(int type, int cycle, int sunrise, int sunset, boolean lightAlarm) {
    this.type = type;
    this.cycle = Math.max(1, cycle);
    this.sunrise = sunrise;
    this.sunset = sunset;
    if (lightAlarm && alarmAllowed) {
      scheduleAlarm();
    } else {
      cancelAlarm();
    }
  }

  /** 0 by day, 1 by night, in between at dawn and dusk. */
  public float getLevel() {
    return getLevel(System.currentTimeMillis());
  }

  float getLevel(long now) {
    switch (type) {
      case 1:
        double phase = (double) ((now - startTime) % cycle) / cycle;
        return (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * phase));
      case 2:
        return 0;
      case 3:
        return 1;
      default:
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int ms = ((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) * 60
            + c.get(Calendar.SECOND)) * 1000;
        return levelAt(ms);
    }
  }

  /** The level at ms after midnight: night ends over the hour after sunrise, and begins over the
   * hour before sunset. */
  float levelAt(int ms) {
    float sinceSunrise = (float) (((ms - sunrise) % DAY_MS + DAY_MS) % DAY_MS);
    float untilSunset = (float) (((sunset - ms) % DAY_MS + DAY_MS) % DAY_MS);
    float dayLength = (float) (((sunset - sunrise) % DAY_MS + DAY_MS) % DAY_MS);
    if (sinceSunrise >= dayLength) {
      return 1;
    }
    float level = Math.max(1 - sinceSunrise / TWILIGHT_MS, 1 - untilSunset / TWILIGHT_MS);
    return Math.max(0, Math.min(1, level));
  }

  /** The tint for a level: the sunset colours, from day to night, blended. */
  public int getTint(float level) {
    int[] colors = config.getSunsetColors();
    float pos = level * (colors.length - 1);
    int i = Math.min(colors.length - 2, (int) pos);
    float f = pos - i;
    int a = colors[i];
    int b = colors[i + 1];
    return Color.rgb((int) (Color.red(a) + f * (Color.red(b) - Color.red(a))),
        (int) (Color.green(a) + f * (Color.green(b) - Color.green(a))),
        (int) (Color.blue(a) + f * (Color.blue(b) - Color.blue(a))));
  }

  /** Draws the background over the whole surface, tinted by the level. */
  public void draw(int surfaceWidth, int surfaceHeight, int scrollPx) {
    SceneObject.drawQuad(gl, background, surfaceWidth / 2.0f - scrollPx, surfaceHeight / 2.0f,
        surfaceWidth, surfaceHeight, 0, getTint(getLevel()), 1, false, false);
  }

  private PendingIntent alarmIntent() {
    Intent intent = new Intent(context, alarmActivityClass);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return PendingIntent.getActivity(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /** The next sunrise after now, in wall clock milliseconds. */
  long nextSunrise(long now) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(now);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    long at = c.getTimeInMillis() + sunrise;
    return at > now ? at : at + DAY_MS;
  }

  private void scheduleAlarm() {
    if (alarmManager != null) {
      alarmManager.set(AlarmManager.RTC_WAKEUP, nextSunrise(System.currentTimeMillis()),
          alarmIntent());
    }
  }

  private void cancelAlarm() {
    if (alarmManager != null) {
      alarmManager.cancel(alarmIntent());
    }
  }
}
