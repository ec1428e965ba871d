package com.selradex.training.learn.lesson.editing

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Turns on gofmt for Reformat Code and runs it: indentation becomes tabs and trailing comments line up.
 */
class GoRunningGoFmtLesson : GoLesson("go.running.gofmt", GoLessonsBundle.message("go.running.gofmt.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("RunningGoFmt.go.sample"))

    task("ShowSettings") {
      text(GoLessonsBundle.message("go.running.gofmt.settings", action(it),
                                   strong(GoBundle.message("go.fmt.run.gofmt.on.code.reformat.label"))))
      trigger(it)
    }

    task("ReformatCode") {
      text(GoLessonsBundle.message("go.running.gofmt.reformat", action(it)))
      // Only gofmt aligns the two comments; the spaces of the indentation become one tab.
      trigger(it) { checkStringExists("\tx := 1       // one\n\tname := \"go\" // language\n") }
    }
  }
}
