/*
 * Shows an intro, then asks for the intention popup and waits until the signature of area spells
 * out each parameter's type.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Parameters that share a type can be written each with its own type, and back.
 */
class GoSpecificationForParametersLesson : GoLesson("go.specification.for.parameters",
                                                    GoLessonsBundle.message("go.specification.for.parameters.name")) {
  /**
   * This text is given before any task and has nothing to wait for.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("SpecificationForParameters.go.sample"))
    text(GoLessonsBundle.message("go.specification.for.parameters.intro", code("width, height float64")))

    actionTask("ShowIntentionActions") {
      // The block's value is the task text; the task ends on the intention popup action.
      showIntentionActions
    }

    task {
      text(GoLessonsBundle.message("go.specification.for.parameters.apply", strong(GoLessonsBundle.message("go.specification.for.parameters.intention")),
                                   code("width float64, height float64")))
      // Nothing checks which popup row was chosen; only the resulting signature counts.
      stateCheck { checkStringExists("func area(width float64, height float64) float64") }
    }
  }
}
