// Stand-in for the host (IntelliJ Platform): a line breakpoint (0-based line) with its condition and the state a session gave it.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.impl.XSourcePositionImpl;

public final class XLineBreakpointImpl<P extends XBreakpointProperties> implements XLineBreakpoint<P> {
  private final XLineBreakpointType<P> myType;
  private final String myFileUrl;
  private final int myLine;
  private volatile XExpression myCondition;
  private volatile Boolean myVerified;
  private volatile String myErrorMessage;

  public XLineBreakpointImpl(XLineBreakpointType<P> type, String fileUrl, int line) {
    myType = type;
    myFileUrl = fileUrl;
    myLine = line;
  }

  @Override public XLineBreakpointType<P> getType() { return myType; }
  public int getLine() { return myLine; }
  @Override public XSourcePosition getSourcePosition() { return XSourcePositionImpl.create(VirtualFileManager.getInstance().findFileByUrl(myFileUrl), myLine); }
  @Override public XExpression getConditionExpression() { return myCondition; }
  public void setCondition(String condition) { myCondition = condition != null ? () -> condition : null; }
  /** null until a session has set the breakpoint, then whether it took it (else the error message says why). */
  public Boolean isVerified() { return myVerified; }
  public String getErrorMessage() { return myErrorMessage; }

  public void setVerified(boolean verified, String errorMessage) {
    myErrorMessage = errorMessage;
    myVerified = verified;
  }
}
