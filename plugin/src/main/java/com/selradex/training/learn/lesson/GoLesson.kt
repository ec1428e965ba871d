package com.selradex.training.learn.lesson

import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.learn.course.GoLearningCourse
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.learn.course.KLesson
import training.project.ProjectUtils
import training.dsl.proceedLink as dslProceedLink

/**
 * Base of the Go lessons: loads samples from its module's folder and offers the checks and project steps the lessons
 * share. Most helpers come in the two forms the lessons call them in (an extension and a plain call).
 */
abstract class GoLesson(id: String, lessonName: String) : KLesson(id, lessonName) {
  /** For the lessons that name the title `resourceBundleMessage`. */
  constructor(id: String, resourceBundleMessage: String, @Suppress("UNUSED_PARAMETER") unused: Boolean = false) : this(id, resourceBundleMessage)

  /** IS_AT_LEAST and GREATER_OR_EQUAL both mean ">=". */
  enum class ComparisonDirection { IS_AT_LEAST, GREATER_OR_EQUAL, LESS_OR_EQUAL }

  /** The learning project's root directory. */
  val projectRoot: VirtualFile get() = ProjectUtils.getCurrentLearningProjectRoot()

  /** Reads `<name>` from this lesson's module folder, `modules/go/<lessonsDir>/`. */
  fun loadSample(name: String): LessonSample {
    val path = (module as GoLearningCourse.GoLearningModule).lessonsPath + "/" + name
    val stream = GoLesson::class.java.classLoader.getResourceAsStream(path) ?: error("no sample $path")
    return parseLessonSample(stream.use { String(it.readAllBytes(), Charsets.UTF_8) })
  }

  /** Compares the project's current Go SDK version (read on every call); no or an unknown SDK gives false. */
  fun isGoVersion(project: Project, direction: ComparisonDirection, version: GoSdkVersion): Boolean {
    val sdk = GoSdkService.getInstance(project).getSdk(null)
    if (sdk.version == null) return false
    val current = sdk.majorVersion
    return if (direction == ComparisonDirection.LESS_OR_EQUAL) current <= version else current.isAtLeast(version)
  }
  @JvmName("isGoVersionExt")
  fun Project.isGoVersion(direction: ComparisonDirection, version: GoSdkVersion) = isGoVersion(this, direction, version)

  /** Runs the go.mod dependency sync for the Go module of the file in the selected editor, if any. */
  fun applyVgoSyncDependencyFixForCurrentEditorFile(project: Project) {
    val document = FileEditorManager.getInstance(project).selectedTextEditor?.document ?: return
    val file = FileDocumentManager.getInstance().getFile(document) ?: return
    val module = VgoUtil.findModuleAndDependencyOfFile(project, null, file)?.first ?: return
    val psiFile = PsiManager.getInstance(project).findFile(file) ?: return
    val fix = VgoSyncDependencyFix(module)
    fix.applyFix(project, ProblemDescriptor(psiFile, fix.familyName, ProblemHighlightType.WEAK_WARNING, fix))
  }
  @JvmName("applyVgoSyncDependencyFixForCurrentEditorFileExt")
  fun Project.applyVgoSyncDependencyFixForCurrentEditorFile() = applyVgoSyncDependencyFixForCurrentEditorFile(this)

  /** Writes the selected editor's document to its file. */
  fun saveCurrentEditorFile(project: Project) {
    FileEditorManager.getInstance(project).selectedTextEditor?.let { FileDocumentManager.getInstance().saveDocument(it.document) }
  }
  @JvmName("saveCurrentEditorFileExt")
  fun Project.saveCurrentEditorFile() = saveCurrentEditorFile(this)

  fun TaskRuntimeContext.runManager(): RunManager = RunManager.getInstance(project)
  val TaskRuntimeContext.runManager: RunManager get() = runManager()
  @JvmName("runManagerOf")
  fun runManager(context: TaskRuntimeContext): RunManager = context.runManager()

  /** The project's run configurations named [name]. */
  fun TaskRuntimeContext.configurations(name: String): List<RunnerAndConfigurationSettings> =
    runManager().allSettings.filter { it.name == name }
  @JvmName("configurationsOf")
  fun configurations(context: TaskRuntimeContext, name: String) = context.configurations(name)

  fun TaskContext.proceedLink() = dslProceedLink()
}

/** The Go PSI of the lesson editor's document (committed first), or null when it isn't Go. */
fun TaskRuntimeContext.getGoFile(): GoFile? {
  val documents = PsiDocumentManager.getInstance(project)
  documents.commitDocument(editor.document)
  return documents.getPsiFile(editor.document) as? GoFile
}
@JvmName("getGoFileOf")
fun getGoFile(context: TaskRuntimeContext): GoFile? = context.getGoFile()

/** The top-level function (no receiver) named [name]. */
fun GoFile.findFunction(name: String): GoFunctionDeclaration? =
  children.filterIsInstance<GoFunctionDeclaration>().firstOrNull { it.name == name }

/** The method (with a receiver) named [name]. */
fun GoFile.findMethod(name: String): GoMethodDeclaration? =
  children.filterIsInstance<GoMethodDeclaration>().firstOrNull { it.name == name }
@JvmName("findMethodIn")
fun findMethod(file: GoFile, name: String): GoMethodDeclaration? = file.findMethod(name)
