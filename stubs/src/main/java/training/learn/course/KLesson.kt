// Stand-in for the host (Features Trainer): a lesson (id, name, content, the file its sample goes in) and its type.
package training.learn.course

import training.dsl.LessonContext

abstract class KLesson(val id: String, val name: String) {
  /** The file (relative to the learning project) the lesson's sample goes in; null for `<module>.<language>`. */
  open val sampleFilePath: String? = null
  abstract val lessonContent: LessonContext.() -> Unit
  /** Set by the module that lists the lesson. */
  lateinit var module: IftModule
  val fileName: String get() = sampleFilePath ?: "${module.sanitizedName}.${module.primaryLanguage?.primaryLanguage?.lowercase() ?: "txt"}"
}

enum class LessonType { PROJECT }
