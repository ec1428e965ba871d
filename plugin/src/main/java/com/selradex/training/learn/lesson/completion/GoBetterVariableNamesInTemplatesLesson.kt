package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * Templates name the variables they introduce after the type or the collection they come from.
 */
class GoBetterVariableNamesInTemplatesLesson : GoLesson("go.better.variable.names.in.templates",
                                                        GoLessonsBundle.message("go.better.variable.names.in.templates.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("BetterVariableNames.go.sample"))

    task("ExpandLiveTemplateByTab") {
      text(GoLessonsBundle.message("go.better.variable.names.in.templates.var", code(".var"), action(it), code("file, err")))
      trigger(it) { checkStringExists("file, err := os.Open(\"data.txt\")") }
    }

    caret(7, 14)
    task("ExpandLiveTemplateByTab") {
      text(GoLessonsBundle.message("go.better.variable.names.in.templates.for", code(".for"), action(it), code("user")))
      // The element of users is named user, not a generic i or v.
      trigger(it) { checkStringExists("for _, user := range users {") }
    }
  }
}
