/*
 * Republishes selected R.string ids as public constants under the same names, so other code can
 * reach these strings through this class; each field simply copies its R.string counterpart.
 */
package de.norlerix.livewallpaper.tropicalbeach;

/** Wrapper class for the wallpaper's string ids. */
public final class WallpaperStrings {

	/**
	 * Each field needs its string resource to exist, or the class fails to compile; a new string
	 * is added by declaring one more field in the same form.
	 */
	public static final int app_name_free = R.string.app_name_free;
	public static final int free_version_backgrounds_restriction = R.string.free_version_backgrounds_restriction;
	public static final int fullversion_pre_link = R.string.fullversion_pre_link;
	public static final int fullversion_link_name = R.string.fullversion_link_name;
	public static final int fullversion_post_link = R.string.fullversion_post_link;
	public static final int fullversion_promo_endtext = R.string.fullversion_promo_endtext;
	public static final int tropicalbeach_full_package_name = R.string.tropicalbeach_full_package_name;
	public static final int extrapromo_starttext = R.string.extrapromo_starttext;
	public static final int extrapromo_pre_link = R.string.extrapromo_pre_link;
	public static final int extrapromo_link_name = R.string.extrapromo_link_name;
	public static final int extrapromo_post_link = R.string.extrapromo_post_link;
	public static final int promo_endtext = R.string.promo_endtext;
	public static final int mountainsummer_free_package_name = R.string.mountainsummer_free_package_name;
}
