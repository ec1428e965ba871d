/*
 * Completes b.N inside the loop of a benchmark, then runs it; each task waits for its action and a
 * check of the result.
 */
package com.selradex.training.learn.lesson.testing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext
import training.dsl.checkToolWindowState

/**
 * A benchmark's loop runs b.N times; completion offers N on the benchmark's *testing.B.
 */
class GoCodeCompletionForBenchMarksBn : GoLesson("go.code.completion.for.benchmarks.bn",
                                                 GoLessonsBundle.message("go.code.completion.for.benchmarks.bn.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("BenchmarksBn.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.code.completion.for.benchmarks.bn.complete", code("b."), action(it), code("N")))
      trigger(it)
      // This is a substring match on a capital N, so any row containing that letter counts, and
      // the state check below decides.
      triggerByListItemAndHighlight { item -> item.toString().contains("N") }
      stateCheck { checkStringExists("i < b.N; i++") }
    }

    task("RunClass") {
      text(GoLessonsBundle.message("go.code.completion.for.benchmarks.bn.run", code("BenchmarkJoin"), action(it)))
      trigger(it)
      // The run action alone is not enough; the Run tool window must be showing.
      checkToolWindowState("Run", true)
    }
  }
}
