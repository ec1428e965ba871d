/*
 * Defines a Go lesson that loads a sample, shows the intro, has the user open the intention popup,
 * then asks for the introduce-function fix and passes once a function named handler exists.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.findFunction
import com.selradex.training.learn.lesson.getGoFile
import training.dsl.LessonContext
import training.dsl.LessonUtil

class GoCreateFunctionFromFunctionTypeLesson : GoLesson("Goland2019.3.CreateFunctionFromFunctionType",
                                                        GoLessonsBundle.message("go.introduce.function.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("CreateFunctionFromFunctionType.go.sample"))
    text(GoLessonsBundle.message("go.introduce.function.intro"))

    actionTask("ShowIntentionActions") {
      showIntentionActions
    }

    task {
      // The fix label uses the same name, handler, that the state check searches for, so prompt
      // and completion stay matched.
      text(GoLessonsBundle.message("go.apply.fix", strong(GoBundle.message("go.fix.introduce.function.text", "handler")),
                                   LessonUtil.rawEnter()) +
           " " + GoLessonsBundle.message("go.introduce.function.final.propose"))

      stateCheck {
        // If no Go file is available the safe call yields null, so the check stays false.
        getGoFile()?.findFunction("handler") != null
      }
    }
  }
}
