package com.selradex.training.learn.lesson.refactorings

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.selradex.training.learn.lesson.completion.checkStringExists
import training.dsl.LessonContext

/**
 * Extracts the selected statements into a function and calls it in their place.
 */
class GoExtractMethodLesson : GoLesson("go.extract.method", GoLessonsBundle.message("go.extract.method.name")) {
  // The call that replaces the lines in main; the extracted function has its name
  private val call = Regex("func main\\(\\) \\{\\n\\t(\\w+)\\(\\)\\n\\tfmt\\.Println\\(\"total:\", 42\\)")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("ExtractMethod.go.sample"))

    task("ExtractMethod") {
      text(GoLessonsBundle.message("go.extract.method.extract", action(it)))
      trigger(it) { call.find(editor.document.text)?.let { m -> checkStringExists("func ${m.groupValues[1]}() {\n\tfmt.Println(\"=====\")") } == true }
    }

    task {
      text(GoLessonsBundle.message("go.extract.method.name.it", code("printHeader")))
      stateCheck { checkStringExists("\tprintHeader()\n\tfmt.Println(\"total:\", 42)") && checkStringExists("func printHeader() {") }
    }
  }
}
