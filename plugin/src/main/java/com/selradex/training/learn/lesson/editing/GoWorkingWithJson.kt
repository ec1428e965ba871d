/*
 * Builds the JSON-in-Go lesson as a sequence of tasks run in order against one loaded sample. Each
 * task sets a selection or caret, shows localized text and waits for a condition. That condition
 * is an action firing, a matching popup list item, or a fragment appearing in the document. The
 * caret positions of later tasks assume the document as the earlier tasks left it, so reordering
 * them shifts every position.
 */
package com.selradex.training.learn.lesson.editing

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

class GoWorkingWithJson : GoLesson("working_with_json_in_go", GoLessonsBundle.message("go.working.with.json.name")) {

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(loadSample("Working.with.json.sample"))

    // true when the editor text contains the given fragment
    fun TaskRuntimeContext.checkStringExists(exists: String): Boolean = editor.document.charsSequence.contains(exists)

    /* Task 1 start */

    select(5, 1, 19, 4)
    actionTask("EditorCopy") {
      // action(it) puts the EditorCopy action id into the message so the hint points at that
      // action.
      GoLessonsBundle.message("go.working.with.json.copy.code", action(it))
    }
    select(3, 1, 21, 3)
    task("EditorPaste") {
      text(GoLessonsBundle.message("go.working.with.json.paste.code", action(it)))
      // Completes only when EditorPaste actually runs, not when the text is changed some other
      // way.
      trigger(it)
    }
    task {
      text(GoLessonsBundle.message("go.working.with.json.paste.result"))
    }

    /* Task 2 start */

    caret(8, 18)

    task("Refactorings.QuickListPopupAction") {
      text(GoLessonsBundle.message(
        "go.working.with.json.introduce.type",
        action(it),
        strong(GoBundle.message("action.GoIntroduceTypeAction.text"))))
      // Hands this task's runtime context and each list item to the shared matcher object.
      triggerByListItemAndHighlight(true, false) { item -> IntroduceTypeActionTrigger(this, item) }
    }
    task("EditorEscape") {
      text(GoLessonsBundle.message("go.working.with.json.escape", action(it)))
      trigger(it)
    }

    /* Task 3 start */

    caret(13, 25)

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message(
        "go.working.with.json.change.field.name.style",
        action(it),
        strong(GoBundle.message("go.intention.change.field.name.style.in.tags"))))
      triggerByListItemAndHighlight(true, false) { item -> ChangeFieldNameStyleTrigger(this, item) }
    }

    /* Task 4 start */

    // add omitempty to the tag value based on caret position in tags
    caret(13, 25)

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message(
        "go.working.with.json.update.value.in.tags",
                                   code("omitempty"),
                                   action("ShowIntentionActions"),
                                   strong(GoBundle.message("go.intention.update.value.in.tags")),
                                   code(",omitempty")))
      // The list trigger only shows the intention was picked, while the stateCheck below confirms
      // the tag text really changed.
      triggerByListItemAndHighlight(true, false) { it.toString().contains(GoBundle.message("go.intention.update.value.in.tags")) }
      // Expects ",omitempty" appended right after the firstName tag value.
      stateCheck { checkStringExists("firstName,omitempty") }
    }

    /* Task 5 start */

    // add xml key based on caret position in tags
    caret(13, 25)

    task("ShowIntentionActions") {
      text(GoLessonsBundle.message(
        "go.working.with.json.add.key.to.tags",
        action("ShowIntentionActions"),
        strong(GoBundle.message("go.intention.add.tag.key")),
        code("xml")))
      triggerByListItemAndHighlight(true, false) { it.toString().contains(GoBundle.message("go.intention.add.tag.key")) }
      // The trailing backtick requires the xml key to sit at the end of the struct tag.
      stateCheck { checkStringExists("xml:\"gender\"`") }
    }
  }
}
