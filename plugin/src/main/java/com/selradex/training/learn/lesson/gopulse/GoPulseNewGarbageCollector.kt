/*
 * Builds an interactive lesson in which the learner runs a Go sample twice in the terminal, once
 * with the GOEXPERIMENT=greenteagc setting and once without, and compares the output. Runtime
 * setup comes first: it removes run configurations found under the name main, rewrites go.mod to
 * target go 1.25 and runs the dependency sync. The tasks then run in order: an SDK version check,
 * an intro, opening the Terminal tool window, and two runs that each finish when matching text
 * appears in an editor component. A final runtime step saves the current editor file.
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
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils

class GoPulseNewGarbageCollector : GoLesson(
  "Go.Pulse.Garbage.Collector",
  GoLessonsBundle.message("go.new.features.experimental.gc.title")
) {
  override val sampleFilePath: String = "main.go"

  /**
   * The Go program prints which collector is active by looking for greenteagc in the GOEXPERIMENT
   * build setting. The "Running with ... GC" strings are split with + so the source shown in the
   * main.go editor never holds the exact phrase that the later triggers search for in editor
   * components.
   */
  val sample: LessonSample = parseLessonSample("""
package main

import (
	"fmt"
	"runtime"
	"runtime/debug"
	"strings"
	"sync"
	"time"
)

type CacheEntry struct {
	Key   string
	Value string
	TTL   time.Time
}

func main() {
	if isGreenTeaGC() {
		fmt.Println("Running with GreenTea " + "GC")
	} else {
		fmt.Println("Running with standard " + "GC")
	}

	// Test 1: Many small objects performance
	fmt.Println("\nTest 1: Small Objects Handling")
	testSmallObjects()

	// Test 2: CPU scalability test
	fmt.Println("\nTest 2: CPU Scalability")
	testCPUScalability()

	// Show memory stats
	showMemoryStats()
}

func testSmallObjects() {
	var m runtime.MemStats
	runtime.ReadMemStats(&m)
	initialAlloc := m.Alloc

	start := time.Now()

	// Create millions of small objects
	cache := make(map[string]*CacheEntry)
	for i := 0; i < 1_000_000; i++ {
		key := fmt.Sprintf("key-%d", i)
		cache[key] = &CacheEntry{
			Key:   key,
			Value: fmt.Sprintf("value-%d", i),
			TTL:   time.Now().Add(time.Hour),
		}

		// Delete old entries to trigger GC
		if i > 100_000 {
			delete(cache, fmt.Sprintf("key-%d", i-100_000))
		}
	}

	duration := time.Since(start)
	runtime.ReadMemStats(&m)

	fmt.Printf("  • Objects created: 1,000,000\n")
	fmt.Printf("  • Time taken: %v\n", duration)
	fmt.Printf("  • Memory allocated: %.2f MB\n", float64(m.Alloc-initialAlloc)/1024/1024)
	fmt.Printf("  • GC runs: %d\n", m.NumGC)
	fmt.Printf("  • Avg pause per GC: %.2f ms\n", float64(m.PauseTotalNs)/float64(m.NumGC)/1_000_000)
}

func testCPUScalability() {
	// Test with different CPU counts
	maxCPUs := runtime.NumCPU()

	for cpus := 1; cpus <= maxCPUs; cpus *= 2 {
		runtime.GOMAXPROCS(cpus)

		start := time.Now()
		var wg sync.WaitGroup

		// Run parallel workload
		for i := 0; i < cpus; i++ {
			wg.Add(1)
			go func(id int) {
				defer wg.Done()

				// Each goroutine creates many small objects
				local := make([]*CacheEntry, 0, 10000)
				for j := 0; j < 10000; j++ {
					local = append(local, &CacheEntry{
						Key:   fmt.Sprintf("cpu-%d-item-%d", id, j),
						Value: "test-data",
						TTL:   time.Now(),
					})
				}

				// Force some GC work
				runtime.GC()
			}(i)
		}

		wg.Wait()
		duration := time.Since(start)

		throughput := float64(cpus*10000) / duration.Seconds()
		fmt.Printf("  • CPUs: %d, Time: %v, Throughput: %.0f objects/sec\n",
			cpus, duration, throughput)
	}
}

func showMemoryStats() {
	var m runtime.MemStats
	runtime.ReadMemStats(&m)

	fmt.Println("\nMemory Statistics:")
	fmt.Printf("  • Total GC pause time: %.2f ms\n", float64(m.PauseTotalNs)/1_000_000)
	fmt.Printf("  • Objects allocated: %d\n", m.Mallocs)
	fmt.Printf("  • Objects freed: %d\n", m.Frees)
	fmt.Printf("  • Live objects: %d\n", m.Mallocs-m.Frees)
}

func isGreenTeaGC() bool {
	info, ok := debug.ReadBuildInfo()
	if ok {
		for _, setting := range info.Settings {
			if setting.Key == "GOEXPERIMENT" &&
				strings.Contains(setting.Value, "greenteagc") {
				return true
			}
		}
	}
	return false
}
""")

  private val goModFile = "go.mod"
  /**
   * Written over the project's go.mod during setup; if the root has no go.mod, findChild yields
   * null and nothing is written.
   */
  private val goModFileContents = """module garbage-collector

go 1.25"""

  private val DEMO_CONFIG_NAME: String = "main"
  private val DEMO_FILE_NAME: String = DEMO_CONFIG_NAME + ".go"
  /**
   * Run-action label with its mnemonic removed, followed by the quoted configuration name.
   */
  val runItem: String = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " 'go build $DEMO_FILE_NAME'"
  val runItemMainContext: String = dropMnemonic(ExecutionBundle.message("default.runner.start.action.text")) + " 'go build learn-go-pr...'"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // Uses the same name as DEMO_CONFIG_NAME, so every configuration that configurations()
      // returns for main is removed before the lesson starts.
      configurations(this, DEMO_CONFIG_NAME).forEach { runManager.removeConfiguration(it) }
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      // setBinaryContent changes a virtual file, so it must run inside a write action.
      runWriteAction {
        root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
      }

      // Runs after go.mod is rewritten, so the sync works against the go 1.25 module file.
      applyVgoSyncDependencyFixForCurrentEditorFile(project)
    }
    prepareSample(sample)


    task {
      // The warning and proceed link appear only when the SDK is older than 1.25; otherwise this
      // task shows nothing.
      if (!isGoVersion(this.project, ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_25)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.25"))
        proceedLink()
      }
    }

    task {
      text(GoLessonsBundle.message("go.new.features.experimental.gc.intro"))
      proceedLink()
    }

    task {
      val shortcutText = KeymapUtil.getShortcutText("ActivateTerminalToolWindow")
      text(GoLessonsBundle.message("go.new.features.go.vet.open.terminal", shortcut(shortcutText)))
      // The task completes once the Terminal tool window is open.
      checkToolWindowState("Terminal", true)
    }

    task {
      text(GoLessonsBundle.message("go.new.features.experimental.gc.run.with.flag",
                                           code("GOEXPERIMENT=greenteagc go run main.go")))
      // Completes only when a single editor component holds the command, the first scalability
      // line (the loop starts at one CPU, so "CPUs: 1" always prints) and the GreenTea banner.
      // This proves the flagged run finished and picked up the experiment.
      triggerUI().component { component: EditorComponentImpl ->
        component.text.contains("GOEXPERIMENT=greenteagc go run main.go") &&
        component.text.contains("CPUs: 1") &&
        component.text.contains("Running with GreenTea GC")
      }
    }

    task {
      text(GoLessonsBundle.message("go.new.features.experimental.gc.run.without.flag",
                                           action("EditorEnter"),
                                           code("go run main.go")))
      // Still requires the flagged command in the same component, so the unflagged run must happen
      // in the same terminal output as the first run.
      triggerUI().component { component: EditorComponentImpl ->
        component.text.contains("GOEXPERIMENT=greenteagc go run main.go") &&
        component.text.contains("Running with standard GC")
      }
    }

    prepareRuntimeTask {
      // Saves the editor file as the last lesson step.
      saveCurrentEditorFile(project)
    }
  }
}
