/*
 * The first task opens completion and highlights HasPrefix. The second ends once the chosen item
 * has taken the place of HasSuffix.
 */
package com.selradex.training.learn.lesson.completion

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext

/**
 * Choosing an item with Tab replaces the identifier after the caret instead of inserting before it.
 */
class GoCompletionWithTabLesson : GoLesson("go.completion.with.tab", GoLessonsBundle.message("go.completion.with.tab.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("CompletionWithTab.go.sample"))

    task("CodeCompletion") {
      text(GoLessonsBundle.message("go.completion.with.tab.invoke", code("HasSuffix"), action(it), code("HasPrefix")))
      trigger(it)
      triggerByListItemAndHighlight { item -> item.toString().contains("HasPrefix") }
    }

    task("EditorChooseLookupReplace") {
      text(GoLessonsBundle.message("go.completion.with.tab.replace", action(it), code("HasSuffix")))
      // Both halves are needed. The first shows HasPrefix with its original arguments kept. The
      // second shows that no HasSuffix remains anywhere in the document, which inserting before
      // the identifier would leave behind.
      trigger(it) { checkStringExists("strings.HasPrefix(name, \"go\")") && !checkStringExists("HasSuffix") }
    }
  }
}
