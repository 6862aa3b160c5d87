/*
 * Resolves Android resource identifiers from their string names at run time, by resource type,
 * against the application's own package. Each typed getter funnels into one private lookup, and
 * the last two getters then fetch the resource value itself.
 */
package com.fentenix.fastpay.resource;

import android.content.Context;

public final class ResourceHelper
{
  public static int getIdResource(Context context, String name)
  {
    return getResourceId(context, "id", name);
  }

  /**
   * Validates all three arguments before any lookup, so a blank type or name (only whitespace, for
   * example) raises NullPointerException. Resources.getIdentifier returns 0 when nothing matches,
   * and that 0 is passed back unchanged.
   */
  private static int getResourceId(Context context, String type, String name)
  {
    if (context == null)
      throw new NullPointerException("the context is null");
    if ((type == null) || (type.trim().length() == 0))
      throw new NullPointerException("the type is null or empty");
    if ((name == null) || (name.trim().length() == 0))
      throw new NullPointerException("the attrNme is null or empty");
    // The package name is taken from the application context, so the lookup targets the app's
    // package even when the given context is an Activity.
    return context.getResources().getIdentifier(name, type, context.getApplicationContext().getPackageName());
  }

  public static int getStringResource(Context context, String name)
  {
    return getResourceId(context, "string", name);
  }

  public static int getLayoutResource(Context context, String name)
  {
    return getResourceId(context, "layout", name);
  }

  public static int getStyleResource(Context context, String name)
  {
    return getResourceId(context, "style", name);
  }

  public static int getDrawableResource(Context context, String name)
  {
    return getResourceId(context, "drawable", name);
  }

  public static int getArrayResource(Context context, String name)
  {
    return getResourceId(context, "array", name);
  }

  public static String getString(Context context, String name)
  {
    // Resources.getString throws Resources.NotFoundException when the lookup gave 0, and a null
    // context fails on getResources() before the helper's own check runs.
    return context.getResources().getString(getResourceId(context, "string", name));
  }

  public static String[] getStringArray(Context context, String name)
  {
    return context.getResources().getStringArray(getResourceId(context, "array", name));
  }
}
