/*
 * Holds one shared integer array as a public constant.
 */
package app.resources;

public abstract class ResourceIds
{
  public static final int[] ids = { 2130903368 };
}
