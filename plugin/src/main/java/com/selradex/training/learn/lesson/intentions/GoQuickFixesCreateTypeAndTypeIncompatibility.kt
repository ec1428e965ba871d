/*
 * Builds a three-step Go lesson that runs in a fixed order: from a preset caret, the learner
 * invokes intention actions to create a wrapper type, jumps to the next error, then invokes
 * intentions again to convert a value to string. Each step checks its result by searching the
 * editor's full document text for an expected snippet.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

class GoQuickFixesCreateTypeAndTypeIncompatibility
  : GoLesson("quick_fixes_create_type_and_type_incompatibility",
             GoLessonsBundle.message("go.quick.fixes.create.type.type.incompatibility.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    fun TaskRuntimeContext.checkStringExists(s: String) = editor.document.text.contains(s)

    prepareSample(loadSample("Quick.Fixes.Create.Type.Type.Incompatibility.sample"))

    caret(5, 9)

    task("ShowIntentionActions") {
      val fixName = GoBundle.message("go.fix.create.wrapper.type.name")
      text(GoLessonsBundle.message("go.quick.fixes.create.type", action("ShowIntentionActions"), strong(fixName), strong("'Page'")))
      // Passes only when the action was invoked and the struct declaration now exists, so opening
      // the menu without applying this fix does not advance.
      trigger("ShowIntentionActions") { checkStringExists("type Page struct") }
    }

    task("GotoNextError") {
      text(GoLessonsBundle.message("go.quick.fixes.navigate.to.error", action("GotoNextError")))
      // Any invocation completes this step; where the caret ends up is not checked.
      trigger("GotoNextError")
    }

    task("ShowIntentionActions") {
      val fixName = GoBundle.message("go.fix.convert.to.expected.type.name")
      text(GoLessonsBundle.message("go.quick.fixes.type.incompatibility",
                                   code("string"), code("byte"), action("ShowIntentionActions"), strong(fixName), strong("'string'")))
      // Unlike the first step, this waits on document state alone, so any edit that yields this
      // exact call with its trailing comma finishes the lesson.
      stateCheck {
        checkStringExists("string(hi),")
      }
    }
  }
}
