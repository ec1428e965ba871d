package com.selradex.training.learn.lesson.onboarding

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext
import training.dsl.checkToolWindowState

/**
 * A short tour of the editor on a Go file: completion, navigation and running the program.
 */
class GoOnboardingTour : GoLesson("go.onboarding.tour", GoLessonsBundle.message("go.onboarding.tour.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Onboarding.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.onboarding.tour.complete", code("fmt."), action(it), code("Println"), code("avg")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("Println") }
      // The argument is typed by hand, so the call counts only once it prints the average.
      stateCheck { checkStringExists("fmt.Println(avg)") }
    }

    caret(14, 12)
    task("GotoDeclaration") {
      text(GoLessonsBundle.message("go.onboarding.tour.navigate", code("average"), action(it)))
      // Line 5 (index 4) is the declaration of average; the sample keeps it above main.
      trigger(it) { editor.document.getLineNumber(editor.caretModel.offset) == 4 }
    }

    task("RunClass") {
      text(GoLessonsBundle.message("go.onboarding.tour.run", action(it), strong("Run")))
      trigger(it)
      checkToolWindowState("Run", true)
    }
  }
}
