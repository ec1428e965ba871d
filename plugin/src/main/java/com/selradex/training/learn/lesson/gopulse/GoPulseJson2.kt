/*
 * Defines an interactive lesson in which the learner runs a Go sample that compares the json/v2
 * package with encoding/json. A first runtime step removes run configurations named "main",
 * rewrites go.mod in the learning project root to declare Go 1.25, and then syncs dependencies for
 * the open file. The sample is then loaded, and the tasks run in order: a version warning, a
 * summary, opening the terminal, and running the program with GOEXPERIMENT=jsonv2. A task then
 * waits until the program's unmarshal output appears in an editor component, and a final runtime
 * step saves the file.
 */
package com.selradex.training.learn.lesson.gopulse

import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.keymap.KeymapUtil
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils

/**
 * The lesson id and the localized title key are passed to GoLesson.
 */
class GoPulseJson2 : GoLesson("Go.Pulse.Json.2", GoLessonsBundle.message("go.new.features.json.2.title")) {
  /**
   * This matches DEMO_FILE_NAME, so the sample, the go.mod directory and the terminal command all
   * refer to the same main.go.
   */
  override val sampleFilePath: String = "main.go"
  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // Each run configuration found under DEMO_CONFIG_NAME ("main") is removed through the run
      // manager before the lesson starts.
      configurations(DEMO_CONFIG_NAME).forEach { settings -> runManager().removeConfiguration(settings) }
      val root = ProjectUtils.getCurrentLearningProjectRoot()

      // Changing VirtualFile content in the IntelliJ platform must happen inside a write action.
      runWriteAction {
        // If the project root has no go.mod, findChild returns null, so nothing is written and no
        // file is created.
        val goMod = root.findChild(goModFile)
        goMod?.setBinaryContent(goModFileContents.toByteArray())
      }
      // This runs after go.mod is rewritten, so the sync sees the "go 1.25" directive.
      project.applyVgoSyncDependencyFixForCurrentEditorFile()
    }

    prepareSample(sample)

    task {
      // The warning and its proceed link are added only when the project's Go version is below
      // 1.25.
      if (!project.isGoVersion(ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
        proceedLink()
      }
    }

    task {
      text(GoLessonsBundle.message("go.new.features.json.2.summary", code("json/v2")))
      proceedLink()
    }

    task {
      // The shortcut is looked up in the current keymap so the message shows the user's actual
      // terminal key.
      val shortcutText = KeymapUtil.getShortcutText("ActivateTerminalToolWindow")
      text(GoLessonsBundle.message("go.new.features.json.2.run.experiment", code("jsonv2"), 
                                   code("GOEXPERIMENT=jsonv2"), shortcut(shortcutText)))

      // test: terminal is opened
      checkToolWindowState("Terminal", true)
    }

    task {
      val shortcutText = KeymapUtil.getShortcutText("EditorEnter")

      // The check below matches the sample's section 3 output exactly. For example, "created_at":
      // "2024-01-15T10:30:00Z" prints as "2024-01-15 10:30:00 +0000 UTC". Internal is empty
      // because of its `json:"-"` tag, and Metadata prints as map[] because it is absent from the
      // input. Any change to jsonData or to the Product fields needs this string updated.
      text(GoLessonsBundle.message("go.new.features.json.2.running.with.env.variable",
                                   code("GOEXPERIMENT=jsonv2 go run main.go"), shortcut(shortcutText)))

      // completes once the program's unmarshaling output shows up in an editor component
      triggerUI().component { ui: EditorComponentImpl ->
        val text = ui.text
        (text.contains("Unmarshaled: {ID:prod-456 Name:Another Widget Price:19.99 InStock:true Tags:[new sale]" +
                           " CreatedAt:2024-01-15 10:30:00 +0000 UTC Internal: Metadata:map[]}"))
      }
    }

    task {
      text(GoLessonsBundle.message("go.new.features.json.2.study.the.output"))
      proceedLink()
    }

    prepareRuntimeTask {
      // Saving comes after all tasks, so whatever the learner edited during the lesson is kept on
      // disk.
      project.saveCurrentEditorFile()
    }
  }

  /**
   * The Go program opened as main.go. Its own comment says to build it with GOEXPERIMENT=jsonv2
   * because it imports encoding/json/v2 directly.
   */
  val sample: LessonSample = parseLessonSample("""
    package main
    
    import (
    	"encoding/json"
    	jsonv2 "encoding/json/v2"
    	"fmt"
    	"log"
    	"time"
    )
    
    // Product with various field types and tags
    type Product struct {
    	ID        string         `json:"id"`
    	Name      string         `json:"name"`
    	Price     float64        `json:"price"`
    	InStock   bool           `json:"in_stock"`
    	Tags      []string       `json:"tags,omitempty"`
    	CreatedAt time.Time      `json:"created_at"`
    	Internal  string         `json:"-"` // Always omitted
    	Metadata  map[string]any `json:"metadata,omitempty"`
    }
    
    func main() {
    	// Build with: GOEXPERIMENT=jsonv2 go run main.go
    	fmt.Println("=== JSON v2 Experimental Features ===\n")
    
    	// Sample data
    	product := Product{
    		ID:        "prod-123",
    		Name:      "Super Widget",
    		Price:     29.99,
    		InStock:   true,
    		Tags:      []string{"gadget", "popular"},
    		CreatedAt: time.Now(),
    		Internal:  "secret-data",
    		Metadata: map[string]any{
    			"color":  "blue",
    			"weight": 150,
    		},
    	}
    
    	// 1. Using json/v2 package directly
    	fmt.Println("1. JSON v2 marshaling:")
    	v2Data, err := jsonv2.Marshal(product)
    	if err != nil {
    		log.Fatal(err)
    	}
    	fmt.Printf("%s\n\n", v2Data)
    
    	// 2. Standard json package (uses v2 implementation when GOEXPERIMENT=jsonv2)
    	fmt.Println("2. Standard json package (powered by v2 internally):")
    	standardData, err := json.Marshal(product)
    	if err != nil {
    		log.Fatal(err)
    	}
    	fmt.Printf("%s\n\n", standardData)
    
    	// 3. Unmarshal with v2
    	fmt.Println("3. Unmarshaling with v2:")
    	jsonData := `{
    		"id": "prod-456",
    		"name": "Another Widget",
    		"price": 19.99,
    		"in_stock": true,
    		"tags": ["new", "sale"],
    		"created_at": "2024-01-15T10:30:00Z"
    	}`
    
    	var newProduct Product
    	err = jsonv2.Unmarshal([]byte(jsonData), &newProduct)
    	if err != nil {
    		log.Fatal(err)
    	}
    	fmt.Printf("Unmarshaled: %+v\n\n", newProduct)
    
    	// 4. Error message comparison
    	fmt.Println("4. Error handling comparison:")
    
    	// Invalid JSON - price as string instead of number
    	badJSON := `{"name": "Bad JSON", "price": "not-a-number"}`
    
    	var p1, p2 Product
    	err1 := json.Unmarshal([]byte(badJSON), &p1)
    	err2 := jsonv2.Unmarshal([]byte(badJSON), &p2)
    
    	fmt.Printf("Standard json error: %v\n", err1)
    	fmt.Printf("json/v2 error: %v\n\n", err2)
    
    	// 5. Performance demonstration
    	fmt.Println("5. Performance benefits (decoding is faster):")
    
    	// Create a large JSON array
    	type Item struct {
    		ID    int    `json:"id"`
    		Name  string `json:"name"`
    		Value int    `json:"value"`
    	}
    
    	items := make([]Item, 10000)
    	for i := range items {
    		items[i] = Item{
    			ID:    i,
    			Name:  fmt.Sprintf("item-%d", i),
    			Value: i * 100,
    		}
    	}
    
    	// Marshal once
    	largeJSON, _ := jsonv2.Marshal(items)
    	fmt.Printf("JSON size: %d bytes\n", len(largeJSON))
    
    	// Time standard json
    	start := time.Now()
    	var decoded1 []Item
    	json.Unmarshal(largeJSON, &decoded1)
    	standardTime := time.Since(start)
    
    	// Time v2
    	start = time.Now()
    	var decoded2 []Item
    	jsonv2.Unmarshal(largeJSON, &decoded2)
    	v2Time := time.Since(start)
    
    	fmt.Printf("Standard json decoded in: %v\n", standardTime)
    	fmt.Printf("json/v2 decoded in: %v\n", v2Time)
    	fmt.Printf("v2 is %.2fx faster\n\n", float64(standardTime)/float64(v2Time))
    
    	// 6. Demonstrating consistent behavior
    	fmt.Println("6. Consistent handling:")
    
    	dupJSON := `{"name": "first", "name": "second", "name": "third"}`
    
    	var dup1, dup2 map[string]string
    	json.Unmarshal([]byte(dupJSON), &dup1)
    	jsonv2.Unmarshal([]byte(dupJSON), &dup2)
    
    	fmt.Printf("Standard json result: %v (silently uses last value)\n", dup1)
    	fmt.Printf("json/v2 result: %v (consistent behavior)\n\n", dup2)
    }
    
    """.trimIndent()
  )

  private val goModFile = "go.mod"
  /**
   * This is written to go.mod in the prepare step. Its go 1.25 line agrees with the version check
   * in the first task.
   */
  private val goModFileContents = """
    module experimetal-json2
    
    go 1.25
  """.trimIndent()

  private val DEMO_CONFIG_NAME = "main"
  /**
   * This resolves to "main.go".
   */
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"

  /**
   * Combines the start action's label, with its mnemonic marker removed, with the configuration
   * name 'go build main.go'.
   */
  val runItem = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build $DEMO_FILE_NAME'"

  /**
   * Uses the same label, but with a fixed, already shortened configuration name instead of one
   * built from DEMO_FILE_NAME.
   */
  val runItemMainContext = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build learn-go-pr...'"
}
