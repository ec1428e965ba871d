/*
 * A Go lesson that teaches the `if` live template and the `rr` postfix template on an inline
 * sample. The sample is missing an error check after `os.Open` and ends a line with
 * `scanner.Err().`. Three tasks run in order. Each one places the caret and then waits for a
 * lookup item to be chosen. The task completes only when the resulting text appears in the
 * document. Each caret position assumes the earlier tasks have inserted their text.
 */
package com.selradex.training.learn.lesson.generating

import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample

class GoHandlingErrorsWithLiveAndPostfixTemplates : GoLesson("Handling errors with live and postfix templates: if and rr",
                                                             GoLessonsBundle.message("go.handling.errors.with.templates.lesson.name")) {


  /**
   * The annotation lets the IDE highlight the string as Go. `trimIndent` strips the shared
   * indentation but keeps the tabs inside the code.
   */
  @Language("go")
  private val sample = parseLessonSample(
    """
      package main
      
      import (
      	"bufio"
      	"fmt"
      	"os"
      )
      
      func ReadFromFile(filename string) ([]string, error) {
      	var lines []string
      	file, err := os.Open(filename)
      	
      	scanner := bufio.NewScanner(file)
      	for scanner.Scan() {
      		line := scanner.Text()
      		lines = append(lines, line)
      	}
      	err = file.Close()
      	if err != nil {
      		return nil, err
      	}
      	scanner.Err().
      	
      	return lines, nil
      }
      
      func main() {
      	fmt.Println(ReadFromFile("filename.txt"))
      }
    """.trimIndent()
  )


  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    fun checkStringExists(runtimeContext: TaskRuntimeContext, string: String) = runtimeContext.editor.document.text.contains(string)

    task {
      caret(12, 5)
      text(GoLessonsBundle.message("go.handling.errors.with.templates.if.not.null",
                                   code("os.Open"), code("os.File"), code("nil"), code("nil"), code("if"),
                                   code("if value != nil {...}"), action("EditorEscape")))
      // The expected text has exact tabs and an empty body line, so template output indented
      // differently would not match.
      trigger("EditorChooseLookupItem") { checkStringExists(this, "	if err != nil {\n		\n	}") }
    }

    task {
      caret(13, 9)
      text(GoLessonsBundle.message("go.handling.errors.with.templates.return.nil.err",
                                   code("nil"), code("err"), code("return"), code("return nil, err")))
      trigger("EditorChooseLookupItem") { checkStringExists(this, "return nil, err") }
    }

    task {
      caret(24, 19)
      text(GoLessonsBundle.message("go.handling.errors.with.templates.error.case",
                                   strong("Code completion"), code("bufio.NewScanner"), code("Err"), code("rr"), LessonUtil.rawEnter()))
      // Passes once the postfix expansion has rewritten the dangling call into an if statement
      // with an init clause.
      trigger("EditorChooseLookupItem") { checkStringExists(this, "if err := scanner.Err(); err != nil {") }

    }
  }
}
