// Stand-in for the host (IntelliJ Platform): a plain indicator: keeps its state; cancelling it also cancels the indicators tied to it.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgressIndicatorBase implements ProgressIndicatorEx {
  private volatile boolean myRunning, myCanceled, myIndeterminate = true;
  private volatile String myText, myText2;
  private volatile double myFraction;
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();

  @Override public void start() { myRunning = true; }
  @Override public void stop() { myRunning = false; }
  @Override public boolean isRunning() { return myRunning; }
  @Override public void cancel() { myCanceled = true; myDelegates.forEach(ProgressIndicatorEx::cancel); }
  @Override public boolean isCanceled() { return myCanceled; }
  @Override public void setText(String text) { myText = text; }
  @Override public String getText() { return myText; }
  @Override public void setText2(String text) { myText2 = text; }
  @Override public String getText2() { return myText2; }
  @Override public double getFraction() { return myFraction; }
  @Override public void setFraction(double fraction) { myFraction = fraction; }
  @Override public void setIndeterminate(boolean indeterminate) { myIndeterminate = indeterminate; }
  @Override public boolean isIndeterminate() { return myIndeterminate; }
  @Override public @NotNull ModalityState getModalityState() { return ModalityState.NON_MODAL; }
  @Override public void addStateDelegate(@NotNull ProgressIndicatorEx delegate) { myDelegates.add(delegate); }
}
