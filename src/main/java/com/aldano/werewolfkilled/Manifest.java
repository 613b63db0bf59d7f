/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.aldano.werewolfkilled;

public final class Manifest {
  public static final class permission {
    public static final String werewolfkilled = "getui.permission.GetuiService.com.aldano.werewolfkilled";
  }
}
