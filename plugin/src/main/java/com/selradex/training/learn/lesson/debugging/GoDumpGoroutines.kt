package com.selradex.training.learn.lesson.debugging

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.checkToolWindowState

/**
 * Stops inside a goroutine and dumps all goroutines with the debugger's dump action.
 */
class GoDumpGoroutines : GoLesson("go.dump.goroutines", GoLessonsBundle.message("go.dump.goroutines.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("DumpGoroutines.go.sample"))

    task("ToggleLineBreakpoint") {
      text(GoLessonsBundle.message("go.dump.goroutines.breakpoint", code("worker"), action(it)))
      trigger(it)
    }

    task("DebugClass") {
      text(GoLessonsBundle.message("go.dump.goroutines.start", action(it), strong("Debug")))
      trigger(it)
      checkToolWindowState("Debug", true)
    }

    task("DlvDumpAction") {
      text(GoLessonsBundle.message("go.dump.goroutines.dump", strong(GoLessonsBundle.message("go.dump.goroutines.action")), code("main.worker")))
      trigger(it)
      // The dump lists each goroutine by the function it is in.
      triggerByListItemAndHighlight { item -> item.toString().contains("main.worker") }
    }
  }
}
