/*
 * Walks through three popups in a fixed order on one sample, moving the caret by text search
 * before the second and third.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext
import training.dsl.checkToolWindowState

/**
 * Three popups that cover most needs: quick fixes, the refactoring list and the documentation.
 */
class GoQuickFixesRefactoringsDocumentation : GoLesson("go.quick.fixes.refactorings.documentation",
                                                       GoLessonsBundle.message("go.quick.fixes.refactorings.documentation.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("QuickFixesRefactoringsDocumentation.go.sample"))

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.quick.fixes.refactorings.documentation.fix", code("os"), action(it)))
      // Negated check: the task ends only once no quoted "os" text is left anywhere in the file,
      // so the fix has to take that text out entirely.
      trigger(it) { !checkStringExists("\"os\"") }
    }

    caret("message :=")
    task("Refactorings.QuickListPopupAction") {
      text(GoLessonsBundle.message("go.quick.fixes.refactorings.documentation.refactor", code("message"), action(it), strong("Rename")))
      trigger(it)
      // Only the popup action and the Rename row are awaited; the rename itself is not checked.
      triggerByListItemAndHighlight { item -> item.toString().contains("Rename") }
    }

    caret("Println")
    task("QuickJavaDoc") {
      text(GoLessonsBundle.message("go.quick.fixes.refactorings.documentation.doc", code("Println"), action(it)))
      trigger(it)
      // Besides the action, the documentation tool window has to be shown for the task to finish.
      checkToolWindowState("documentation", true)
    }
  }
}
