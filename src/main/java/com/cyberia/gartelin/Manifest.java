/*
 * Holds three permission name strings as compile-time constants, grouped in a nested class so
 * callers write Manifest.permission.NAME.
 */
package com.cyberia.gartelin;

public final class Manifest {
  public static final class permission {
    public static final String SIGNATURE_OR_SYSTEM_FROM92 = "com.permission.SIGNATURE_OR_SYSTEM_FROM92";
    public static final String PROVIDER = "com.gartelin.PROVIDER";
    public static final String MIPUSH_RECEIVE = "com.cyberia.gartelin.permission.MIPUSH_RECEIVE";
  }
}
