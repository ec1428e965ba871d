package com.selradex.dlv;

import org.jetbrains.annotations.NotNull;

/**
 * A type name as Delve writes it: "main.T", "*main.T" or "github.com/x/y.T", split into package path, package
 * name and type name.
 */
public final class DlvType {
  private final String myPackagePath;
  private final String myTypeName;

  private DlvType(@NotNull String packagePath, @NotNull String typeName) {
    myPackagePath = packagePath;
    myTypeName = typeName;
  }

  public static @NotNull DlvType parse(@NotNull String type) {
    String name = type.replaceFirst("^\\*+", "");
    int generic = name.indexOf('[');
    int slash = name.lastIndexOf('/', generic >= 0 ? generic : name.length());
    int dot = name.indexOf('.', slash + 1);
    return dot < 0 ? new DlvType("", name) : new DlvType(name.substring(0, dot), name.substring(dot + 1));
  }

  public boolean isFromMainPackage() {
    return "main".equals(myPackagePath);
  }

  public @NotNull String getPackagePath() {
    return myPackagePath;
  }

  /** The last element of the package path. */
  public @NotNull String getPackageName() {
    return myPackagePath.substring(myPackagePath.lastIndexOf('/') + 1);
  }

  public @NotNull String getTypeName() {
    return myTypeName;
  }
}
