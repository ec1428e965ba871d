/*
 * When a directory is opened as a project, outside tests and the wizard, decides whether it uses
 * Go modules or the older GOPATH layout. Whole-GOPATH indexing is switched off at once. A
 * non-blocking read action then runs in smart mode and looks for go.mod files and a GOPATH
 * ancestor. Its verdict is applied on the UI thread, either enabling module integration or turning
 * GOPATH indexing back on.
 */
package com.selradex.project

import com.selradex.GoPluginDisposable
import com.selradex.sdk.GoSdkUtil
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.mod.VgoFileType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.DirectoryProjectConfigurator
import com.intellij.psi.search.FileTypeIndex
import com.intellij.util.SmartList
import com.intellij.util.concurrency.NonUrgentExecutor
import com.intellij.util.containers.addIfNotNull

class GoOpenedDirectoryConfigurator : DirectoryProjectConfigurator {
  override fun configureProject(project: Project, baseDir: VirtualFile, moduleRef: Ref<Module>, isProjectCreatedWithWizard: Boolean) {
    if (ApplicationManager.getApplication().isUnitTestMode) return
    if (isProjectCreatedWithWizard) return
    val module = moduleRef.get() ?: return
    // Cleared before the background check, so indexing stays narrow unless the project proves to
    // be GOPATH based.
    GoProjectLibrariesService.getInstance(project).indexEntireGopath = false
    ReadAction
      .nonBlocking(Runnable {
        if (module.isDisposed) return@Runnable
        // Flags that project is a pre-go modules project (no go.mod, located under a GOPATH root)
        val isGopathBasedProject = !FileTypeIndex.containsFileOfType(VgoFileType, module.moduleContentScope) &&
                                   getGoPathRoots().any { VfsUtil.isAncestor(it, baseDir, true) }

        // Settings change on the event thread, and the project may have closed by then, hence the
        // disposal check.
        ApplicationManager.getApplication().invokeLater {
          if (project.isDisposed) return@invokeLater
          if (!isGopathBasedProject) {
            VgoProjectSettings.getInstance(project).isIntegrationEnabled = true
          } else {
            GoProjectLibrariesService.getInstance(project).indexEntireGopath = true
          }
        }
      })
      .inSmartMode(project)
      .expireWith(GoPluginDisposable.getInstance(module))
      .submit(NonUrgentExecutor.getInstance())
  }
}

/**
 * Gathers candidate GOPATH roots from user-defined libraries, environment GOPATH entries and the
 * default GOPATH when one exists.
 */
private fun getGoPathRoots(): List<VirtualFile> =
  SmartList<VirtualFile>().apply {
    addAll(GoApplicationLibrariesService.getUserDefinedLibraries())
    addAll(GoSdkUtil.getGoPathsRootsFromEnvironment())
    addIfNotNull(GoSdkUtil.getDefaultGoPath())
  }
