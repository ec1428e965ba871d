/*
 * Builds an interactive lesson that has the user enable experimental type-parameter support for
 * .go files, rename a sample file to .go2 and share it in the playground. A runtime preparation
 * step first clears state left by earlier runs, then the sample loads with the caret placed. The
 * tasks run in order, and each one ends on a state check or an action trigger. A final preparation
 * step renames the .go2 file back to .go.
 */
package com.selradex.training.learn.lesson.release

import com.selradex.codeInsight.GoCodeInsightSettings
import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.CommonBundle
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.runWriteAction
import javax.swing.JEditorPane
import javax.swing.text.JTextComponent
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.TaskRuntimeContext
import training.dsl.dropMnemonic
import training.project.ProjectUtils

class GoEnableGenericsInGoFiles : GoLesson(
  "go_enable_generics_in_go_files",
  GoLessonsBundle.message("go.enable.generics.in.go.files.name", LessonUtil.productName)) {

  /**
   * typeParametersEnabled is read once when the content is built, and the reset step clears it
   * after turning the setting off.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    val settings = GoCodeInsightSettings.getInstance()
    var typeParametersEnabled = settings.isEnableTypeParametersSupport
    prepareRuntimeTask task@{
      val root = ProjectUtils.getProjectRoot(project)
      if (root.findChild("Release.go2") != null) {
        // The delete is deferred into a write action on the UI thread, and the file is looked up
        // again there, so the safe call skips it if the file is already gone.
        ApplicationManager.getApplication().invokeLater({
            runWriteAction {
              val file = root.findChild("Release.go2")
              file?.delete(this)
            }
        }, ModalityState.defaultModalityState())
      }
      if (typeParametersEnabled) {
        settings.isEnableTypeParametersSupport = false
        typeParametersEnabled = false
      }
    }

    prepareSample(loadSample("Generics.in.go.files.sample"))
    caret(3, 19)
    task {
      text(GoLessonsBundle.message("go.enable.generics.in.go.files.enable.quick.fix", code(".go"), code(".go2"), action("ShowIntentionActions"),
                                   code("any"), strong(GoBundle.message("go.intention.experimental.support.for.type.parameters.enable.name"))))
      // Highlights the intention entry whose text contains the enable action's name, and the state
      // check below ends the task once the setting is on.
      triggerByListItemAndHighlight { item ->
        item.toString().contains(GoBundle.message("go.intention.experimental.support.for.type.parameters.enable.name"))
      }
      stateCheck {
        settings.isEnableTypeParametersSupport
      }
    }
    task {
      text(GoLessonsBundle.message("go.enable.generics.in.go.files.use.rename.file", strong("The go2go Playground"),
                                   strong(ActionsBundle.message("action.RenameFile.text").dropMnemonic()), action("GotoAction"),
                                   code(".go2")))
      triggerByListItemAndHighlight { item ->
        item.toString().contains(ActionsBundle.message("action.RenameFile.text").dropMnemonic())
      }
      stateCheck {
        // Accepts any spacing or case, so "Release .go" typed in the rename field matches.
        checkWordInTextField("release.go")
      }
    }

    task {
      val root = ProjectUtils.getProjectRoot(project)
      text(GoLessonsBundle.message("go.enable.generics.in.go.files.change.extension", code("Release.go2")))
      stateCheck {
        // Passes once a file named Release.go2 exists in the project root.
        root.findChild("Release.go2") != null
      }
    }
    task {
      text(GoLessonsBundle.message("go.enable.generics.in.go.files.run.in.playground", strong("The go2go Playground"), action("GoShareInPlaygroundAction"), strong(CommonBundle.message("button.ok"))))
      // Completes as soon as the share action is invoked.
      trigger("GoShareInPlaygroundAction")
    }
    task {
      text(GoLessonsBundle.message("go.enable.generics.in.go.files.click.link", strong("The go2go Playground"), strong("Run")))
      stateCheck {
        // Anything other than a JEditorPane with the share confirmation text counts as not done
        // yet.
        val component = focusOwner
        if (component is JEditorPane) {
          component.text.contains("File shared in the Go Playground")
        }
        else false
      }
    }
    prepareRuntimeTask task@{
      val root = ProjectUtils.getProjectRoot(project)
      if (root.findChild("Release.go2") != null) {
        // This is deferred into a write action like the earlier delete, so that Release.go2 is
        // renamed back to Release.go.
        ApplicationManager.getApplication().invokeLater({
            runWriteAction {
              val file = root.findChild("Release.go2")
              file?.rename(this, "Release.go")
            }
        }, ModalityState.defaultModalityState())
      }
    }
  }

  // Compares the focused text field's content with the expected word, ignoring spaces and case
  fun TaskRuntimeContext.checkWordInTextField(expected: String): Boolean {
    // A focus owner that is not a text component gives null, which never equals the expected
    // string.
    val newFileName = focusOwner.let {
      (it as? JTextComponent)?.text
    }?.replace(" ", "")?.lowercase()

    // For example, "Release .go" becomes "release.go" and matches.
    return newFileName == expected.lowercase().replace(" ", "")
  }

}
