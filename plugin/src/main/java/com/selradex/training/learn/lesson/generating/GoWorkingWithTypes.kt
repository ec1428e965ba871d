/*
 * Two tasks on one sample: an intention creates the struct Point from its use, then the Generate
 * popup adds a constructor for Server.
 */
package com.selradex.training.learn.lesson.generating

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Creates a missing type from its use, then generates a constructor for an existing struct.
 */
class GoWorkingWithTypes : GoLesson("go.working.with.types", GoLessonsBundle.message("go.working.with.types.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("WorkingWithTypes.go.sample"))

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.working.with.types.create", code("Point"), action(it)))
      // Finishes only after the intention has run and the struct declaration exists.
      trigger(it) { checkStringExists("type Point struct") }
    }

    caret(5, 5)
    task("Generate") {
      text(GoLessonsBundle.message("go.working.with.types.constructor", code("Server"), action(it), strong("Constructor")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("Constructor") }
      // The task ends only when the action, the Constructor row and this exact signature have all
      // been seen.
      stateCheck { checkStringExists("func NewServer(host string, port int) *Server") }
    }
  }
}
