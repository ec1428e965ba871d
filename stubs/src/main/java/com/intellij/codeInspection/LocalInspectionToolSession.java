// Stand-in for the host (IntelliJ Platform): one inspection pass over a file; holds data its visits share.
package com.intellij.codeInspection;

import com.intellij.openapi.util.UserDataHolderBase;

public class LocalInspectionToolSession extends UserDataHolderBase {}
