package com.selradex.training.learn.lesson.debugging

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.checkToolWindowState

/**
 * Stops on a line with nested calls and steps into the one chosen, not the first one run.
 */
class GoDebugFunctionCallsLesson : GoLesson("go.debug.function.calls", GoLessonsBundle.message("go.debug.function.calls.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("DebugFunctionCalls.go.sample"))

    task("ToggleLineBreakpoint") {
      text(GoLessonsBundle.message("go.debug.function.calls.breakpoint", action(it)))
      trigger(it)
    }

    task("DebugClass") {
      text(GoLessonsBundle.message("go.debug.function.calls.start", action(it), strong("Debug")))
      trigger(it)
      checkToolWindowState("Debug", true)
    }

    task("SmartStepInto") {
      text(GoLessonsBundle.message("go.debug.function.calls.step", action(it), code("half"), code("square")))
      trigger(it)
      // The popup lists the calls of the line; square runs first but is not the first in the text.
      triggerByListItemAndHighlight { item -> item.toString().contains("square") }
    }
  }
}
