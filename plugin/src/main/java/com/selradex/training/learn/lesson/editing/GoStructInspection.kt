package com.selradex.training.learn.lesson.editing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Finds a malformed struct tag with the error navigation and fixes it from the intentions popup.
 */
class GoStructInspection : GoLesson("go.struct.inspection", GoLessonsBundle.message("go.struct.inspection.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("StructInspection.go.sample"))

    task("GotoNextError") {
      text(GoLessonsBundle.message("go.struct.inspection.find", code("Name"), action(it)))
      trigger(it)
    }

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.struct.inspection.fix", code("json:name"), action(it), code("json:\"name\"")))
      // The key and its quoted value must be back in the tag, whichever fix wrote them.
      trigger(it) { checkStringExists("`json:\"name\"`") }
    }
  }
}
