/*
 * Touch-driven editor for the user-placed sprites of an OpenGL wallpaper. Touches create, move or
 * delete sprites depending on objectIndex, and every change adds to or removes from both the local
 * sprites list and the EditorHost, mostly inside synchronized(sprites). load rebuilds sprites from
 * preferences or from an encoded "<digit>v" string through applyGfxData and createSprite; save
 * packs each sprite into one int of four bytes (x, y, zero, index + 1) and writes them back. The
 * modified flag, set by each change and cleared after load and save, decides whether save writes
 * anything.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class UserEditor implements TouchEditor {

  /**
   * Offset added before packing a coordinate and subtracted after unpacking; also shifts y between
   * sprite and screen space in handleTouch and updateDrag.
   */
  private final float baseOffset = 0.05f;
  private final float baseScale = 0.2f;
  private EditorHost host;
  private GL10 gl;
  private ArrayList sprites = new ArrayList();
  /**
   * Time of the last tap-create or tap-remove, used to ignore touches arriving within 100 ms of
   * it.
   */
  private long lastTouchTime = 0;
  private Texture defaultTexture = null;
  private int defaultColor = Color.WHITE;
  private Sprite selectedSprite = null;
  private boolean modified = false;

  private SharedPreferences prefs;
  private ArrayList userObjects;
  /**
   * Pixel distance between the finger and the selected sprite, captured on ACTION_DOWN in move
   * mode so dragging does not make the sprite jump.
   */
  private Point dragOffset = new Point(0, 0);

  public UserEditor(GL10 gl, EditorHost host, Texture texture, SharedPreferences preferences) {
    this.gl = gl;
    this.host = host;
    this.defaultTexture = texture;
    this.prefs = preferences;
    // Overrides the Color.WHITE initializer; computeColor blends this base toward white.
    defaultColor = 0xcf9f3f;
  }

  // inverse of decodeComponent for version 1 data
  private byte toByte(float val) {
    // Maps -0.05..1.2 onto 0..255, e.g. 0.5 gives 0.55 / 1.25 * 255 = 112.2, rounded to 112.
    float f = val + baseOffset;
    f = (f / 1.25f) * 255.0f;
    return (byte) Math.round(f);
  }

  // the data string starts with "<version digit>v"
  private int parseVersion(String s) {
    // Returns -2 for null or strings of at most two characters (so a bare "1v" counts as absent),
    // -1 when the second character is not 'v' or the first is not a digit.
    int ret = -1;
    if (s == null || s.length() <= 2) {
      ret = -2;
    } else if (s.charAt(1) == 'v') {
      try {
        ret = Integer.parseInt(s.substring(0, 1));
      } catch (NumberFormatException e) {
        ret = -1;
      }
    }
    return ret;
  }

  private Sprite findSpriteAt(float valX, float valY, float boxSize) {
    synchronized (sprites) {
      // Searches from the newest sprite back, so the most recently added sprite wins where several
      // overlap.
      for (int i = sprites.size() - 1; i >= 0; i--) {
        Sprite s = (Sprite) sprites.get(i);
        if (s.hitTest(valX, valY, -boxSize, -boxSize, -boxSize, -boxSize)) {
          return s;
        }
      }
    }
    return null;
  }

  // six 6-bit digits, least significant first
  private static String encodeBase64Int(int encoded) {
    StringBuffer sb = new StringBuffer(6);
    for (int i = 0; i < 6; i++) {
      // Takes bits 6i..6i+5; the arithmetic shift fills the last digit's upper bits from the sign,
      // and decoding drops them again. Example: 65 becomes digits 1, 1, 0, 0, 0, 0, i.e. "110000".
      int digit = (encoded >> i * 6) & 63;
      if (digit < 10) {
        sb.append((char) ('0' + digit));
      } else if (digit < 36) {
        sb.append((char) ('a' + digit - 10));
      } else if (digit < 62) {
        sb.append((char) ('A' + digit - 36));
      } else if (digit == 62) {
        sb.append('-');
      } else if (digit == 63) {
        sb.append('_');
      }
    }
    return sb.toString();
  }

  public static String encodeSettings(SharedPreferences prefs) {
    return encodeValues(loadGfxData(prefs));
  }

  public static String encodeValues(ArrayList values) {
    StringBuffer sb = new StringBuffer();
    // Same "1v" prefix that parseVersion and decodeValues expect, followed by six characters per
    // value.
    sb.append("1v");
    for (Iterator iter = values.iterator(); iter.hasNext();) {
      Integer el = (Integer) iter.next();
      sb.append(encodeBase64Int(el));
    }
    return sb.toString();
  }

  private void applyGfxData(int gfxData, int version) {
    ByteBuffer bb = ByteBuffer.allocate(4);
    bb.putInt(gfxData);
    bb.rewind();
    float x = decodeComponent(bb.get() & 0xff, version);
    float y = decodeComponent(bb.get() & 0xff, version);
    // The third byte is always written as zero by save and carries nothing.
    bb.get();
    // The stored byte is index + 1, so a zero byte yields -1, which createSprite resolves to the
    // default texture.
    int index = (bb.get() & 0xff) - 1;
    createSprite(x, y, index);
  }

  // version 0 data was stored with a smaller range
  private float decodeComponent(int i, int version) {
    // Version 1 inverts toByte: 112 gives 112 / 255 * 1.25 - 0.05, about 0.499; version 0 scales
    // by 1.1 instead, so 255 maps to 1.05.
    return (i / 255.0f) * ((version == 0 ? baseOffset : baseScale) + (1.0f + baseOffset))
        - baseOffset;
  }

  public static ArrayList loadGfxData(SharedPreferences prefs) {
    ArrayList ret = new ArrayList();
    if (prefs != null) {
      int gfxDataNum = prefs.getInt("userDefinedGfxDataNum", -1);

      // A missing count means the user never saved, so the built-in default string is decoded with
      // its two-character prefix stripped.
      if (gfxDataNum < 0) {
        Integer[] initVals = decodeValues(BaseWallpaperConfig.instance.getDefaultUserGfxData().substring(2));
        for (Integer i : initVals) {
          if (i != 0) {
            ret.add(i);
          }
        }
      }
      // The loop also runs after the default branch but does nothing there, because the count is
      // negative.
      for (int i = 0; i < gfxDataNum; i++) {
        int gfxData = prefs.getInt("userDefinedGfxData" + String.valueOf(i), 0);
        // Zero entries are skipped here and in load, so a zero value never becomes a sprite.
        if (gfxData != 0) {
          ret.add(gfxData);
        }
      }
    }
    return ret;
  }

  private static Integer[] decodeValues(String values) {
    ArrayList list = new ArrayList();
    for (int i = 0; i < values.length(); i += 6) {
      // Each step passes the rest of the string; decodeBase64Int reads only its first six
      // characters and pads a shorter tail with '0', i.e. zero digits.
      list.add(decodeBase64Int(values.substring(i)));
    }
    return (Integer[]) list.toArray(new Integer[list.size()]);
  }

  private static int decodeBase64Int(String val) {
    int ret = 0;
    for (int i = 0; i < 6; i++) {
      int digit;
      if (val.length() > i) {
        digit = val.charAt(i);
      } else {
        digit = '0';
      }
      if (digit >= '0' && digit <= '9') {
        digit -= '0';
      } else if (digit >= 'a' && digit <= 'z') {
        digit = (digit + 10) - 'a';
      } else if (digit >= 'A' && digit <= 'Z') {
        digit = (digit + 36) - 'A';
      } else if (digit == '-') {
        digit = 62;
      } else if (digit == '_') {
        digit = 63;
      } else {
        // Characters outside the alphabet decode as zero instead of failing.
        digit = 0;
      }
      // For i = 5 the digit is shifted by 30, so its top four bits fall off the int and 36 bits
      // fold back into 32.
      ret |= digit << i * 6;
    }
    return ret;
  }

  private Sprite findSpriteAtTouch(float valX, float valY) {
    return findSpriteAt(valX, valY, 0.3f);
  }

  private Sprite findClosestSprite(float valX, float valY) {
    synchronized (sprites) {
      Sprite result = null;
      // Negative distance marks "nothing yet", so the first sprite checked is always taken; with
      // the strict comparison, ties keep the later-added sprite.
      float resultDist = -1.0f;
      for (int i = sprites.size() - 1; i >= 0; i--) {
        Sprite s = (Sprite) sprites.get(i);
        float curDist = s.distanceTo(0.5f, 0.25f, valX, valY);
        if ((curDist < resultDist) || (resultDist < 0.0f)) {
          result = s;
          resultDist = curDist;
        }
      }
      return result;
    }
  }

  protected float getDepth(float valX, float valY) {
    // Every position gets the same depth.
    return -1.3f;
  }

  protected Sprite createSprite(float xRel, float yRel, int index) {
    float depth = getDepth(xRel, yRel);
    UserEditObject item = null;
    // An index outside userObjects, or a negative one, leaves item null and selects the default
    // texture.
    if (index >= 0 && userObjects != null && userObjects.size() > index) {
      item = (UserEditObject) userObjects.get(index);
    }
    Sprite sprite = null;
    Texture texture = null;
    if (item != null) {
      texture = item.texture;
    } else {
      texture = defaultTexture;
    }
    if (item == null && texture != null) {
      // Default-texture sprites use fixed parameters and do not count against the user-object
      // limit checked below; with no default texture either, nothing is created and null is
      // returned.
      sprite = new PlainSprite(this, gl, 0x927, texture, 0.0475f, xRel, yRel, -2.0f, 4.0f,
          false, -1.3f, false);
      sprite.setSpeed(0);
      sprite.setDepth(depth);

      synchronized (sprites) {
        modified = true;
        sprites.add(sprite);
        host.addSprite(sprite, true);
      }
    } else if (item != null) {
      // The limit counts every sprite in the list, default ones included; hitting it shows a
      // message and returns null.
      if (sprites.size() >= BaseWallpaperConfig.instance.getMaxUserObjects()) {
        Logger.showMessage(host.context, host.context.getString(R.string.too_many_user_objects), "", true);
        return null;
      }
      sprite = new EditableSprite(this, gl, item.period, texture, item.scale, xRel, yRel, item.angle,
          item.amplitude, false, item.depth, item.mirrored, item);
      if (item.colorMode != -1) {
        sprite.setSpeed(0);
        sprite.setDepth(depth);
      } else {
        sprite.resetMotion();
      }
      sprite.setFadeTime(item.fadeTime);
      sprite.setLayer(item.layer);
      if (item.maxColor != -1 || item.minColor != -1) {
        // One shared factor keeps the result on the line between both colors, e.g. factor 0.5 with
        // red 0 and 200 gives 100.
        double fact = Math.random();
        int red = (int) (Color.red(item.minColor) + fact
            * (Color.red(item.maxColor) - Color.red(item.minColor)));
        int green = (int) (Color.green(item.minColor) + fact
            * (Color.green(item.maxColor) - Color.green(item.minColor)));
        int blue = (int) (Color.blue(item.minColor) + fact
            * (Color.blue(item.maxColor) - Color.blue(item.minColor)));
        sprite.setColor(Color.rgb(red, green, blue));
      }
      // Stored so save can write it back as index + 1.
      sprite.setObjectIndex(index);
      synchronized (sprites) {
        modified = true;
        sprites.add(sprite);
        host.addSprite(sprite, true);
      }
    }
    return sprite;
  }

  @Override
  public void clearSprites() {
    synchronized (sprites) {
      for (EditObject s : (ArrayList<EditObject>) sprites) {
        if (s != null) {
          // Marked modified only when a non-null sprite was actually removed from the host.
          modified = true;
          host.removeSprite(s);
        }
      }
      sprites.clear();
    }
  }

  @Override
  public void onTouchEvent(MotionEvent ev) {
    handleTouch(ev, -1, true);
  }

  public void handleTouch(final MotionEvent ev, int objectIndex, boolean allowTouchDraw) {

    // A view without height cannot turn pixels into relative positions, so the event is ignored.
    if (ev == null || host.getViewHeight() <= 0) {
      return;
    }
    final float maxy = host.getViewHeight();
    final float maxx = host.getViewWidth();
    if (ev != null) {
      final float posx = ev.getRawX();
      final float posy = ev.getRawY();
      final int act = ev.getAction();
      final float xRel;
      final float yRel;
      if (act == MotionEvent.ACTION_DOWN) {
        dragOffset.set(0, 0);
        // objectIndex equal to the number of user objects selects move mode; one more selects
        // delete mode; any other value places sprites.
        if (userObjects != null && objectIndex == userObjects.size()) {
          Sprite s = findClosestSprite(posx, posy);
          if (s != null) {
            synchronized (sprites) {
              modified = true;
              selectedSprite = s;
              float spritex = s.getX();
              float spritey = s.getY();
              int maxxp = (int) host.getViewWidth();
              if (maxxp < 0) {
                maxxp = host.getScreenWidth();
              }
              // Converts the sprite's relative position to screen pixels, e.g. width 1000, x 0.3
              // and scroll 100 give 200; a touch at 230 then stores an offset of 30.
              spritex = maxxp * spritex - host.getScrollOffset();
              int maxyp = (int) host.getViewHeight();
              if (maxyp < 0) {
                maxyp = host.getScreenHeight();
              }
              spritey = maxyp * (spritey + baseOffset);
              dragOffset.set((int) (posx - spritex), (int) (posy - spritey));
            }
          }
        }
      } else {
        // Inverse of the conversion on ACTION_DOWN: (230 - 30 + 100) / 1000 gives back 0.3, so the
        // sprite stays under the finger.
        xRel = (posx - dragOffset.x + host.getScrollOffset()) / maxx;
        yRel = (posy - dragOffset.y) / maxy;

        if (userObjects != null && objectIndex == userObjects.size() + 1) {
          final float touchBoxSize = -0.2f;
          Sprite s = findSpriteAt(posx - dragOffset.x, posy - dragOffset.y,
              touchBoxSize);
          if (s != null) {
            synchronized (sprites) {
              modified = true;
              sprites.remove(s);
              host.removeSprite(s);
            }
          }
        } else if (userObjects != null && objectIndex == userObjects.size()) {
          if (selectedSprite != null) {
            updateDrag(allowTouchDraw, act, xRel, yRel);
            modified = true;
          }
        } else {
          UserEditObject item = null;
          if (objectIndex >= 0 && userObjects != null && userObjects.size() > objectIndex) {
            item = (UserEditObject) userObjects.get(objectIndex);
          }
          if (item != null) {
            if (item.draggable) {
              // The first non-DOWN event of a gesture creates the sprite; later events of the
              // gesture move it through updateDrag.
              if (selectedSprite == null) {
                selectedSprite = createSprite(xRel, yRel, objectIndex);
              }
              updateDrag(allowTouchDraw, act, xRel, yRel);
            }
          } else {
            Sprite touchedSprite;

            final long cTime = System.currentTimeMillis();
            // Touches within 100 ms of the last create or remove are ignored, so moving the finger
            // leaves a trail spaced at least 100 ms apart.
            if ((cTime - lastTouchTime) >= 100L) {
              // ACTION_DOWN never reaches here, so in practice lifting the finger on an existing
              // sprite removes it, while moves only ever add sprites.
              if (act != MotionEvent.ACTION_MOVE
                  && (touchedSprite = findSpriteAtTouch(posx - dragOffset.x, posy
                      - dragOffset.y)) != null) {
                synchronized (sprites) {
                  modified = true;
                  sprites.remove(touchedSprite);
                  host.removeSprite(touchedSprite);
                  lastTouchTime = cTime;
                }
              } else {
                lastTouchTime = cTime;
                createSprite(xRel, yRel, objectIndex);
                if (BaseWallpaperConfig.instance.isDebug()) {
                  Logger.log("touch xRel: " + xRel + " touch yRel: "
                      + yRel);
                }
              }
            }
          }
        }
      }
    }
  }

  protected void updateDrag(boolean allowTouchDraw, final int act, final float xRel,
      final float yRel) {
    if (selectedSprite != null) {
      // With touch drawing off, the sprite is not moved, and on ACTION_UP it is removed.
      if (act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
        if (allowTouchDraw) {
          // Subtracts the baseOffset added when the drag offset was computed, keeping sprite and
          // screen space consistent.
          selectedSprite.setPosition(xRel, yRel - baseOffset, selectedSprite.getRotation(),
              selectedSprite.size);
          selectedSprite.resetMotion();
          selectedSprite.setAlpha(0.88f);
          host.requestRender();
        }
      }
      if (act == MotionEvent.ACTION_UP) {
        float oldPosDist = selectedSprite.getDisplacement(host.time);
        // A drag that ends having barely moved (displacement under 0.012) removes the sprite
        // instead of keeping it.
        if (oldPosDist < 0.012f || !allowTouchDraw) {
          sprites.remove(selectedSprite);
          host.removeSprite(selectedSprite);
        }
        // Cleared on every ACTION_UP so the next gesture starts without a selection.
        selectedSprite = null;
      }
    }
  }

  protected int computeColor(float xRel, float yRel) {
    // For a non-negative sum the value falls in [-1, 1), and the power curve keeps it in [0, 1];
    // e.g. sum 0.25 gives -0.5, then 0.5^0.6 is about 0.66.
    float val = ((xRel + yRel) % 1.0f) * 2.0f - 1.0f;
    val = (float) Math.pow(Math.abs(val), 0.6);
    int dr = Color.red(defaultColor);
    int dg = Color.green(defaultColor);
    int db = Color.blue(defaultColor);
    // Blends each channel of the base color toward 255: red 207 + 0.66 * 48 gives about 238.
    final int r = (int) (dr + val * (255 - dr));
    final int g = (int) (dg + val * (255 - dg));
    final int b = (int) (db + val * (255 - db));
    return Color.rgb(r, g, b);
  }

  @Override
  public void load() {
    clearSprites();

    if (prefs != null) {

      StringBuffer trackData = new StringBuffer("");
      String use_alt_img_data1 = prefs.getString("alternative_img_data1", "");

      final int alt_version = parseVersion(use_alt_img_data1);

      // -1 (malformed) and values above 1 show a warning; -1 then still falls back to preferences
      // below, like -2 (absent).
      if (alt_version == -1 || alt_version > 1) {
        Logger.showMessage(host.context,
            host.context.getString(R.string.wrong_version_useredit),
            "", true);
        trackData.append("wrong_version_");
      } else {
        trackData.append("use_alt_");
      }

      int gfxDataNum = -1;
      int gfxDataVersion = alt_version;

      if (alt_version < 0) {
        gfxDataNum = prefs.getInt("userDefinedGfxDataNum", -1);

        if (gfxDataNum < 0) {
          // No stored data of either kind: the built-in default string is used, always read as
          // version 1.
          gfxDataVersion = 1;
          use_alt_img_data1 = BaseWallpaperConfig.instance.getDefaultUserGfxData();
          trackData.append("use_default_");
        } else {
          // Saved data without a version key counts as version 0, with the smaller coordinate
          // range.
          gfxDataVersion = prefs.getInt("userDefinedGfxDataVersion", 0);
          use_alt_img_data1 = null;
          trackData.append("use_prefs_");
        }
      }

      if (use_alt_img_data1 != null) {
        if (use_alt_img_data1.length() > 0) {
          Integer[] altValues = decodeValues(use_alt_img_data1.substring(2));
          for (Integer i : altValues) {
            if (i != 0) {
              applyGfxData(i, gfxDataVersion);
            }
          }
        }
      } else {
        for (int i = 0; i < gfxDataNum; i++) {
          int gfxData = prefs.getInt("userDefinedGfxData" + String.valueOf(i), 0);

          if (gfxData != 0) {
            applyGfxData(gfxData, gfxDataVersion);
          }
        }
      }

      // createSprite set the flag while rebuilding, but a freshly loaded state needs no save.
      modified = false;

      trackData.append("data");
      Analytics.trackEvent(
          "Editor",
          "init" + (BaseWallpaperConfig.instance.isFreeVersion() ? "_free" : "_full"),
          trackData.toString(), sprites.size());
    }
  }

  @Override
  public void save() {
    if (prefs != null) {
      synchronized (sprites) {
        Analytics.trackEvent("Editor", "close" + (BaseWallpaperConfig.instance.isFreeVersion() ? "_free" : "_full"),
            (modified ? "" : "no") + "save", sprites.size());
        if (modified) {
          // Writes the count first; the entries below use keys 0..count-1, which loadGfxData and
          // load read back.
          SharedPreferences.Editor ed = prefs.edit().putInt("userDefinedGfxDataNum", sprites.size());
          ed.putInt("userDefinedGfxDataVersion", 1);

          StringBuffer log = new StringBuffer();
          log.append("1v");
          int index = 0;
          for (Sprite s : (ArrayList<Sprite>) sprites) {

            ByteBuffer bb = ByteBuffer.allocate(4);
            bb.put(toByte(s.getX()));
            bb.put(toByte(s.getY()));
            // Third byte is zero, matching the byte that applyGfxData skips.
            bb.put((byte) 0);
            int objectIndex = s.getObjectIndex();
            if (objectIndex >= 0) {
              objectIndex += 1;
            } else {
              // A negative index is stored as 1, which loads back as index 0.
              objectIndex = 1;
            }
            bb.put((byte) objectIndex);

            // ByteBuffer is big-endian by default, so x sits in the top byte, e.g. x 112, y 64,
            // index 1 packs to 0x70400001, read back in the same order by applyGfxData.
            int value = bb.getInt(0);
            ed.putInt("userDefinedGfxData" + String.valueOf(index), value);
            log.append(encodeBase64Int(value));
            index++;
          }
          ed.commit();
          Logger.log(log.toString());
          // Dropping the alternative string makes the next load find it absent (-2) and read the
          // entries just saved.
          prefs.edit().remove("alternative_img_data1").commit();
          modified = false;
        }
      }
    }
  }

  @Override
  public void reload() {
    load();
  }

}
