/*
 * Defines an interactive lesson that loads a Go sample contrasting the reflect
 * Interface()-then-assert pattern with reflect.TypeAssert, walks the learner through both
 * functions, and ends once the program's output appears. Before the steps run, a runtime task
 * deletes stale "main" run configurations and rewrites go.mod so the project declares Go 1.25. The
 * steps then check the SDK version, place the caret, select each sample function with an
 * explanation, and wait for the learner to run the file. A final runtime task saves the edited
 * file.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.dsl.dropMnemonic
import training.project.ProjectUtils

internal class GoPulseTypeAssert : GoLesson(
  "Go.Pulse.TypeAssert", GoLessonsBundle.message("go.new.features.typeassert.title")
) {

  override val sampleFilePath = "main.go"

  /**
   * The timing loop runs a million iterations per approach, so the run step can take a moment
   * before the output shows.
   */
  private val sample: LessonSample = parseLessonSample("""
    package main
    
    import (
    	"fmt"
    	"reflect"
    	"time"
    )
    
    type MysteryBox struct {
    	content interface{}
    }
    
    type Person struct {
    	Name string
    	Age  int
    }
    
    func main() {
    	boxes := []MysteryBox{
    		{content: "Hello, World!"},
    		{content: 42},
    		{content: Person{Name: "Alice", Age: 30}},
    		{content: 3.14159},
    	}
    
    	fmt.Println("Opening mystery boxes the OLD way (before Go 1.25):")
    	openBoxesOldWay(boxes)
    
    	fmt.Println("\nOpening mystery boxes the NEW way (Go 1.25+):")
    	openBoxesNewWay(boxes)
    
    	fmt.Println("\nPerformance Comparison:")
    	demonstratePerformance()
    }
    
    // The OLD way - using Interface() then type assertion
    func openBoxesOldWay(boxes []MysteryBox) {
    	for i, box := range boxes {
    		v := reflect.ValueOf(box.content)
    
    		// Old way: First convert to interface{}, then do type assertion
    		// This creates an unnecessary copy in memory!
    		switch content := v.Interface().(type) {
    		case string:
    			fmt.Printf("  Box %d: Found a message: %q\n", i+1, content)
    		case int:
    			fmt.Printf("  Box %d: Found a number: %d\n", i+1, content)
    		case Person:
    			fmt.Printf("  Box %d: Found a person: %s (age %d)\n", i+1, content.Name, content.Age)
    		case float64:
    			fmt.Printf("  Box %d: Found a decimal: %.2f\n", i+1, content)
    		}
    	}
    }
    
    // The NEW way - using TypeAssert directly
    func openBoxesNewWay(boxes []MysteryBox) {
    	for i, box := range boxes {
    		v := reflect.ValueOf(box.content)
    
    		if str, ok := reflect.TypeAssert[string](v); ok {
    			fmt.Printf("  Box %d: Found a message: %q\n", i+1, str)
    		} else if num, ok := reflect.TypeAssert[int](v); ok {
    			fmt.Printf("  Box %d: Found a number: %d\n", i+1, num)
    		} else if person, ok := reflect.TypeAssert[Person](v); ok {
    			fmt.Printf("  Box %d: Found a person: %s (age %d)\n", i+1, person.Name, person.Age)
    		} else if decimal, ok := reflect.TypeAssert[float64](v); ok {
    			fmt.Printf("  Box %d: Found a decimal: %.2f\n", i+1, decimal)
    		}
    	}
    }
    
    // Demonstrate the performance benefit
    func demonstratePerformance() {
    	// Create a large slice of values to process
    	const iterations = 1000000
    	testValue := Person{Name: "Test", Age: 25}
    
    	start := time.Now()
    	for i := 0; i < iterations; i++ {
    		v := reflect.ValueOf(testValue)
    		_ = v.Interface().(Person)
    	}
    	oldDuration := time.Since(start)
    
    	start = time.Now()
    	for i := 0; i < iterations; i++ {
    		v := reflect.ValueOf(testValue)
    		_, _ = reflect.TypeAssert[Person](v)
    	}
    	newDuration := time.Since(start)
    
    	fmt.Printf("  🐌 Old way took: %v\n", oldDuration)
    	fmt.Printf("  🚀 New way took: %v\n", newDuration)
    	fmt.Printf("  📊 Processing %d items\n", iterations)
    }
    
  """.trimIndent())

  /**
   * Returns the same parsed instance that prepareSample loads below.
   */
  fun getSample(): LessonSample = sample

  /**
   * Property initializers declared below this lambda are read only when it runs, after
   * construction, so their order in the class does not matter.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // Deletes every run configuration named "main", so the run the learner starts later does not
      // reuse one left from an earlier pass.
      configurations(DEMO_CONFIG_NAME).forEach { runManager().removeConfiguration(it) }

      val root = ProjectUtils.getCurrentLearningProjectRoot()
      runWriteAction {
        // setBinaryContent must run inside a write action; if the project root has no go.mod, the
        // safe call skips the rewrite.
        root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
      }
      // Runs only after the write action has finished, so it sees the rewritten go.mod.
      applyVgoSyncDependencyFixForCurrentEditorFile(project)
    }

    prepareSample(sample)

    task {
      // Only an SDK older than 1.25 gets the warning and a link to continue anyway, because
      // reflect.TypeAssert needs Go 1.25.
      if (!isGoVersion(project, GoLesson.ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
        proceedLink()
      }
    }

    caret(36, 1)
    task {
      text(GoLessonsBundle.message("go.new.features.typeassert.intro", code("reflect"), code("TypeAssert"), code("reflect.Value"), code("Interface()")))
      proceedLink()
    }

    // Highlight the old way function
    select(36, 1, 54, 2)
    task {
      // The selection runs from the comment above openBoxesOldWay to its closing brace, so editing
      // the sample text shifts what gets highlighted.
      text(GoLessonsBundle.message("go.new.features.typeassert.old.way", code("openBoxesOldWay"), code("v.Interface().(type)")))
      proceedLink()
    }

    // Highlight the new way function
    caret(56, 1)
    select(56, 1, 71, 2)
    task {
      text(GoLessonsBundle.message("go.new.features.typeassert.new.way", code("openBoxesNewWay"), code("v.Interface().(type)")))
      proceedLink()
    }

    task {
      text(GoLessonsBundle.message("go.new.features.typeassert.run", code(runItem)))
      // Pulses the run menu item whose text matches either expected label.
      triggerAndFullHighlight { usePulsation = true }
        .component { ui: ActionMenuItem ->
          ui.text == runItem || ui.text == runItemMainContext
        }
      // The step completes once any editor component, such as the run console, shows the first
      // box's line; %q in the sample prints the quotes that this match expects.
      triggerUI()
        .component { ui: EditorComponentImpl ->
          ui.text.contains("Box 1: Found a message: \"Hello, World!\"")
        }
    }

    prepareRuntimeTask { saveCurrentEditorFile(project) }
  }

  private val DEMO_CONFIG_NAME = "main"
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"
  private val goModFile = "go.mod"
  /**
   * The go directive enables reflect.TypeAssert for the build.
   */
  private val goModFileContents = "module typeassert-funciton\n\ngo 1.25"
  /**
   * Drops the mnemonic marker from the platform's run action text and appends the build target;
   * with DEMO_FILE_NAME equal to "main.go", this equals runItemMainContext.
   */
  val runItem = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " 'go build $DEMO_FILE_NAME'"
  val runItemMainContext = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " 'go build main.go'"
}
