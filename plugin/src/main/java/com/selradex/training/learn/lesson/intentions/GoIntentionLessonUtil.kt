package com.selradex.training.learn.lesson.intentions

import com.selradex.training.GoLessonsBundle
import training.dsl.TaskContext

/** The task text that asks the user to open the intention popup. */
val TaskContext.showIntentionActions: String
  get() = GoLessonsBundle.message("go.show.intention.actions", action("ShowIntentionActions"))
