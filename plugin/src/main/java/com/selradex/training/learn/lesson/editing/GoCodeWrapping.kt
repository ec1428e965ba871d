package com.selradex.training.learn.lesson.editing

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import com.selradex.training.learn.lesson.intentions.showIntentionActions
import training.dsl.LessonContext

/**
 * Puts the arguments of a long call on separate lines with the plug-in's chop intention.
 */
class GoCodeWrapping : GoLesson("go.code.wrapping", GoLessonsBundle.message("go.code.wrapping.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("CodeWrapping.go.sample"))
    text(GoLessonsBundle.message("go.code.wrapping.intro", code("fmt.Printf")))

    actionTask("ShowIntentionActions") {
      showIntentionActions
    }

    task("GoChopArgumentsIntention") {
      text(GoLessonsBundle.message("go.code.wrapping.chop", strong(GoBundle.message("go.intention.chop.arguments"))))
      // After the chop every argument but the last ends its line with a comma.
      trigger(it) { checkStringExists("\"Alice\",\n") && checkStringExists("old\\n\",\n") }
    }
  }
}
