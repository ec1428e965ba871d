/*
 * Resolves one fmt.Sprintf argument by walking named fields down from the receiver variable Delve
 * loaded, stepping through a pointer at each level when its single pointee was loaded. It then
 * yields the variable it reached, that variable's pointee, or a hex address string. The field path
 * is parsed once from the expression text, and an expression that neither equals the receiver name
 * nor starts with it gets no path and always reads as null.
 */
package com.selradex.dlv;

import com.intellij.openapi.project.Project;
import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * An argument read from the receiver: the receiver itself or a path of fields ({@code r.a.b}), possibly
 * dereferenced ({@code *r.p}) or taken as an address ({@code &r.a}, or a field of pointer type).
 */
public final class GoFmtSprintfArgumentDynamic implements GoFmtSprintfArgument {
  private final String myText;
  private final List<String> myPath;
  private final boolean myDeref;
  private final boolean myAddrOrPointer;

  public GoFmtSprintfArgumentDynamic(@NotNull Project project, @NotNull String receiverName, @NotNull String exprText, boolean deref,
                                     boolean addrOrPointer) {
    myText = exprText;
    String text = exprText.replaceAll("\\s", "");
    // Whitespace is stripped first. For receiver r, "r" gives an empty path, "r . a.b" gives [a,
    // b], and "x.a" gives null.
    myPath = text.equals(receiverName) ? List.of() : text.startsWith(receiverName + ".") ? List.of(text.substring(receiverName.length() + 1).split("\\.")) : null;
    myDeref = deref;
    myAddrOrPointer = addrOrPointer;
  }

  @Override
  public int getAccessorsDepth() {
    return myPath != null ? myPath.size() : 0;
  }

  private static @NotNull DlvApi.Variable deref(@NotNull DlvApi.Variable var) {
    // A pointer counts as dereferenced only when Delve loaded exactly one pointee child; otherwise
    // the variable itself is returned unchanged.
    return var.isPtr() && var.children.length == 1 ? var.children[0] : var;
  }

  @Override
  public @Nullable Object getValue(@NotNull DlvApi.Variable receiver) {
    if (myPath == null) return null;
    DlvApi.Variable var = receiver;
    for (String field : myPath) {
      var = DlvUtil.getByName(deref(var).children, field);
      if (var == null) return null;
    }
    if (myDeref) var = deref(var);
    // With a loaded pointee the pointee's address is printed, so a pointer field and &r.a both
    // show where the data lives; an address of 4096 becomes "0x1000".
    if (myAddrOrPointer) return "0x" + (var.isPtr() && var.children.length == 1 ? var.children[0].addr : var.addr).toString(16);
    return var;
  }

  @Override
  public String toString() {
    return myText;
  }
}
