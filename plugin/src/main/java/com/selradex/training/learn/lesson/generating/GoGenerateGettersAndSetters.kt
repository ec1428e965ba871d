package com.selradex.training.learn.lesson.generating

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.CommonBundle
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

class GoGenerateGettersAndSetters : GoLesson("generate_getters_and_setters", GoLessonsBundle.message("go.generate.getters.and.setters.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Generate.getters.and.setters.sample"))

    fun checkStringExists(runtimeContext: TaskRuntimeContext, string: String) = runtimeContext.editor.document.text.contains(string)

    caret(4, 5)
    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.generate.getters.and.setters.action", action("ShowIntentionActions"), strong(GoBundle.message("go.intention.create.field.getter.and.setter.name")), strong(GoBundle.message("go.intention.select.fields.dialog.title")), strong("Shift"), strong(CommonBundle.message("button.ok"))))
      // Highlights the intention list entry whose text contains the localized getter-and-setter
      // intention name.
      triggerByListItemAndHighlight(true, false) { item -> item.toString().contains(GoBundle.message("go.intention.create.field.getter.and.setter.name")) }
      // `and` on Booleans does not short-circuit, so all three whole-document searches run on
      // every check. The text matching is exact, so a different receiver name or spacing keeps the
      // task open.
      stateCheck {
        checkStringExists(this, "func (u *User) SetName(name string)") and
          checkStringExists(this, "func (u *User) Age() int") and
          checkStringExists(this, "func (u *User) SetIsAdmin(isAdmin bool)")
      }
    }
  }
}
