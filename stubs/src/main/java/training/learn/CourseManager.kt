// Stand-in for the host (Features Trainer): the registered courses, their modules and lessons.
package training.learn

import com.intellij.openapi.extensions.ExtensionPointName
import training.learn.course.IftModule
import training.learn.course.KLesson
import training.learn.course.LearningCourseBase

class CourseManager private constructor() {
  /** The modules of every course registered on `training.ift.learning.course`, in order. */
  val modules: List<IftModule> by lazy { COURSE_EP.extensionList.flatMap { it.modules() } }

  /** The modules named [name] in the courses every language shares (`training.ift.learning.commonCourse`). */
  fun findCommonModules(name: String): Collection<IftModule> =
    COMMON_EP.extensionList.flatMap { it.modules() }.filter { it.name == name || it.sanitizedName == name }

  fun findLessonById(id: String): KLesson? = modules.flatMap { it.lessons }.firstOrNull { it.id == id }

  companion object {
    private val COURSE_EP = ExtensionPointName.create<LearningCourseBase>("training.ift.learning.course")
    private val COMMON_EP = ExtensionPointName.create<LearningCourseBase>("training.ift.learning.commonCourse")
    private val INSTANCE by lazy { CourseManager() }
    @JvmStatic fun getInstance(): CourseManager = INSTANCE
  }
}
