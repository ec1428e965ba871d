package com.selradex.dlv;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Go version with major, minor and patch numbers, such as "1.14", "1.18.0", "go1.19.8" or Delve's
 * "go1.19.8; -N -l regabi" (what follows the numbers is ignored).
 */
public final class DlvGoVersion {
  private static final Pattern VERSION = Pattern.compile("^(?:go)?(\\d+)\\.(\\d+)(?:\\.(\\d+))?");
  private final int myMajor, myMinor, myPatch;

  private DlvGoVersion(int major, int minor, int patch) {
    myMajor = major;
    myMinor = minor;
    myPatch = patch;
  }

  public static @Nullable DlvGoVersion parse(@Nullable String text) {
    Matcher m = text != null ? VERSION.matcher(text.trim()) : null;
    if (m == null || !m.find()) return null;
    return new DlvGoVersion(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), m.group(3) != null ? Integer.parseInt(m.group(3)) : 0);
  }

  public boolean isAfterOrEqual(@NotNull DlvGoVersion other) {
    if (myMajor != other.myMajor) return myMajor > other.myMajor;
    if (myMinor != other.myMinor) return myMinor > other.myMinor;
    return myPatch >= other.myPatch;
  }

  @Override
  public String toString() {
    return myMajor + "." + myMinor + "." + myPatch;
  }
}
