/*
 * Extraction is done in two tasks: picking the expression in the popup, then naming the variable
 * size.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Extracts a sub-expression, chosen from the popup of expressions at the caret, into a variable.
 */
class GoExtractVariablesLesson : GoLesson("go.extract.variables", GoLessonsBundle.message("go.extract.variables.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("ExtractVariables.go.sample"))

    task("IntroduceVariable") {
      text(GoLessonsBundle.message("go.extract.variables.invoke", action(it), code("len(items)")))
      trigger(it)
      // Exact equality, unlike the substring checks elsewhere, so a row reading "len(items) * 2"
      // does not match.
      triggerByListItemAndHighlight { item -> item.toString() == "len(items)" }
    }

    task {
      text(GoLessonsBundle.message("go.extract.variables.name.it", code("size")))
      // Both the declaration and the rewritten use must be present; the trailing newline keeps
      // "size := len(items)" from matching a longer line.
      stateCheck { checkStringExists("size := len(items)\n") && checkStringExists("Println(size * 2)") }
    }
  }
}
