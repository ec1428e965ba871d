/*
 * Adds a table row by typing, runs the test, then waits for the new row's subtest in a result
 * list.
 */
package com.selradex.training.learn.lesson.testing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext
import training.dsl.checkToolWindowState

/**
 * A table-driven test runs each row as a subtest; a new row can be run on its own.
 */
class GoSupportTableTests : GoLesson("go.support.table.tests", GoLessonsBundle.message("go.support.table.tests.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("TableTests.go.sample"))

    task {
      text(GoLessonsBundle.message("go.support.table.tests.add", code("{\"zero\", 0, 0},")))
      // No action is awaited; typing the row text exactly, with its comma, finishes the task.
      stateCheck { checkStringExists("{\"zero\", 0, 0},") }
    }

    task("RunClass") {
      text(GoLessonsBundle.message("go.support.table.tests.run", action(it), strong("Run")))
      trigger(it)
      checkToolWindowState("Run", true)
    }

    task {
      text(GoLessonsBundle.message("go.support.table.tests.result", code("TestAbs/zero")))
      // There is no action trigger here: the task ends when a list row containing TestAbs/zero can
      // be highlighted.
      triggerByListItemAndHighlight { item -> item.toString().contains("TestAbs/zero") }
    }
  }
}
