/*
 * Integer constants for drawable resources in Android's packed resource id form, with 0x7f as the
 * package byte, 0x02 as the type byte and the entry index in the low bits. The names are in
 * alphabetical order. BeachScene.loadTextures passes some of them to loadTexture and keeps the
 * returned handles in its texture fields. Changing a value here makes loadTexture receive a
 * different id.
 */
package de.norlerix.livewallpaper.tropicalbeach;

/** Wrapper class for the drawable resource ids. */
public final class DrawableIds { 

	/**
	 * BeachScene does not pass the entries from here through bluebutton to loadTexture.
	 */
	public static final int ambilwarna_arrow_down                                    = 0x7f020000;
	public static final int ambilwarna_arrow_right                                   = 0x7f020001;
	public static final int ambilwarna_cursor                                        = 0x7f020002;
	public static final int ambilwarna_hue                                           = 0x7f020003;
	public static final int ambilwarna_target                                        = 0x7f020004;
	public static final int arrow_left_60                                            = 0x7f020005;
	public static final int arrow_right_60                                           = 0x7f020006;
	public static final int blue_edit                                                = 0x7f020007;
	public static final int blue_settings                                            = 0x7f020008;
	public static final int bluebutton                                               = 0x7f020009;
	/**
	 * bluete1 to bluete4 become flowerTexture1 to flowerTexture4. These are the flying flowers of
	 * touches, picked 35, 25, 10 and 30 percent of the time, and of the decoration rows.
	 */
	public static final int bluete1                                                  = 0x7f02000a;
	public static final int bluete2                                                  = 0x7f02000b;
	public static final int bluete3                                                  = 0x7f02000c;
	public static final int bluete4                                                  = 0x7f02000d;
	public static final int bonustext                                                = 0x7f02000e;
	/**
	 * This run of entries sharing one name prefix, up to the gradient entry, is likewise not
	 * loaded by BeachScene.
	 */
	public static final int com_facebook_button_check                               = 0x7f02000f;
	public static final int com_facebook_button_check_off                           = 0x7f020010;
	public static final int com_facebook_button_check_on                            = 0x7f020011;
	public static final int com_facebook_button_grey_focused                        = 0x7f020012;
	public static final int com_facebook_button_grey_normal                         = 0x7f020013;
	public static final int com_facebook_button_grey_pressed                        = 0x7f020014;
	public static final int com_facebook_close                                      = 0x7f020015;
	public static final int com_facebook_icon                                       = 0x7f020016;
	public static final int com_facebook_list_divider                               = 0x7f020017;
	public static final int com_facebook_list_section_header_background             = 0x7f020018;
	public static final int com_facebook_loginbutton_blue                           = 0x7f020019;
	public static final int com_facebook_loginbutton_blue_focused                   = 0x7f02001a;
	public static final int com_facebook_loginbutton_blue_normal                    = 0x7f02001b;
	public static final int com_facebook_loginbutton_blue_pressed                   = 0x7f02001c;
	public static final int com_facebook_loginbutton_silver                         = 0x7f02001d;
	public static final int com_facebook_logo                                       = 0x7f02001e;
	public static final int com_facebook_picker_item_background                     = 0x7f02001f;
	public static final int com_facebook_picker_list_focused                        = 0x7f020020;
	public static final int com_facebook_picker_list_longpressed                    = 0x7f020021;
	public static final int com_facebook_picker_list_pressed                        = 0x7f020022;
	public static final int com_facebook_picker_list_selector                       = 0x7f020023;
	public static final int com_facebook_picker_list_selector_background_transition = 0x7f020024;
	public static final int com_facebook_picker_list_selector_disabled              = 0x7f020025;
	public static final int com_facebook_picker_top_button                          = 0x7f020026;
	public static final int com_facebook_place_default_icon                         = 0x7f020027;
	public static final int com_facebook_profile_default_icon                       = 0x7f020028;
	public static final int com_facebook_profile_picture_blank_portrait             = 0x7f020029;
	public static final int com_facebook_profile_picture_blank_square               = 0x7f02002a;
	public static final int com_facebook_top_background                             = 0x7f02002b;
	public static final int com_facebook_top_button                                 = 0x7f02002c;
	public static final int com_facebook_usersettingsfragment_background_gradient   = 0x7f02002d;
	/**
	 * Becomes dolphinTexture, which each WaveCurveSprite moves along its arched path inside a wave
	 * canvas.
	 */
	public static final int dolphin                                                 = 0x7f02002e;
	/**
	 * Loaded with blendMode 1 and drawn as the tinted shade sprite that spawnWave adds with each
	 * wave.
	 */
	public static final int dolphin_shade                                           = 0x7f02002f;
	/**
	 * Loaded with blendMode 6 and drawn as the bottom strip that spawnWave puts into each wave
	 * canvas next to the curve sprite.
	 */
	public static final int dolphinborder                                           = 0x7f020030;
	public static final int drawteaser_500                                          = 0x7f020031;
	public static final int eraser1                                                 = 0x7f020032;
	public static final int foam                                                    = 0x7f020033;
	/**
	 * halbpalme and halbpalme2 become the two extra palm sprites that addSceneSprites builds as
	 * plain Sprites, without anchors.
	 */
	public static final int halbpalme                                               = 0x7f020034;
	public static final int halbpalme2                                              = 0x7f020035;
	public static final int icon256                                                 = 0x7f020037;
	public static final int icon512                                                 = 0x7f020038;
	public static final int icon512pro                                              = 0x7f020039;
	public static final int icon512promo                                            = 0x7f02003a;
	/**
	 * Assigned to the inherited infoTexture with blendMode 1.
	 */
	public static final int infotext                                                = 0x7f02003b;
	/**
	 * Feeds TideSprite, whose opacity follows the day level; addSceneSprites skips it in the
	 * preview.
	 */
	public static final int moonandstars                                            = 0x7f02003c;
	/**
	 * Assigned to the inherited multiFlowerTexture field.
	 */
	public static final int multiflower_2048_512                                    = 0x7f02003d;
	/**
	 * The static GlowSprite texture, invisible until setGlowVisible shows it.
	 */
	public static final int orangeglow                                              = 0x7f02003e;
	/**
	 * The palm head texture, loaded with blendMode 1 and drawn by PalmSprite at an anchor taken
	 * from the stamm sprite.
	 */
	public static final int palmenkopf                                              = 0x7f02003f;
	public static final int protext                                                 = 0x7f020040;
	/**
	 * This entry and the next make the flower pair; FlowerSprite places the head relative to the
	 * leaves on each layout pass.
	 */
	public static final int redflower_head_512_512                                  = 0x7f020041;
	public static final int redflower_leaves_512_1024                               = 0x7f020042;
	public static final int sandhimmel                                              = 0x7f020043;
	/**
	 * Assigned to the inherited emptyTexture.
	 */
	public static final int smallwhiteempty                                         = 0x7f020044;
	/**
	 * Loaded with blendMode 1 and handed to UserEditor in getTouchEditor.
	 */
	public static final int sparklelight                                            = 0x7f020045;
	/**
	 * The trunk texture; its sprite's position and angle decide where the palm head goes.
	 */
	public static final int stamm                                                   = 0x7f020046;
	public static final int tango_arrows_custom                                     = 0x7f020047;
	public static final int test1                                                   = 0x7f020048;
	public static final int test2                                                   = 0x7f020049;
	public static final int test3                                                   = 0x7f02004a;
	public static final int test4                                                   = 0x7f02004b;
	/**
	 * water1 to water4 are given together to the BorderSprite water band, whose animation duration
	 * updateAnimationSpeed adjusts.
	 */
	public static final int water1                                                  = 0x7f02004c;
	public static final int water2                                                  = 0x7f02004d;
	public static final int water3                                                  = 0x7f02004e;
	public static final int water4                                                  = 0x7f02004f;
	/**
	 * The water_sprinkle entries and their b variants close the list and are not loaded by
	 * BeachScene.
	 */
	public static final int water_sprinkle1                                         = 0x7f020050;
	public static final int water_sprinkle1b                                        = 0x7f020051;
	public static final int water_sprinkle2                                         = 0x7f020052;
	public static final int water_sprinkle2b                                        = 0x7f020053;
	public static final int water_sprinkle3                                         = 0x7f020054;
	public static final int water_sprinkle3b                                        = 0x7f020055;
}
