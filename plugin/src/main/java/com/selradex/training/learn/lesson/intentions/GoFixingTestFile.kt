package com.selradex.training.learn.lesson.intentions

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * A test file with two slips the test runner would trip on: a malformed test name and a format
 * string passed to Fatal.
 */
class GoFixingTestFile : GoLesson("go.fixing.test.file", GoLessonsBundle.message("go.fixing.test.file.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("FixingTestFile.go.sample"))

    // Each slip is reached with the error navigation and mended with a fix; the checks look for
    // the mended text only.
    for ((key, fixed) in listOf("go.fixing.test.file.name.fix" to "func TestSum(", "go.fixing.test.file.fatal.fix" to "t.Fatalf(\"got %d\", got)")) {
      task("GotoNextError") {
        text(GoLessonsBundle.message("go.quick.fixes.navigate.to.error", action(it)))
        trigger(it)
      }
      task("ShowIntentionActions") {
        text(GoLessonsBundle.message(key, action(it), code(fixed)))
        trigger(it) { checkStringExists(fixed) }
      }
    }
  }
}
