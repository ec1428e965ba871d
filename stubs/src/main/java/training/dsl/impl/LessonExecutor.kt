// Stand-in for the host (Features Trainer): runs a lesson's tasks in order in the lesson's editor, driven by the user's events.
package training.dsl.impl

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.host.Host
import training.dsl.*
import training.learn.course.KLesson
import training.project.ProjectUtils
import java.awt.Component
import javax.swing.JEditorPane
import javax.swing.JTextField

/**
 * Plays a lesson: runs its content once to record the tasks, then runs runtime steps at once and shows each task's text,
 * waiting until all the task's steps have passed. [out] gets what the Learn window shows. Events come from the user:
 * edits, actions, popup items, components shown, tool windows shown, "proceed" clicks.
 */
class LessonExecutor(val lesson: KLesson, val project: Project, private val out: (String) -> Unit) {
  class Event(val kind: String, val value: Any?)
  class Step(val check: (Event?) -> Boolean) { var passed = false; var onPass: () -> Unit = {} }

  private val queue = ArrayList<Any>()
  private var next = 0
  private var shown = 0
  private var current: TaskContext? = null
  internal val runtime = TaskRuntimeContext(this)
  var editor: Editor? = null; private set
  private var lessonFile: VirtualFile? = null
  var focusOwner: Component? = null; private set
  /** The components showing on screen (the lesson editor, its gutter, consoles, menus, fields). */
  val components = ArrayList<Component>()
  /** The items of the showing lists and popups. */
  val items = ArrayList<Any>()
  val toolWindows = HashSet<String>()
  var completed = false; private set
  /** The number of the task the user is on (1-based, counting the tasks that show text or wait). */
  val taskNumber: Int get() = shown

  internal fun addTask(content: TaskContext.() -> Unit) { queue += content }
  internal fun addRuntime(block: TaskRuntimeContext.() -> Unit) { queue += RuntimeStep(block) }
  private class RuntimeStep(val block: TaskRuntimeContext.() -> Unit)

  fun start() = onEdt {
    openLessonFile()
    LessonContext(this).apply(lesson.lessonContent)
    advance()
  }

  /** Types [text] at the caret, over the selection if any (an empty text deletes the selection). */
  fun type(text: String) = edit {
    val ed = editor!!
    val sel = ed.selectionModel
    val start = if (sel.hasSelection()) sel.selectionStart else ed.caretModel.offset
    val end = if (sel.hasSelection()) sel.selectionEnd else start
    runWriteAction { ed.document.replaceString(start, end, text) }
    sel.removeSelection()
    ed.caretModel.moveToOffset(start + text.length)
  }

  /** Replaces the first occurrence of [old] in the lesson's document; false if there is none. */
  fun replace(old: String, new: String): Boolean {
    var found = false
    edit {
      val ed = editor!!
      val at = ed.document.text.indexOf(old)
      if (at >= 0) {
        found = true
        runWriteAction { ed.document.replaceString(at, at + old.length, new) }
        ed.caretModel.moveToOffset(at + new.length)
      }
    }
    return found
  }

  fun caret(line: Int, column: Int) = edit { moveCaret(line, column) }
  fun action(actionId: String) = fire(Event("action", actionId))
  fun item(text: String) = fire(Event("item", text)) { items += text; components += ActionMenuItem(text) }
  fun toolWindow(id: String) = fire(Event("toolwindow", id)) { toolWindows += id }
  fun proceed() = fire(Event("proceed", null))
  /** Checks the task again after a change made elsewhere (a setting, the project's SDK). */
  fun changed(change: () -> Unit) = fire(null, change)

  /** A component shows [text]: `editor` (a console, a terminal), `field` (a focused text field), `pane` (a focused text pane), `menu` (a menu item). */
  fun ui(kind: String, text: String) = fire(Event("ui", text)) {
    val c: Component = when (kind) {
      "editor" -> EditorFactory.getInstance().let { it.createViewer(it.createDocument(text)).contentComponent }
      "field" -> JTextField(text).also { focusOwner = it }
      "pane" -> JEditorPane("text/plain", text).also { focusOwner = it }
      "menu" -> ActionMenuItem(text)
      else -> throw IllegalArgumentException("unknown component kind: $kind (editor, field, pane, menu)")
    }
    components += c
  }

  private fun edit(change: () -> Unit) = fire(null) { change(); focusOwner = editor?.contentComponent }

  private fun fire(event: Event?, effect: () -> Unit = {}) = onEdt {
    effect()
    Host.flush()
    val task = current ?: return@onEdt
    if (check(task, event)) advance()
  }

  private fun check(task: TaskContext, event: Event?): Boolean {
    for (step in task.steps) if (!step.passed && try { step.check(event) } catch (e: RuntimeException) { out("  (check failed: $e)"); false }) {
      step.passed = true
      step.onPass()
    }
    if (task.steps.any { !it.passed }) return false
    out("Task $shown passed")
    current = null
    items.clear()
    components.removeIf { it is ActionMenuItem }
    return true
  }

  private fun advance() {
    while (next < queue.size) {
      val step = queue[next++]
      if (step is RuntimeStep) { runtime.apply(step.block); Host.flush(); continue }
      @Suppress("UNCHECKED_CAST") val task = TaskContext(this).apply(step as TaskContext.() -> Unit)
      if (task.texts.isEmpty() && task.steps.isEmpty()) continue
      shown++
      task.texts.forEach { out("Task $shown: " + renderMarkup(it)) }
      current = task
      if (!check(task, null)) return
    }
    completed = true
    out("Lesson completed: ${lesson.name}")
  }

  internal fun openLessonFile() {
    val root = ProjectUtils.getProjectRoot(project)
    val name = lesson.fileName
    val file = root.findChild(name) ?: runWriteAction { root.createChildData(this, name) }
    lessonFile = file
    editor = FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, file), true)
    components.removeAll(editorParts)
    editorParts.clear()
    editor?.let { ed -> editorParts += ed.contentComponent; (ed as? EditorEx)?.gutterComponentEx?.let { editorParts += it } }
    components += editorParts
    focusOwner = editor?.contentComponent
  }
  private val editorParts = ArrayList<Component>()

  internal fun applySample(sample: LessonSample) {
    if (lessonFile?.isValid != true) openLessonFile()
    val ed = editor!!
    runWriteAction { ed.document.setText(sample.text) }
    ed.caretModel.moveToOffset(sample.startOffset)
    sample.selection?.let { ed.selectionModel.setSelection(it.first, it.second) } ?: ed.selectionModel.removeSelection()
  }

  internal fun moveCaret(line: Int, column: Int) {
    val ed = editor!!
    ed.selectionModel.removeSelection()
    ed.caretModel.moveToOffset(offsetOf(ed.document.charsSequence, line, column))
  }

  internal fun caretAt(text: String, select: Boolean) {
    val ed = editor!!
    val at = ed.document.text.indexOf(text)
    if (at < 0) return
    ed.caretModel.moveToOffset(at)
    if (select) ed.selectionModel.setSelection(at, at + text.length) else ed.selectionModel.removeSelection()
  }

  internal fun select(startLine: Int, startColumn: Int, endLine: Int, endColumn: Int) {
    val ed = editor!!
    val text = ed.document.charsSequence
    val start = offsetOf(text, startLine, startColumn)
    ed.caretModel.moveToOffset(start)
    ed.selectionModel.setSelection(start, offsetOf(text, endLine, endColumn))
  }

  private fun onEdt(block: () -> Unit) = ApplicationManager.getApplication().invokeAndWait(block)
}
