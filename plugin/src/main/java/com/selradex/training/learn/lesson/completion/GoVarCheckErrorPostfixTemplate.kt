/*
 * Builds an interactive lesson on a postfix template: expanding it on an asn1.Unmarshal call,
 * swapping in an anonymous variable, jumping to the next error and applying a quick fix. The tasks
 * run in order, and each one advances only when its trigger fires or its state check passes on the
 * editor text. All text checks go through the local checkStringExists helper.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

internal class GoVarCheckErrorPostfixTemplate
  : GoLesson("go_var_check_error_postfix_template", GoLessonsBundle.message("go.var.check.error.postfix.template.name")) {

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("varCheckError.postfix.template.sample"))

    fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
      // Searches the whole document, so a match anywhere counts, not just at the caret.
      return editor.document.text.contains(string)
    }

    caret(11, 36)

    task {
      text(GoLessonsBundle.message("go.var.check.error.postfix.template.call", code("varCheckError"), code(".vce"), code("asn1.Unmarshal()")))

      // Advances when the chosen list item's text contains the template name.
      triggerByListItemAndHighlight(true, false) { item ->
        item.toString().contains("varCheckError")
      }

      // Completes once expansion has produced the err assignment for this exact call.
      stateCheck { checkStringExists("err := asn1.Unmarshal(myValue, result)") }
    }

    task {
      text(GoLessonsBundle.message("go.var.check.error.postfix.template.anonymous.variable", code("_"), action("EditorEscape")))

      // Escape counts only if the line already reads "_, err", so escaping before renaming does
      // not advance.
      trigger("EditorEscape") { checkStringExists("_, err := asn1.Unmarshal") }
    }

    task("GotoNextError") {
      text(GoLessonsBundle.message("go.quick.fixes.navigate.to.error", action(it)))

      trigger(it)
    }

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message("go.var.check.error.postfix.template.quick.fix",
                                   code("asn1.Unmarshal"), code("nil"), action(it), strong(GoBundle.message("go.fix.replace.expression.name")), code("xml")))

      triggerByListItemAndHighlight(true, false) { item ->
        item.toString().contains(GoBundle.message("go.fix.replace.expression.name"))
      }

      // Passes once the call's arguments read "myValue, &result", as the quick fix is expected to
      // leave them.
      stateCheck { checkStringExists("myValue, &result") }
    }
  }
}
