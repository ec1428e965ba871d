package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Renames a numbered error variable to a name that tells which call failed.
 */
class GoBetterNamesForErrorVariablesLesson : GoLesson("go.better.names.for.error.variables",
                                                      GoLessonsBundle.message("go.better.names.for.error.variables.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("BetterNamesForErrorVariables.go.sample"))

    task("RenameElement") {
      text(GoLessonsBundle.message("go.better.names.for.error.variables.rename", code("err2"), action(it), code("writeErr")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("writeErr") }
    }

    task {
      text(GoLessonsBundle.message("go.better.names.for.error.variables.done", code("err2")))
      // Both the definition and the return must use the new name.
      stateCheck { checkStringExists("writeErr := os.WriteFile") && checkStringExists("return writeErr") && !checkStringExists("err2") }
    }
  }
}
