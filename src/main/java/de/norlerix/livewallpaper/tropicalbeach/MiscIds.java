package de.norlerix.livewallpaper.tropicalbeach;

/** Wrapper class for miscellaneous resource ids. */
public final class MiscIds { 

	/**
	 * Values must match the assigned resource ids; they are not regenerated automatically.
	 */
	public static final int mainlib            = 0x7f040000;
	public static final int mountainsummer     = 0x7f040001;
	public static final int mountainsummer_settings = 0x7f040002;
}
