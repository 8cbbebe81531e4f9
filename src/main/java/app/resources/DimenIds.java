/*
 * Holds three int constants; readers keep copies until they are recompiled.
 */
package app.resources;

public final class DimenIds {
  public static final int firstId = 2131361794;

  public static final int secondId = 2131361804;

  public static final int thirdId = 2131361816;
}
