/*
 * Changes the parameter of sum through Change Signature, then moves the caret to the slice literal
 * at the call and applies an intention that spreads its values.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Turns a slice parameter into a variadic one and then passes the values directly.
 */
class GoWorkingWithVariadicFunctions : GoLesson("go.working.with.variadic.functions",
                                                GoLessonsBundle.message("go.working.with.variadic.functions.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("VariadicFunctions.go.sample"))

    task("ChangeSignature") {
      text(GoLessonsBundle.message("go.working.with.variadic.functions.signature", code("nums"), action(it), code("...int")))
      // Checks only the declaration; the call site is left to the next task.
      trigger(it) { checkStringExists("func sum(nums ...int) int") }
    }

    caret("[]int{1")
    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.working.with.variadic.functions.call", code("[]int{1, 2, 3}"), action(it), code("sum(1, 2, 3)")))
      // Passes once the call lists 1, 2, 3 directly instead of the []int literal.
      trigger(it) { checkStringExists("sum(1, 2, 3)") }
    }
  }
}
