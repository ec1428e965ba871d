package com.selradex.training.learn.lesson.intentions

import com.selradex.psi.GoCompositeLit
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.getGoFile
import com.intellij.psi.util.PsiTreeUtil
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

class GoFillStructFieldsLesson : GoLesson("Goland2019.3.FillStructFields", GoLessonsBundle.message("go.fill.struct.fields.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = GoFillStructFieldsLessonContent(this)

  /**
   * True once the literal the caret was put in (line 17, column 17 of the sample) lists all three
   * fields of Person, each with its key.
   */
  fun checkIntentionResult(context: TaskRuntimeContext): Boolean {
    val document = context.editor.document
    if (document.lineCount < 17) return false
    val element = context.getGoFile()?.findElementAt(document.getLineStartOffset(16) + "\tp := Person{".length)
    val elements = PsiTreeUtil.getParentOfType(element, GoCompositeLit::class.java)?.literalValue?.elementList ?: return false
    return elements.size == 3 && elements.all { it.key != null }
  }
}
