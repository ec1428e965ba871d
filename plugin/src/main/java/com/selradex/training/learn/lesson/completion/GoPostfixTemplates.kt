package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * Postfix templates turn an expression followed by .nn or .for into a statement around it.
 */
class GoPostfixTemplates : GoLesson("go.postfix.templates", GoLessonsBundle.message("go.postfix.templates.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("PostfixTemplates.go.sample"))

    // The later line goes first, so the expansion leaves the line of names.for where it is.
    task("ExpandLiveTemplateByTab") {
      text(GoLessonsBundle.message("go.postfix.templates.nn", code("err.nn"), action(it), code("if err != nil")))
      trigger(it) { checkStringExists("if err != nil {") }
    }

    caret(7, 14)
    task("ExpandLiveTemplateByTab") {
      text(GoLessonsBundle.message("go.postfix.templates.for", code("names.for"), action(it)))
      trigger(it) { checkStringExists(" := range names {") }
    }
  }
}
