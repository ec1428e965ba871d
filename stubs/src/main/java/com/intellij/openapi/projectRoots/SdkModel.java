// Stand-in for the host (IntelliJ Platform): a type of the SDK settings UI and model; nothing here uses more than the type.
package com.intellij.openapi.projectRoots;

public interface SdkModel {
}
