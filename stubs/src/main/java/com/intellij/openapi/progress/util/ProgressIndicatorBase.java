// Stand-in for the host (IntelliJ Platform): a plain indicator: keeps its state; cancelling it also cancels the indicators tied to it.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgressIndicatorBase implements ProgressIndicatorEx {
  private volatile boolean myCanceled;
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();

  @Override public void cancel() { myCanceled = true; myDelegates.forEach(ProgressIndicatorEx::cancel); }
  @Override public boolean isCanceled() { return myCanceled; }
  @Override public void setText(String text) { }
  @Override public void setText2(String text) { }
  @Override public void setFraction(double fraction) { }
  @Override public void setIndeterminate(boolean indeterminate) { }
  @Override public ModalityState getModalityState() { return ModalityState.NON_MODAL; }
  @Override public void addStateDelegate(ProgressIndicatorEx delegate) { myDelegates.add(delegate); }
}
