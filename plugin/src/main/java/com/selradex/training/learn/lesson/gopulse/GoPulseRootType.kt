/*
 * A feature lesson on Go's os.Root type that opens a sample program in main.go and prepares the
 * project before any task runs. The first runtime step removes the run configurations found for
 * "main", gives the project root an empty "tmp" folder, rewrites an existing go.mod and then calls
 * the dependency sync helper. The tasks then run in order: an SDK notice shown only below Go 1.25,
 * an introduction, and a step that highlights the run menu item until the Run tool window is
 * shown. A final runtime step saves the current editor file.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils

class GoPulseRootType : GoLesson("Go.Pulse.Root.Type", GoLessonsBundle.message("go.new.features.root.type.title")) {
  override val sampleFilePath = "main.go"
  /**
   * The program opens its Root at "tmp" and calls log.Fatal on any error, so it depends on the
   * folder the prepare step creates; a missing "tmp" would stop it at OpenRoot.
   */
  val sample: LessonSample = parseLessonSample("""
    package main

    import (
    	"fmt"
    	"log"
    	"os"
    	"time"
    )

    func main() {
    	// Create a Root for secure file operations within 'tmp/'
    	root, err := os.OpenRoot("tmp")
    	if err != nil {
    		log.Fatal(err)
    	}
    	defer root.Close()

    	// Create directory structure
    	fmt.Println("Creating directories...")
    	if err := root.MkdirAll("app/config", 0755); err != nil {
    		log.Fatal(err)
    	}

    	// Write configuration file
    	fmt.Println("Writing config file...")
    	config := `{
      "app": "myapp",
      "version": "1.0"
    }`
    	if err := root.WriteFile("app/config/settings.json", []byte(config), 0644); err != nil {
    		log.Fatal(err)
    	}

    	// Read the file back
    	fmt.Println("Reading config file...")
    	data, err := root.ReadFile("app/config/settings.json")
    	if err != nil {
    		log.Fatal(err)
    	}
    	fmt.Printf("Config content: %s\n", data)

    	// Create a symlink
    	fmt.Println("Creating symlink...")
    	if err := root.Symlink("app/config/settings.json", "current-config.json"); err != nil {
    		log.Fatal(err)
    	}

    	// Read the symlink target
    	target, err := root.Readlink("current-config.json")
    	if err != nil {
    		log.Fatal(err)
    	}
    	fmt.Printf("Symlink points to: %s\n", target)

    	// Change file permissions
    	fmt.Println("Changing permissions...")
    	if err := root.Chmod("app/config/settings.json", 0600); err != nil {
    		log.Fatal(err)
    	}

    	// Update file timestamps
    	fmt.Println("Updating timestamps...")
    	now := time.Now()
    	if err := root.Chtimes("app/config/settings.json", now, now); err != nil {
    		log.Fatal(err)
    	}

    	// Create a hard link
    	fmt.Println("Creating hard link...")
    	if err := root.Link("app/config/settings.json", "backup-config.json"); err != nil {
    		log.Fatal(err)
    	}

    	// Rename a file
    	fmt.Println("Renaming file...")
    	if err := root.Rename("backup-config.json", "settings-backup.json"); err != nil {
    		log.Fatal(err)
    	}

    	fmt.Println("File operations completed successfully!")
    }

  """.trimIndent())

  private val goModFile = "go.mod"

  /**
   * The module name root-type appears again in runItemMainContext, and the go directive matches
   * the 1.25 version that the SDK check asks for.
   */
  private val goModFileContents =
    """module root-type

go 1.25"""

  /**
   * Must stay equal to the path passed to os.OpenRoot in the sample.
   */
  private val tmpFolderName = "tmp"

  private val DEMO_CONFIG_NAME = "main"
  /**
   * Gives "main.go", the same file as sampleFilePath.
   */
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"

  /**
   * The mnemonic is dropped so that the label can be compared with menu item text, for example the
   * start text followed by 'go build main.go'; runItemMainContext differs only in naming the
   * module root-type instead of the file.
   */
  val runItem: String = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " '" + "go build $DEMO_FILE_NAME" + "'"
  val runItemMainContext: String = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " '" + "go build root-type" + "'"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // Every configuration returned for the name "main" is removed before the sample is prepared.
      configurations(this, DEMO_CONFIG_NAME).forEach { runManager(this).removeConfiguration(it) }
      val projectDir = ProjectUtils.getCurrentLearningProjectRoot()
      runWriteAction {
        // If "tmp" already exists, it is deleted and created again on a later event, in a write
        // action of its own. Otherwise it is created, so each start of the lesson has an empty "tmp".
        if (projectDir.findChild(tmpFolderName) != null) {
          invokeLater {
            runWriteAction {
              projectDir.findChild(tmpFolderName)?.delete(this@prepareRuntimeTask)
              projectDir.createChildDirectory(this@prepareRuntimeTask, tmpFolderName)
            }
          }
        }
        else {
          runWriteAction {
            projectDir.createChildDirectory(this@prepareRuntimeTask, tmpFolderName)
          }
        }
      }
      // This runs on every start of the lesson, but the contents are written only when go.mod
      // already exists in the project root; otherwise nothing is written.
      runWriteAction {
        val source = goModFileContents.toByteArray()
        projectDir.findChild(goModFile)?.setBinaryContent(source)
      }
      // Called after go.mod has been rewritten, so it sees the new contents.
      applyVgoSyncDependencyFixForCurrentEditorFile(project)
    }

    prepareSample(sample)

    // check sdk version
    task {
      // If the SDK is at least 1.25, no text or link is added to this task.
      if (!isGoVersion(project, GoLesson.ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
        proceedLink()
      }
    }

    task {
      text(GoLessonsBundle.message("go.new.features.root.type.intro", code("Root"), code("os"), code("WriteFile"), code("Chmod"), code("Readlink"), code("Symlink")))
      proceedLink()
    }

    task {
      text(GoLessonsBundle.message("go.new.features.root.type.run", code("Root.RemoveAll"),
                                   strong(runItem), strong(runItemMainContext), code("main")))
      val highlight = triggerAndBorderHighlight()
      // Any ActionMenuItem whose text equals either run label is highlighted, which covers both of
      // the named run entries.
      highlight.explicitComponentDetection(ActionMenuItem::class.java, null) { ui ->
        ui.text == runItem || ui.text == runItemMainContext
      }

      // This task is checked against the Run tool window being shown.
      checkToolWindowState("Run", shouldBeShown = true)
    }

    prepareRuntimeTask {
      // Runs after the run task, as the last step of the lesson.
      saveCurrentEditorFile(project)
    }
  }
}
