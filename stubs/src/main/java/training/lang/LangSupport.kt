// Stand-in for the host (Features Trainer): a language's support for the trainer (registered on `training.ift.language.extension`).
package training.lang

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowAnchor
import java.io.File

interface LangSupport {
  /** The language id the courses name. */
  val primaryLanguage: String
  /** The learning project's directory name. */
  val contentRootDirectoryName: String
  val toolWindowAnchor: ToolWindowAnchor
  /** Writes the learning project's files into [projectDirectory]; false if it could not. */
  fun copyLearningProjectFiles(projectDirectory: File): Boolean
  /** Run on the learning project once it is open. */
  fun applyToProjectAfterConfigure(): (Project) -> Unit = {}
}
