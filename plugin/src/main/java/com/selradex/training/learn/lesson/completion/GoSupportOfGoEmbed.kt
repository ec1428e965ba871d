/*
 * Defines a Go lesson about code completion inside //go:embed directives. The preparation step
 * makes sure an img directory with an empty goland.png exists in the project root, then opens the
 * sample. Three tasks follow in order: complete a file name for the string variable, jump to the
 * next error, and complete a directory/file path for the embed.FS variable. Each completion task
 * passes once the editor text contains the expected directive.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.project.ProjectUtils

class GoSupportOfGoEmbed : GoLesson("support_of_go_embed", GoLessonsBundle.message("go.support.of.go.embed.name")) {
  @Language("go")
  private val demoFileName = "goland.png"
  private val demoDirectoryName = "img"

  private val sample = parseLessonSample("""
    package main
    
    import (
    	"embed"
    	"fmt"
    )
    
    //go:embed 
    var s string
    
    //go:embed nonExistingDirectory
    var f embed.FS
    
    
    func main() {
    	fmt.Println("Printing the s variable:" + s)
    	data, _ := f.ReadFile("README.md")
    	fmt.Println("Printing the f variable:" + string(data))
    }
    """.trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    // Recreate the demo directory with an empty image file for the completion steps
    prepareRuntimeTask {
      val projectRoot = ProjectUtils.getProjectRoot(project)
      if (projectRoot.findChild(demoDirectoryName) != null) {
        // Both write actions are queued with invokeLater in submission order, so the old directory
        // is deleted before the new one is created.
        ApplicationManager.getApplication().invokeLater({
          ApplicationManager.getApplication().runWriteAction(Computable {
            projectRoot.findChild(demoDirectoryName)?.delete(this)
          })
        }, ModalityState.defaultModalityState())
      }
      if (projectRoot.findChild(demoFileName) == null) {
        ApplicationManager.getApplication().invokeLater({
          ApplicationManager.getApplication().runWriteAction(Computable {
            val imgDir = projectRoot.createChildDirectory(this, demoDirectoryName)
            imgDir.createChildData(this, demoFileName)
          })
        }, ModalityState.defaultModalityState())
      }
    }

    prepareSample(sample)

    val checkStringExists: TaskRuntimeContext.(String) -> Boolean = { string -> editor.document.text.contains(string) }

    caret(8, 12)
    task("CodeCompletion") {
      // The note is shown only when the project SDK's major version is below Go 1.16.
      val message = if (project.getSdk().majorVersion.isLessThan(GoSdkVersion.GO_1_16)) {
        GoLessonsBundle.message("go.support.of.go.embed.note",
                                strong("Note"), code("//go:embed"),
                                "https://www.jetbrains.com/help/go/configuring-goroot-and-gopath.html#download-go-sdk") + "\n"
      }
      else ""

      text(message + GoLessonsBundle.message("go.support.of.go.embed.string", code("//go:embed"), code("README.md"), code("string"), action("CodeCompletion")))

      // This highlights and waits for the completion list item whose text contains README.md.
      triggerByListItemAndHighlight(true, false) { item -> item.toString().contains("README.md") }

      // The task completes once the document text contains exactly //go:embed README.md.
      stateCheck { checkStringExists("//go:embed README.md") }
    }

    task("GotoNextError") {
      text(GoLessonsBundle.message("go.support.of.go.embed.navigate", action("GotoNextError")))

      trigger("GotoNextError")
    }

    select(11, 12, 11, 32)

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.support.of.go.embed.fs", action("CodeCompletion"), code(demoDirectoryName), code("/"), code(demoFileName)))
      // The two triggers run in order: the directory item first, then the file item.
      triggerByListItemAndHighlight(true, false) { item -> item.toString().contains(demoDirectoryName) }
      triggerByListItemAndHighlight(true, false) { item -> item.toString().contains(demoFileName) }

      // With the current fields this checks for //go:embed img/goland.png.
      stateCheck { checkStringExists("//go:embed $demoDirectoryName/$demoFileName") }
    }
  }

  private fun Project.getSdk(): GoSdk = GoSdkService.getInstance(this).getSdk(null)
}
