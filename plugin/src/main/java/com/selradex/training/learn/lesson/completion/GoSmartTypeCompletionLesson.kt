/*
 * Smart completion is opened where an io.Reader is expected, file is highlighted among the offered
 * values, and choosing it must complete the declaration.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * Smart type completion lists only the values whose type fits where the caret is.
 */
class GoSmartTypeCompletionLesson : GoLesson("go.smart.type.completion",
                                             GoLessonsBundle.message("go.smart.type.completion.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("SmartTypeCompletion.go.sample"))

    task("SmartTypeCompletion") {
      text(GoLessonsBundle.message("go.smart.type.completion.invoke", code("io.Reader"), action(it), code("file"), code("count")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("file") }
    }

    task("EditorChooseLookupItem") {
      text(GoLessonsBundle.message("go.smart.type.completion.choose", code("file"), action(it)))
      // The trailing newline makes the check fail while anything else, such as a leftover suffix,
      // still follows file on that line.
      trigger(it) { checkStringExists("var r io.Reader = file\n") }
    }
  }
}
