package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * Completion knows when a pointer or a value is expected and offers &x or *p to match.
 */
class GoCodeCompletionForPointers : GoLesson("go.code.completion.for.pointers",
                                             GoLessonsBundle.message("go.code.completion.for.pointers.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Pointers.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.code.completion.for.pointers.address", code("apply"), code("*Config"), action(it), code("&cfg")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("&cfg") }
      // The task passes on the resulting call text, so writing &cfg by hand also finishes it.
      stateCheck { checkStringExists("apply(&cfg)") }
    }

    caret(13, 10)
    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.code.completion.for.pointers.dereference", code("show"), code("Config"), action(it), code("*ptr")))
      // Unlike the first task, this one has no trigger on the action. The highlight and the text
      // check below are all it waits on.
      triggerByListItemAndHighlight { item -> item.toString().contains("*ptr") }
      stateCheck { checkStringExists("show(*ptr)") }
    }
  }
}
