/*
 * Holds the check that decides when the parameter-name lesson is done, while the task steps are
 * built by the content object the lesson passes itself to.
 */
package com.selradex.training.learn.lesson.intentions

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.findMethod
import com.selradex.training.learn.lesson.getGoFile
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

class GoDeleteParameterNamesLesson : GoLesson("Goland2019.3.DeleteParameterNames",
                                              GoLessonsBundle.message("go.delete.parameter.names.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = GoDeleteParameterNamesLessonContent(this)

  /**
   * True once both parameters of handle are left with their types only: the blank names are gone.
   */
  fun parameterHasBeenDeleted(context: TaskRuntimeContext): Boolean {
    // A missing file, function handle or signature ends the check as false.
    val declarations = context.getGoFile()?.findMethod("handle")?.signature?.parameters?.parameterDeclarationList ?: return false
    // Example: "_ int, _ string" fails on the underscores, while "int, string" gives two
    // declarations, neither starting with _, and passes.
    return declarations.size == 2 && declarations.none { it.text.trim().startsWith("_") }
  }
}
