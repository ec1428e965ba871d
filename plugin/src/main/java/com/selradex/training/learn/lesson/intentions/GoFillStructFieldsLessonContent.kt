/*
 * Supplies the fill-struct-fields lesson body: load sample, place the caret, explain the intention
 * with a help link, open the intention popup, then prompt for the fix.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import training.dsl.LessonContext
import training.dsl.LessonUtil

class GoFillStructFieldsLessonContent(val lesson: GoFillStructFieldsLesson) : (LessonContext) -> Unit {
  override fun invoke(context: LessonContext) {
    context.prepareSample(lesson.loadSample("FillStructFields.go.sample"))
    // Kept as a lambda so each call builds a fresh styled name, for both the intro and the fix
    // prompt.
    val intention = { context.strong(GoBundle.message("go.intention.fill.all.fields.name")) }

    context.caret(17, 17)

    context.text(GoLessonsBundle.message("go.fill.struct.fields.intro", intention(),
                                         "https://www.jetbrains.com/help/go/auto-completing-code.html#fill-struct-fields-code-completion"))

    context.actionTask("ShowIntentionActions") {
      showIntentionActions
    }

    context.task {
      text(GoLessonsBundle.message("go.apply.fix", intention(), LessonUtil.rawEnter()))

      stateCheck {
        // The owning lesson judges whether the intention produced the expected result.
        lesson.checkIntentionResult(this)
      }
    }
  }
}
