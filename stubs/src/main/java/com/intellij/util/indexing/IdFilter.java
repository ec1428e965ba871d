// Stand-in for the host (IntelliJ Platform): a filter of file ids for index look-ups (the plug-in passes none).
package com.intellij.util.indexing;

public abstract class IdFilter {
}
