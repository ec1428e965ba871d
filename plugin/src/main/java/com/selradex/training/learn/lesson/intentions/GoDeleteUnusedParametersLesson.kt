/*
 * Defines an interactive lesson that loads a Go sample and introduces the fix that deletes all
 * unused parameters. It then has the user open the intention actions and apply that fix, and
 * checks that method greet ends up with no parameter declarations.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.findMethod
import com.selradex.training.learn.lesson.getGoFile
import training.dsl.LessonContext
import training.dsl.LessonUtil

class GoDeleteUnusedParametersLesson : GoLesson("Goland2019.3.DeleteUnusedParameters",
                                                GoLessonsBundle.message("go.delete.unused.parameters.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("DeleteUnusedParameters.go.sample"))
    val unusedParametersFix = { GoBundle.message("go.fix.delete.all.unused.parameters.name") }
    text(GoLessonsBundle.message("go.delete.unused.parameters.intro", strong(unusedParametersFix())))

    actionTask("ShowIntentionActions") {
      showIntentionActions
    }

    task {
      text(GoLessonsBundle.message("go.apply.fix", strong(unusedParametersFix()), LessonUtil.rawEnter()))

      // Returns true only once greet has no parameter declarations left; with one remaining
      // parameter the count is 1 and the check fails.
      stateCheck {
        // -1 stands for a missing file, method "greet" or parameter list, so only a method with
        // zero parameter declarations passes.
        val paramCount = getGoFile()?.findMethod("greet")?.signature?.parameters?.parameterDeclarationList?.size ?: -1
        paramCount == 0
      }
    }
  }
}
