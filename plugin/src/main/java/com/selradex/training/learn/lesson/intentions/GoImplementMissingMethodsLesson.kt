/*
 * Teaches the implement-missing-methods quick-fix on a loaded Go sample. The learner first jumps
 * to the next error, then applies the fix from the intention list. The lesson then checks the Go
 * file for the added method.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.findMethod
import com.selradex.training.learn.lesson.getGoFile
import training.dsl.LessonContext

class GoImplementMissingMethodsLesson : GoLesson("GopherCon.ImplementMissingMethods",
                                                 GoLessonsBundle.message("go.implement.missing.methods.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(loadSample("ImplementMissingMethods.go.sample"))
      actionTask("GotoNextError") {
        GoLessonsBundle.message("go.implement.missing.methods.go.to.error", action(it))
      }
      task {
        text(GoLessonsBundle.message("go.apply.fix", strong(GoBundle.message("go.fix.implement.missing.methods.name")), action("ShowIntentionActions")))
        stateCheck {
          // Passes only when the Go file is found and holds a method named String; if no file is
          // found, the check yields false.
          getGoFile(this)?.let { findMethod(it, "String") } != null
        }
      }
    }
}
