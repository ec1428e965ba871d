package com.selradex.training.learn.lesson.generating

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * The live templates fori (an indexed loop) and vars (a var group), expanded by their abbreviation.
 */
class GoLiveTemplatesVarsFori : GoLesson("go.live.templates.vars.fori", GoLessonsBundle.message("go.live.templates.vars.fori.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("LiveTemplatesVarsFori.go.sample"))

    // fori sits below vars, so expanding it first keeps the vars line where it is.
    task("ExpandLiveTemplateByTab") {
      text(GoLessonsBundle.message("go.live.templates.vars.fori.fori", code("fori"), action(it)))
      trigger(it) { checkStringExists("for i := 0; i < ") }
    }

    caret(6, 9)
    task("ExpandLiveTemplateByTab") {
      text(GoLessonsBundle.message("go.live.templates.vars.fori.vars", code("vars"), action(it)))
      trigger(it) { checkStringExists("\tvar (\n") }
    }
  }
}
