/*
 * Builds a two-step Go lesson on removing a redundant type conversion: after an intro, the learner
 * opens intention actions, then applies the delete-conversion fix. Completion is judged by reading
 * back the text of the `main` function.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.findFunction
import com.selradex.training.learn.lesson.getGoFile
import training.dsl.LessonContext
import training.dsl.LessonUtil

class GoRedundantTypeConversionsLesson
  : GoLesson("Goland2019.2.RedundantTypeConversions",
             GoLessonsBundle.message("go.delete.conversion.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("RedundantTypeConversions.go.sample"))

    text(GoLessonsBundle.message("go.delete.conversion.intro",
      "https://www.jetbrains.com/help/go/code-inspection.html#redundant-type-conversions"))

    actionTask("ShowIntentionActions") {
      // The lambda receives the action id and returns the prompt text.
      GoLessonsBundle.message("go.delete.conversion.invoke.intentions", action(it))
    }

    task {
      val fixName = GoBundle.message("go.fix.delete.conversion.name")
      text(GoLessonsBundle.message("go.apply.fix", strong(fixName), LessonUtil.rawEnter()))
      stateCheck {
        // Compares the whole block text exactly, including tabs and newlines, so leftover
        // whitespace or other edits keep the task open; a missing file or function gives null,
        // which never matches.
        getGoFile()?.findFunction("main")?.block?.text == """{
	_ = ioutil.WriteFile("./out.txt", getData(), 0644)
}"""
      }
    }
  }
}
