package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * The completion list after a dot also holds the postfix templates that fit the expression.
 */
class GoPostfixCompletionLesson : GoLesson("go.postfix.completion", GoLessonsBundle.message("go.postfix.completion.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("PostfixCompletion.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.postfix.completion.invoke", code("ok."), action(it), code("if")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("if") }
    }

    task("EditorChooseLookupItem") {
      text(GoLessonsBundle.message("go.postfix.completion.choose", code("if"), action(it)))
      // The bool itself becomes the condition of the new statement.
      trigger(it) { checkStringExists("\tif ok {") }
    }
  }
}
