package com.selradex.training.learn.lesson.completion

import training.dsl.TaskRuntimeContext

/** True when the lesson editor's text contains [text]. */
fun TaskRuntimeContext.checkStringExists(text: String): Boolean = editor.document.text.contains(text)
