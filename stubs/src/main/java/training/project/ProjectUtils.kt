// Stand-in for the host (Features Trainer): the learning project (created by the language support, opened through the host).
package training.project

import com.intellij.host.Host
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import training.lang.LangSupport
import java.nio.file.Files
import java.nio.file.Path

object ProjectUtils {
  @Volatile private var learningProject: Project? = null

  fun getProjectRoot(project: Project): VirtualFile =
    LocalFileSystem.getInstance().refreshAndFindFileByPath(project.basePath!!) ?: error("no project directory ${project.basePath}")

  fun getCurrentLearningProjectRoot(): VirtualFile = getProjectRoot(learningProject ?: error("no learning project is open"))

  /** Fills an empty or new [dir] with the language's learning project, opens it and applies the language's setup. */
  fun openLearningProject(langSupport: LangSupport, dir: Path): Project {
    Files.createDirectories(dir)
    if (Files.list(dir).use { !it.findAny().isPresent } && !langSupport.copyLearningProjectFiles(dir.toFile())) {
      error("could not create the learning project in $dir")
    }
    val project = Host.openProject(dir)
    learningProject = project
    langSupport.applyToProjectAfterConfigure()(project)
    return project
  }
}
