// Stand-in for the host (Features Trainer): the general lessons that take a language's sample.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

/** Extends the selection from the caret with EditorSelectWord, then shrinks it with EditorUnSelectWord. */
class SelectLesson(private val sample: LessonSample) : KLesson("Select", "Expand and shrink the code selection") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("EditorSelectWord") { "Select the word at the caret with ${action(it)}, press it again to extend the selection." }
    actionTask("EditorUnSelectWord") { "Shrink the selection with ${action(it)}." }
  }
}

/** Finds an action by name with GotoAction. */
class GotoActionLesson(private val sample: LessonSample) : KLesson("Actions", "Search for actions") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("GotoAction") { "Open the action search with ${action(it)} and type an action's name." }
  }
}
