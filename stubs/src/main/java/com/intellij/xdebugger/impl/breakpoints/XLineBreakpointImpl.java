// Stand-in for the host (IntelliJ Platform): a line breakpoint with its condition and the state its session gave it.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.impl.XSourcePositionImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XLineBreakpointImpl<P extends XBreakpointProperties> implements XLineBreakpoint<P> {
  private final XLineBreakpointType<P> myType;
  private final String myFileUrl;
  private final int myLine;
  private final P myProperties;
  private volatile XExpression myCondition;
  private volatile Boolean myVerified;
  private volatile String myErrorMessage;

  public XLineBreakpointImpl(@NotNull XLineBreakpointType<P> type, @NotNull String fileUrl, int line, @Nullable P properties) {
    myType = type;
    myFileUrl = fileUrl;
    myLine = line;
    myProperties = properties;
  }

  @Override public P getProperties() { return myProperties; }

  @Override public @NotNull XLineBreakpointType<P> getType() { return myType; }

  @Override public int getLine() { return myLine; }

  @Override public @NotNull String getFileUrl() { return myFileUrl; }

  @Override
  public @Nullable XSourcePosition getSourcePosition() {
    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(myFileUrl);
    return file != null ? XSourcePositionImpl.create(file, myLine) : null;
  }

  @Override public @Nullable XExpression getConditionExpression() { return myCondition; }

  @Override public void setCondition(@Nullable String condition) { myCondition = XExpressionImpl.fromText(condition); }

  /** null until a session has set the breakpoint; then true or false (with the error message). */
  public @Nullable Boolean isVerified() { return myVerified; }

  public @Nullable String getErrorMessage() { return myErrorMessage; }

  public void setVerified(boolean verified, @Nullable String errorMessage) {
    myVerified = verified;
    myErrorMessage = errorMessage;
  }
}
