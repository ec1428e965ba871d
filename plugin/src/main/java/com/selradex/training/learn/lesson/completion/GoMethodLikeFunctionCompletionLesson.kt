/*
 * Completion is opened after names., len is highlighted, and choosing it must turn the expression
 * into len(names) on the return line.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * After the dot of a value, completion also offers functions that take it first, like len.
 */
class GoMethodLikeFunctionCompletionLesson : GoLesson("go.method.like.function.completion",
                                                      GoLessonsBundle.message("go.method.like.function.completion.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("MethodLikeFunctionCompletion.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.method.like.function.completion.invoke", code("names."), action(it), code("len")))
      trigger(it)
      // The contains test also matches longer item names that hold len inside them.
      triggerByListItemAndHighlight { item -> item.toString().contains("len") }
    }

    task("EditorChooseLookupItem") {
      text(GoLessonsBundle.message("go.method.like.function.completion.choose", action(it), code("len(names)")))
      // The check needs the rewritten call on the return line, which shows that names moved inside
      // the parentheses rather than len being appended after the dot.
      trigger(it) { checkStringExists("return len(names)") }
    }
  }
}
