/*
 * Integer constants for layout resources in Android's packed id form, with 0x7f as the package
 * byte and 0x03 as the type byte. This keeps them apart from the 0x02 drawable values in
 * DrawableIds.
 */
package de.norlerix.livewallpaper.tropicalbeach;

/** Wrapper class for the layout resource ids. */
public final class LayoutIds { 

	/**
	 * Values run without gaps from 0x7f030000 to 0x7f03001a, 27 entries, in the same alphabetical
	 * order as the names.
	 */
	public static final int ad_frame                               = 0x7f030000;
	public static final int ambilwarna_dialog                      = 0x7f030001;
	public static final int ambilwarna_pref_widget                 = 0x7f030002;
	public static final int centered_image                         = 0x7f030003;
	/**
	 * The block sharing this name prefix takes entry bytes 0x04 to 0x10.
	 */
	public static final int com_facebook_friendpickerfragment      = 0x7f030004;
	public static final int com_facebook_login_activity_layout     = 0x7f030005;
	public static final int com_facebook_picker_activity_circle_row = 0x7f030006;
	public static final int com_facebook_picker_checkbox           = 0x7f030007;
	public static final int com_facebook_picker_image              = 0x7f030008;
	public static final int com_facebook_picker_list_row           = 0x7f030009;
	public static final int com_facebook_picker_list_section_header = 0x7f03000a;
	public static final int com_facebook_picker_search_box         = 0x7f03000b;
	public static final int com_facebook_picker_title_bar          = 0x7f03000c;
	public static final int com_facebook_picker_title_bar_stub     = 0x7f03000d;
	public static final int com_facebook_placepickerfragment       = 0x7f03000e;
	public static final int com_facebook_placepickerfragment_list_row = 0x7f03000f;
	public static final int com_facebook_usersettingsfragment      = 0x7f030010;
	public static final int draw_surface_frame                     = 0x7f030011;
	public static final int draw_surface_multi_frame               = 0x7f030012;
	public static final int facebook_main                          = 0x7f030013;
	public static final int fullversion_edit_teaser                = 0x7f030014;
	public static final int fullversion_teaser                     = 0x7f030015;
	public static final int image_with_text                        = 0x7f030016;
	public static final int set_wallpaper_centered_image           = 0x7f030017;
	public static final int start_settings                         = 0x7f030018;
	public static final int sunalarm                               = 0x7f030019;
	public static final int textuser_settings                      = 0x7f03001a;
}
