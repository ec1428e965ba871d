/*
 * Supplies the delete-parameter-names lesson body as a function over LessonContext: load sample,
 * explain underscores, open the intention popup, then prompt for the fix.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import training.dsl.LessonContext
import training.dsl.LessonUtil

class GoDeleteParameterNamesLessonContent(val lesson: GoDeleteParameterNamesLesson) : (LessonContext) -> Unit {
  override operator fun invoke(context: LessonContext) {
    context.prepareSample(lesson.loadSample("DeleteParameterNames.go.sample"))

    context.text(GoLessonsBundle.message("go.delete.parameter.names.intro", context.code("_")))

    context.actionTask("ShowIntentionActions") {
      showIntentionActions
    }

    context.task {
      text(GoLessonsBundle.message("go.apply.fix", strong(GoBundle.message("go.fix.delete.parameter.names.name")),
                                   LessonUtil.rawEnter()))

      stateCheck {
        // The owning lesson decides completion, receiving this state-check context.
        lesson.parameterHasBeenDeleted(this)
      }
    }
  }
}
