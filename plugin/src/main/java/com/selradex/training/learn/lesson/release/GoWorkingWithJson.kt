/*
 * Runs an interactive lesson on a Go sample. The user copies a JSON block and pastes it over
 * another selection, which makes the IDE generate a struct. The user then renames the generated
 * types, introduces a nested type, and applies three struct-tag intentions. Tasks run in the order
 * they are declared. Each task's completion check searches the whole editor text for output that
 * earlier steps produced. The select and caret calls use fixed positions in the sample, so editing
 * the sample shifts what they point at.
 */
package com.selradex.training.learn.lesson.release

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import training.dsl.LessonContext
import training.dsl.TaskRuntimeContext

class GoWorkingWithJson : GoLesson("working_with_json_in_go",
                                   GoLessonsBundle.message("go.working.with.json.name")) {

  override val lessonContent: LessonContext.() -> Unit = {


    fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
      // This is a plain substring search over the entire document, so a match anywhere counts,
      // including text that was already in the sample.
      val text = editor.document.text
      return text.contains(string)
    }
    prepareSample(loadSample("Working.with.json.sample"))


    // ---------------------------------------------------------------- first subtask
    select(5, 1, 19, 4)
    actionTask("EditorCopy") {
      // The copy step completes as soon as the copy action runs; nothing checks what was actually
      // copied.
      GoLessonsBundle.message("go.working.with.json.copy", action(it))
    }


    // ---------------------------------------------------------------- second subtask
    select(3, 1, 21, 3)
    task("EditorPaste") {
      // The title comes from the IDE's own bundle, so the lesson text names the dialog exactly as
      // the user sees it.
      val dialogTitle = GoBundle.message("go.generate.type.from.json.dialog.title")
      text(GoLessonsBundle.message("go.working.with.json.replace", action("EditorPaste"),
                                   strong(dialogTitle)))
      trigger("EditorPaste") {
        // A raw paste of JSON contains no backtick tag, so this only matches once the generated
        // struct with its email tag has been inserted.
        val json = "`json:\"email\"`"
        checkStringExists(json)
      }
    }


    // ---------------------------------------------------------------- third subtask
    task {
      text(GoLessonsBundle.message("go.working.with.json.name.struct", code("User"), action("EditorEscape")))
      trigger("EditorEscape") {
        // Pressing Escape finishes the task only after the generated type has been renamed to
        // User.
        checkStringExists("type User struct")
      }
    }

    // ---------------------------------------------------------------- fourth subtask
    caret(8, 18)
    task("Refactorings.QuickListPopupAction") {
      val refactoringName = GoBundle.message("action.GoIntroduceTypeAction.text")
      text(GoLessonsBundle.message("go.working.with.json.introduce.type", code("Location"),
                                   code("Users"), action("Refactorings.QuickListPopupAction"),
                                   strong(refactoringName)))
      // The intention list item whose text contains the refactoring name is highlighted for the
      // user.
      triggerByListItemAndHighlight(true, false) {
        it.toString().contains(GoBundle.message("action.GoIntroduceTypeAction.text"))
      }
      stateCheck {
        // The task completes once a struct named exactly L exists. A name such as Location does
        // not match, because this pattern needs a space right after L.
        checkStringExists("type L struct")
      }
    }


    // ---------------------------------------------------------------- fifth subtask
    task("EditorEscape") {
      text(GoLessonsBundle.message("go.working.with.json.name.struct", code("Location"), action("EditorEscape")))
      trigger("EditorEscape") {
        // The tab and the two spaces must match the aligned field line exactly, or Escape never
        // completes the task.
        checkStringExists("\tLocation  Location `json:\"location\"`")
      }
    }


    // ---------------------------------------------------------------- sixth subtask
    caret(13, 25)
    task("ShowIntentionActions") {
      val name = GoBundle.message("go.intention.change.field.name.style.in.tags")
      text(GoLessonsBundle.message(
        "go.working.with.json.change.style",
        action("ShowIntentionActions"),
        strong(name),
        code("fieldName")
      ))
      triggerByListItemAndHighlight(true, false) {
        it.toString().contains(GoBundle.message("go.intention.change.field.name.style.in.tags"))
      }
      stateCheck {
        checkStringExists("firstName")
      }
    }


    // ---------------------------------------------------------------- seventh subtask
    caret(13, 25)
    task("ShowIntentionActions") {
      val name = GoBundle.message("go.intention.update.value.in.tags")
      text(GoLessonsBundle.message("go.working.with.json.update.value.in.tags",
                                   code("omitempty"), action("ShowIntentionActions"),
                                   strong(name), code(",omitempty")))
      triggerByListItemAndHighlight(true, false) {
        it.toString().contains(GoBundle.message("go.intention.update.value.in.tags"))
      }
      stateCheck {
        // This relies on the previous task having produced firstName, since only then can the
        // omitempty suffix be appended to it.
        checkStringExists("firstName,omitempty")
      }
    }


    // ---------------------------------------------------------------- eighth subtask
    caret(13, 25)
    task("ShowIntentionActions") {
      val name = GoBundle.message("go.intention.add.tag.key")
      text(GoLessonsBundle.message("go.working.with.json.add.key.to.tags",
                                   action("ShowIntentionActions"),
                                   strong(name), code("xml")))
      triggerByListItemAndHighlight(true, false) {
        it.toString().contains(GoBundle.message("go.intention.add.tag.key"))
      }
      stateCheck {
        // The closing backtick is required, so the xml key must appear at the end of that field's
        // tag.
        checkStringExists("xml:\"gender\"`")
      }
    }

  }
}
