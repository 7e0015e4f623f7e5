/*
 * Exposes one shared Provider instance with no members of its own.
 */
package common;

public final class DefaultProvider implements Provider {
  public static final DefaultProvider INSTANCE = new DefaultProvider();
}
