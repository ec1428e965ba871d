/*
 * Three tasks run in order on one sample: open completion, pick ToUpper, then type the argument.
 * Each later task relies on the text the task before it left in the editor.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * Basic completion: open the list, pick a function, fill in its argument.
 */
class GoBasicCompletionLesson : GoLesson("go.basic.completion", GoLessonsBundle.message("go.basic.completion.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("BasicCompletion.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.basic.completion.invoke", code("strings."), action(it)))
      trigger(it)
      // Any list item whose text contains ToUpper is highlighted, not only an exact match.
      triggerByListItemAndHighlight { item -> item.toString().contains("ToUpper") }
    }

    task("EditorChooseLookupItem") {
      text(GoLessonsBundle.message("go.basic.completion.choose", code("ToUpper"), action(it)))
      // The open parenthesis in the check shows that the item went in as a call, not as a bare
      // name.
      trigger(it) { checkStringExists("strings.ToUpper(") }
    }

    task {
      text(GoLessonsBundle.message("go.basic.completion.argument", code("s")))
      // The task ends on the edited text alone, however the user types s.
      stateCheck { checkStringExists("return strings.ToUpper(s)") }
    }
  }
}
