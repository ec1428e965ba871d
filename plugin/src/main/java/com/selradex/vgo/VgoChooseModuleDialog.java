/*
 * Modal dialog showing the given modules in a scrollable list. The caller reads the chosen modules
 * after the dialog closes.
 */
package com.selradex.vgo;

import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.util.Collection;

/**
 * Picks the go.mod modules to add a package to; all are selected at first.
 */
public class VgoChooseModuleDialog extends DialogWrapper {
  private final JList<VgoModule> myList;

  public VgoChooseModuleDialog(@NotNull Project project, @NotNull Collection<VgoModule> modules) {
    // The second argument is canBeParent; false keeps other dialogs from using this one as their
    // parent.
    super(project, false);
    myList = new JList<>(modules.toArray(new VgoModule[0]));
    // Range 0 to size minus 1 covers every row; e.g. 3 modules select rows 0 to 2.
    myList.setSelectionInterval(0, modules.size() - 1);
    setTitle("Choose Go Modules");
    // init builds the UI through createCenterPanel, so myList must be assigned before this call.
    init();
  }

  @Override
  protected @NotNull JComponent createCenterPanel() {
    return new JScrollPane(myList);
  }

  public @NotNull Collection<VgoModule> getSelectedModules() {
    return myList.getSelectedValuesList();
  }
}
