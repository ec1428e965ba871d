// Stand-in for the host (Features Trainer): a course module (name, description, lessons) and a language's course.
package training.learn.course

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.extensions.ExtensionPointName
import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.lang.LangSupport

abstract class IftModule(val name: String, val description: String, val primaryLanguage: LangSupport?, val moduleType: LessonType,
                         initLessons: () -> List<KLesson>) {
  /** The module's lessons, built on first use; each lesson's module is this one. */
  val lessons: List<KLesson> by lazy { initLessons().onEach { it.module = this } }
  /** The name used for files and ids, the same in every UI language. */
  abstract val sanitizedName: String
  abstract fun preferredLearnWindowAnchor(project: Project): ToolWindowAnchor
}

abstract class LearningCourseBase(val lang: String) {
  /** The language support registered for [lang]. */
  val langSupport: LangSupport
    get() = LANG_EP.extensionList.firstOrNull { it.primaryLanguage.equals(lang, true) } ?: error("no language support for $lang")

  /** Reads resource `modules/<lang>/<path>` next to the course class. */
  fun loadSample(path: String): LessonSample {
    val resource = "modules/${lang.lowercase()}/$path"
    val stream = javaClass.classLoader.getResourceAsStream(resource) ?: error("no sample $resource")
    return parseLessonSample(stream.use { String(it.readAllBytes(), Charsets.UTF_8) })
  }

  abstract fun modules(): Collection<IftModule>

  companion object {
    val LANG_EP = ExtensionPointName.create<LangSupport>("training.ift.language.extension")
  }
}
