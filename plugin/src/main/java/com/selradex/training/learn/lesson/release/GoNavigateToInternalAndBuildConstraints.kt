/*
 * Sets up a Go lesson that recreates a project-root directory holding a small interface file,
 * loads a sample, and walks the user through rewriting a build constraint, jumping to a super
 * method, noticing the opened tab and reformatting that file. The tasks run in the declared order,
 * and each finishes on a state check, an action trigger or a proceed link before the next begins.
 * The tab highlight added before the hover task is cleared by a later runtime step.
 */
package com.selradex.training.learn.lesson.release

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.options.OptionsBundle
import com.intellij.ui.tabs.impl.TabLabel
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.TaskRuntimeContext
import training.dsl.dropMnemonic
import training.dsl.highlightAllFoundUi
import training.dsl.proceedLink
import training.project.ProjectUtils
import training.ui.LearningUiHighlightingManager

class GoNavigateToInternalAndBuildConstraints : GoLesson("go_navigate_to_internal_and_build_constraints",
                                                         GoLessonsBundle.message("go.to.internal.directory.name")) {
    private val demoInterfaceName = "interface"
    private val demoInterfaceFile = "$demoInterfaceName.go"
    private val demoDirectoryName = "internal"
    /**
     * trimIndent strips the common leading whitespace, so the written file starts with the package
     * line and keeps the brace after string as written.
     */
    private val interfaceFileContents = """
            package internal
            
            type ReportTemperature interface {
            Report() string}
            
        """.trimIndent()

    override val lessonContent: LessonContext.() -> Unit = {
      // Recreate the demo directory with its interface file
      prepareRuntimeTask {
        val projectRoot = ProjectUtils.getProjectRoot(project)
        // Both the delete and the create are queued with invokeLater, and the queue runs them in
        // order, so an existing directory is removed before the new one is made.
        if (projectRoot.findChild(demoDirectoryName) != null) {
          invokeLater {
            runWriteAction {
              projectRoot.findChild(demoDirectoryName)?.delete(this)
            }
          }
        }
        // The check looks for the file directly under the project root, and the file is then
        // created inside a fresh directory.
        if (projectRoot.findChild(demoInterfaceFile) == null) {
          invokeLater {
            runWriteAction {
              val demoDirectory = projectRoot.createChildDirectory(this, demoDirectoryName)
              val demoFile = demoDirectory.createChildData(this, demoInterfaceFile)
              // The file content is set from the raw bytes of the string above.
              demoFile.setBinaryContent(interfaceFileContents.toByteArray())
            }
          }
        }
      }
      prepareSample(loadSample("Navigate.to.internal.and.build.constraints.sample"))

      val checkStringExists: (TaskRuntimeContext, String) -> Boolean = { context, string ->
        context.editor.document.text.contains(string)
      }
      val buildTags = "//go:build (darwin && cgo) || linux"

      caret(buildTags,true)
      task {
        text(GoLessonsBundle.message("go.to.internal.directory.build.constraints",
                                     "https://go.googlesource.com/proposal/+/master/design/draft-gobuild.md",
                                     code("//+build"), code("//go:build"), action("EditorDelete")))
        stateCheck {
          // Passes once the text has the old-style constraint followed by two blank lines and the
          // package clause, which is the state after the go:build line is deleted.
          checkStringExists(this, "//+build darwin,cgo linux\n\n\npackage main")
        }
      }

      caret(12,19)
      task {
        text(GoLessonsBundle.message("go.to.internal.directory", LessonUtil.productName, code(demoDirectoryName),
                                     action("GotoSuperMethod"), code("Report()")))
        // The task completes as soon as the GotoSuperMethod action fires, wherever the caret is.
        trigger("GotoSuperMethod")
      }

      highlightAllFoundUi<TabLabel>(clearPreviousHighlights = true, highlightInside = true, usePulsation = true) { tabLabel ->
        tabLabel.size.width > 0 && tabLabel.size.height > 0 && tabLabel.accessibleContext.accessibleName == demoInterfaceFile
      }
      task {
        text(GoLessonsBundle.message("go.to.internal.directory.hover.over.tab", code(demoInterfaceFile)))
        // No state to check here, so the user moves on through the link.
        proceedLink()
      }

      prepareRuntimeTask {
        // Removes the pulsing tab highlight so it does not stay into the reformat task.
        LearningUiHighlightingManager.clearHighlights()
      }
      task {
        text(GoLessonsBundle.message("go.to.internal.directory.reformat.gofmt.on.save", code(demoInterfaceFile),
                                     action("ReformatCode"), strong("gofmt"), strong(dropMnemonic(GoBundle.message("go.fmt.run.gofmt.on.code.reformat.label"))),
                                     strong(ApplicationBundle.message("settings.code.style.tab.title.other")),
                                     strong(OptionsBundle.message("configurable.group.editor.settings.display.name") + " | " +
                                            IdeBundle.message("configurable.CodeStyle.display.name") + " | " + "Go")))
        // Completes when ReformatCode runs, whichever file is open.
        trigger("ReformatCode")
      }

    }
}
