package com.selradex.training.learn.lesson.editing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Reformats a file the way gofmt writes it, then drops an unused import.
 */
class GoFormattingLesson : GoLesson("go.formatting", GoLessonsBundle.message("go.formatting.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Formatting.go.sample"))

    task("ReformatCode") {
      text(GoLessonsBundle.message("go.formatting.reformat", action(it)))
      // gofmt aligns the field types and spaces the keyed values.
      trigger(it) { checkStringExists("\tX     int\n\tLabel string\n") && checkStringExists("Point{X: 1, Label: \"a\"}") }
    }

    task("OptimizeImports") {
      text(GoLessonsBundle.message("go.formatting.imports", code("os"), action(it)))
      trigger(it) { !checkStringExists("\"os\"") }
    }
  }
}
