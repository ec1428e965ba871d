// Stand-in for the host (IntelliJ Platform): counts the changes of all PSI trees of a project.
package com.intellij.psi.util;

import com.intellij.openapi.util.ModificationTracker;

public interface PsiModificationTracker extends ModificationTracker {
  Object MODIFICATION_COUNT = new Object();
}
