/*
 * An empty final class with no members.
 */
package de.norlerix.livewallpaper.tropicalbeach;

public final class NoOpHolder {
}
