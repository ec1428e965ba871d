package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * Completion of the time package's constants: a duration unit, then a layout for Format.
 */
class GoCompletionForTimePackage : GoLesson("go.completion.time.package",
                                            GoLessonsBundle.message("go.completion.time.package.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("TimePackage.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.completion.time.package.duration", code("time.Sleep"), action(it), code("Second")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("Second") }
      // The check reads only the text, so the task finishes however the constant got there, as
      // long as the call's closing parenthesis follows it.
      stateCheck { checkStringExists("2 * time.Second)") }
    }

    caret(10, 35)
    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.completion.time.package.layout", code("Format"), action(it), code("time.RFC3339")))
      // This task has no trigger on the action itself. It ends once the text check below passes.
      triggerByListItemAndHighlight { item -> item.toString().contains("RFC3339") }
      stateCheck { checkStringExists("Format(time.RFC3339)") }
    }
  }
}
