/*
 * Two tasks: the first accepts any name the extraction produces, the second requires it renamed to
 * bounds.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Extracts code that sets two variables; the new function returns both.
 */
class GoExtractMethodsWithReturnsLesson : GoLesson("go.extract.methods.with.returns",
                                                   GoLessonsBundle.message("go.extract.methods.with.returns.name")) {
  /**
   * Matches the call under any function name, so "lo, hi := f(values)" passes.
   */
  private val call = Regex("lo, hi := \\w+\\(values\\)")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("ExtractMethodsWithReturns.go.sample"))

    task("ExtractMethod") {
      text(GoLessonsBundle.message("go.extract.methods.with.returns.extract", code("lo"), code("hi"), action(it)))
      // Both the call and a signature taking the slice and returning two ints must exist after the
      // action; the name before the parenthesis is not checked.
      trigger(it) { call.containsMatchIn(editor.document.text) && checkStringExists("(values []int) (int, int) {") }
    }

    task {
      text(GoLessonsBundle.message("go.extract.methods.with.returns.name.it", code("bounds")))
      stateCheck { checkStringExists("lo, hi := bounds(values)") && checkStringExists("func bounds(values []int) (int, int) {") }
    }
  }
}
