// Stand-in for the host (Features Trainer): the lesson DSL. A lesson's content records tasks; the executor runs them in order.
package training.dsl

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import training.dsl.impl.LessonExecutor
import java.awt.Component
import java.awt.Rectangle
import java.util.concurrent.CompletableFuture

/** What the lesson's content is run on: each call records a step that the executor runs in order. */
open class LessonContext internal constructor(internal val executor: LessonExecutor) : LearningDslBase {
  fun task(taskContent: TaskContext.() -> Unit) = executor.addTask(taskContent)
  fun task(action: String, taskContent: TaskContext.(action: String) -> Unit) = task { taskContent(action) }
  fun actionTask(action: String, getText: TaskContext.(action: String) -> String) = task { text(getText(action)); trigger(action) }
  fun text(text: String) = task { text(text) }
  fun prepareRuntimeTask(modalityState: ModalityState? = null, preparation: TaskRuntimeContext.() -> Unit) =
    executor.addRuntime(preparation)
  fun prepareSample(sample: LessonSample) = executor.addRuntime { executor.applySample(sample) }
  fun caret(line: Int, column: Int) = executor.addRuntime { executor.moveCaret(line, column) }
  fun caret(text: String, select: Boolean = false) = executor.addRuntime { executor.caretAt(text, select) }
  fun select(startLine: Int, startColumn: Int, endLine: Int, endColumn: Int) =
    executor.addRuntime { executor.select(startLine, startColumn, endLine, endColumn) }
}

/** What the checks and the preparations run on: the learning project, the lesson's editor, the focused component. */
open class TaskRuntimeContext internal constructor(internal val executor: LessonExecutor) {
  val project: Project get() = executor.project
  val editor: Editor get() = executor.editor ?: error("no lesson editor is open")
  val focusOwner: Component? get() = executor.focusOwner
}

class HighlightTriggerParametersContext {
  var highlightInside = false
  var usePulsation = false
}

/** One task: its text and the steps that must all pass before the next task starts. */
open class TaskContext internal constructor(internal val executor: LessonExecutor) : LearningDslBase {
  internal val texts = ArrayList<String>()
  internal val steps = ArrayList<LessonExecutor.Step>()
  val project: Project get() = executor.project

  fun text(text: String) { texts += text }

  /** Passes when the action runs. */
  fun trigger(actionId: String) = addStep { it?.kind == "action" && it.value == actionId }

  /** Passes when the action has run and the state holds (checked again after every later event). */
  fun trigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) {
    var performed = false
    addStep {
      if (it?.kind == "action" && it.value == actionId) performed = true
      performed && executor.runtime.checkState()
    }
  }

  fun stateCheck(checkState: TaskRuntimeContext.() -> Boolean): CompletableFuture<Boolean> {
    val future = CompletableFuture<Boolean>()
    addStep { executor.runtime.checkState() }.onPass = { future.complete(true) }
    return future
  }

  /** Passes when a showing list or popup has an item for which [checkList] holds. */
  fun triggerByListItemAndHighlight(highlightBorder: Boolean = true, highlightInside: Boolean = false, usePulsation: Boolean = false,
                                    checkList: TaskRuntimeContext.(item: Any) -> Boolean) =
    addStep { executor.items.any { item -> executor.runtime.checkList(item) } }

  fun triggerUI(parameters: HighlightTriggerParametersContext.() -> Unit = {}): HighlightingTriggerMethods =
    HighlightingTriggerMethods(this).also { HighlightTriggerParametersContext().parameters() }
  fun triggerAndBorderHighlight(parameters: HighlightTriggerParametersContext.() -> Unit = {}) = triggerUI(parameters)
  fun triggerAndFullHighlight(parameters: HighlightTriggerParametersContext.() -> Unit = {}) = triggerUI(parameters)

  /** Moves the caret when the task starts. */
  fun caret(line: Int, column: Int) = executor.moveCaret(line, column)

  internal fun addStep(check: (LessonExecutor.Event?) -> Boolean) = LessonExecutor.Step(check).also { steps += it }
}

/** Steps that pass once a showing component of the class satisfies the finder (the highlighting itself is not drawn). */
class HighlightingTriggerMethods internal constructor(private val task: TaskContext) {
  inline fun <reified T : Component> component(noinline finderFunction: TaskRuntimeContext.(T) -> Boolean) =
    explicitComponentDetection(T::class.java, null, finderFunction)

  fun <T : Component> explicitComponentDetection(componentClass: Class<T>, selector: ((Collection<T>) -> T?)?,
                                                 finderFunction: TaskRuntimeContext.(T) -> Boolean) {
    task.addStep {
      val found = task.executor.components.filterIsInstance(componentClass).filter { task.executor.runtime.finderFunction(it) }
      found.isNotEmpty() && (selector == null || selector(found) != null)
    }
  }

  fun <T : Component> explicitComponentPartDetection(componentClass: Class<T>, rectangle: TaskRuntimeContext.(T) -> Rectangle?) {
    task.addStep { task.executor.components.filterIsInstance(componentClass).any { task.executor.runtime.rectangle(it) != null } }
  }
}

/** A "click to proceed" link: passes when the user clicks it. */
fun TaskContext.proceedLink(additionalAbove: Int = 0) { addStep { it?.kind == "proceed" } }

/** Passes when the tool window's visibility equals [shouldBeShown]. */
fun TaskContext.checkToolWindowState(toolWindowId: String, shouldBeShown: Boolean) {
  addStep { (toolWindowId in executor.toolWindows) == shouldBeShown }
}

/** Highlights components (not drawn here). */
@Suppress("UNUSED_PARAMETER")
inline fun <reified T : Component> LessonContext.highlightAllFoundUi(clearPreviousHighlights: Boolean = true, highlightInside: Boolean = true,
                                                                     usePulsation: Boolean = false,
                                                                     crossinline finderFunction: TaskRuntimeContext.(T) -> Boolean) = Unit
