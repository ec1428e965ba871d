/*
 * Ranks Go SDK releases as enum constants whose declaration order drives every comparison. It also
 * maps version text to a constant and reports which language features a version supports. fromText
 * parses text with GoSdkUtil helpers, and each supports* method is a single isAtLeast check.
 */
package com.selradex.sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declaration order is version order: isAtLeast and isLessThan compare ordinals. New releases go
 * before GO_DEVEL, and UNKNOWN stays lowest.
 */
public enum GoSdkVersion {
  UNKNOWN("unknown"),
  GO_1_1("1.1"),
  GO_1_2("1.2"),
  GO_1_3("1.3"),
  GO_1_4("1.4"),
  GO_1_5("1.5"),
  GO_1_6("1.6"),
  GO_1_7("1.7"),
  GO_1_8("1.8"),
  GO_1_9("1.9"),
  GO_1_10("1.10"),
  GO_1_11("1.11"),
  GO_1_12("1.12"),
  GO_1_13("1.13"),
  GO_1_14("1.14"),
  GO_1_15("1.15"),
  GO_1_16("1.16"),
  GO_1_17("1.17"),
  GO_1_18("1.18"),
  GO_1_19("1.19"), GO_1_20("1.20"), GO_1_21("1.21"), GO_1_22("1.22"), GO_1_23("1.23"), GO_1_24("1.24"), GO_1_25("1.25"),
  GO_DEVEL("devel");

  /**
   * Returned by toString, and what fromText matches parsed text against.
   */
  private final String myText;

  GoSdkVersion(@NotNull String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }

  /**
   * An UNKNOWN argument always gives false. GO_DEVEL is at least every release, e.g.
   * GO_DEVEL.isAtLeast(GO_1_18) is true.
   */
  public boolean isAtLeast(@NotNull GoSdkVersion version) {
    return version != UNKNOWN && this.compareTo(version) >= 0;
  }  

  /**
   * For an UNKNOWN argument this is also false, so neither check holds.
   */
  public boolean isLessThan(@NotNull GoSdkVersion version) {
    return version != UNKNOWN && this.compareTo(version) < 0;
  }

  @NotNull
  public static GoSdkVersion fromText(@Nullable String s) {
    if (s != null) {
      String sdkMajorVersion = GoSdkUtil.getSdkMajorVersion(s);
      if (sdkMajorVersion == null) {
        sdkMajorVersion = GoSdkUtil.getDevelSdkMajorVersion(s);
      }
      if (sdkMajorVersion != null) {
        // The match is an exact string match, so "1.2" picks GO_1_2 and not GO_1_20.
        for (GoSdkVersion version : values()) {
          if (version.toString().equals(sdkMajorVersion)) {
            return version;
          }
        }
      }
    }
    // Null text, unparsed text, and text naming no constant all land here. An unrecognized SDK is
    // therefore treated as newer than every listed release.
    return GO_DEVEL;
  }

  /**
   * These four thresholds come from GoSdk constants, while the checks below name their release
   * directly.
   */
  public boolean supportsDigitSeparator() {
    return isAtLeast(GoSdk.DIGIT_SEPARATOR_VERSION);
  }

  public boolean supportsBinaryDigits() {
    return isAtLeast(GoSdk.BINARY_DIGITS_VERSION);
  }

  public boolean supportsOctalPrefix() {
    return isAtLeast(GoSdk.OCTAL_PREFIX_VERSION);
  }

  public boolean supportsHexFloats() {
    return isAtLeast(GoSdk.HEX_FLOATS_VERSION);
  }
  
  public boolean supportsSignedShift() {
    return isAtLeast(GO_1_13);
  }

  public boolean supportsOverlappingEmbeddedInterfaces() {
    return isAtLeast(GO_1_14);
  }
  
  public boolean supportsGoEmbedDirective() {
    return isAtLeast(GO_1_16);
  }

  public boolean supportsSliceToArrayPointerConversion() {
    return isAtLeast(GO_1_17);
  }

  public boolean supportsFuzzing() {
    return isAtLeast(GO_1_18);
  }
}
