/*
 * Exposes the app's custom message permission name as a string constant.
 */
package com.brareno.app.hanting;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.brareno.app.hanting.permission.JPUSH_MESSAGE";
  }
}
