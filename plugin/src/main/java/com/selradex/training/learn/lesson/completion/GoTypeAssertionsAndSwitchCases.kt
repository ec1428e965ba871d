package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * Completion after the dot of an interface value writes a type assertion, and inside a type
 * switch it offers the types for the cases.
 */
class GoTypeAssertionsAndSwitchCases : GoLesson("go.type.assertions.and.switch.cases",
                                                GoLessonsBundle.message("go.type.assertions.and.switch.cases.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("TypeAssertions.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.type.assertions.and.switch.cases.assert", code("v."), action(it), code("string")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("string") }
      stateCheck { checkStringExists("s, ok := v.(string); ok") }
    }

    caret(10, 10)
    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.type.assertions.and.switch.cases.case", code("case"), action(it), code("int")))
      triggerByListItemAndHighlight { item -> item.toString().contains("int") }
      stateCheck { checkStringExists("case int:") }
    }
  }
}
