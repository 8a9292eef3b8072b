/*
 * Exposes one permission name as a string constant inside a nested permission class.
 */
package com.dalnovan.pwfm;

public final class Manifest {

  public static final class permission {

    public static final String C2D_MESSAGE = "com.dalnovan.pwfm.permission.C2D_MESSAGE";
  }
}
