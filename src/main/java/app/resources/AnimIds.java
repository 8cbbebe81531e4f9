/*
 * Holds one int constant, copied into each reading class at compile time.
 */
package app.resources;

public final class AnimIds {
  public static final int fadeInId = 2131689472;
}
