/*
 * Matches a popup list entry whose text contains the localized Introduce Type action name, ending
 * the refactoring-menu task.
 */
package com.selradex.training.learn.lesson.editing

import com.selradex.i18n.GoBundle
import training.dsl.TaskRuntimeContext

internal object IntroduceTypeActionTrigger : Function2<TaskRuntimeContext, Any, Boolean> {
  override fun invoke(context: TaskRuntimeContext, ui: Any): Boolean = ui.toString().contains(GoBundle.message("action.GoIntroduceTypeAction.text"))
}
