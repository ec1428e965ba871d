package com.selradex.training.learn.lesson.editing

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Comments a line out and back in, then wraps a selection in a block comment.
 */
class GoCommentsLesson : GoLesson("go.comments", GoLessonsBundle.message("go.comments.name")) {
  /**
   * Any whitespace is allowed after //, so the line comment passes with or without a space before
   * the code.
   */
  private val lineComment = Regex("//\\s*fmt\\.Println\\(\"one\"\\)")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Comments.go.sample"))

    caret(6, 5)
    task("CommentByLineComment") {
      text(GoLessonsBundle.message("go.comments.line", action(it)))
      trigger(it) { lineComment.containsMatchIn(editor.document.text) }
    }

    task("CommentByLineComment") {
      text(GoLessonsBundle.message("go.comments.uncomment", action(it)))
      // The task passes only when no // is left anywhere in the document, so the sample must hold
      // no other line comment.
      trigger(it) { !checkStringExists("//") }
    }

    select(7, 5, 7, 23)
    task("CommentByBlockComment") {
      text(GoLessonsBundle.message("go.comments.block", action(it)))
      // The selection from column 5 to 23 spans 18 characters, the length of fmt.Println("two").
      // The markers must therefore sit directly against the call, with no spaces inside them.
      trigger(it) { checkStringExists("/*fmt.Println(\"two\")*/") }
    }
  }
}
