/*
 * Two rename tasks in order, the second after the caret moves onto the function; each passes only
 * when every listed use shows the new name.
 */
package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Renames a local variable and then a function; every use follows.
 */
class GoRenameLesson : GoLesson("go.rename", GoLessonsBundle.message("go.rename.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Rename.go.sample"))

    task("RenameElement") {
      text(GoLessonsBundle.message("go.rename.variable", code("n"), action(it), code("count")))
      // The declaration, the increment and the return must all read count, and the newline stops
      // "return countX" from passing.
      trigger(it) { checkStringExists("count := 0") && checkStringExists("count++") && checkStringExists("return count\n") }
    }

    caret(5, 6)
    task("RenameElement") {
      text(GoLessonsBundle.message("go.rename.function", code("cnt"), action(it), code("countItems")))
      // Both the declaration and the call inside Println must show the new name.
      trigger(it) { checkStringExists("func countItems(") && checkStringExists("Println(countItems(") }
    }
  }
}
