package com.selradex.training.learn.lesson.editing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

/**
 * Follows the doc links of comments ([Name]) to the declarations they name.
 */
class GoCommentNavigation : GoLesson("go.comment.navigation", GoLessonsBundle.message("go.comment.navigation.name")) {
  // Zero-based line of the caret, so a check can tell where the navigation landed.
  private fun TaskRuntimeContext.caretLine() = editor.document.getLineNumber(editor.caretModel.offset)

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("CommentNavigation.go.sample"))

    caret(8, 18)
    task("GotoDeclaration") {
      text(GoLessonsBundle.message("go.comment.navigation.link", code("[Config]"), action(it)))
      // Line 4 holds "type Config struct".
      trigger(it) { caretLine() == 3 }
    }

    caret(3, 43)
    task("GotoDeclaration") {
      text(GoLessonsBundle.message("go.comment.navigation.back", code("[Load]"), action(it)))
      trigger(it) { caretLine() == 8 }
    }
  }
}
